/*
 * Accepts file names by kind: 0 needs an ".ae" prefix, 1 a ".log" suffix and others an "event"
 * prefix. The directory is ignored.
 */
package app.filter

import java.io.File
import java.io.FilenameFilter

class NameFilter(
    @JvmField val kind: Int
) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return when (kind) {
            0 -> name.startsWith(".ae")
            1 -> name.endsWith(".log")
            else -> name.startsWith("event")
        }
    }
}
