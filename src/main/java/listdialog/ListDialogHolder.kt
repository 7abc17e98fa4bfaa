package listdialog

import android.app.AlertDialog

/**
 * A list dialog and the title (config) to give it the next time it is shown.
 */
class ListDialogHolder(
    @JvmField val listDialog: AlertDialog,
    @JvmField var config: CharSequence? = null
)
