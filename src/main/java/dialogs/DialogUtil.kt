/*
 * Sets a list dialog's title from the given text.
 */
package dialogs

import listdialog.ListDialogHolder

object DialogUtil {
    @JvmStatic
    fun applyConfig(holder: ListDialogHolder, config: CharSequence) {
        holder.listDialog.setTitle(config)
    }
}
