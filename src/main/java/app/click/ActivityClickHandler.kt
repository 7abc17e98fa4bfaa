/*
 * Dispatches clicks for several activities by kind, casting the held activity to the screen that
 * kind belongs to. Most kinds call an existing button handler with that button's view looked up by
 * id, so the result matches tapping the button. Other kinds focus a field, open a removal
 * confirmation dialog or finish the activity. A mismatched activity and kind throws
 * ClassCastException.
 */
package app.click

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.nordetix.invoicegenerator.R
import com.nordetix.invoicegenerator.activity.ClientList
import com.nordetix.invoicegenerator.activity.MainActivity
import com.nordetix.invoicegenerator.activity.NewClient
import com.nordetix.invoicegenerator.activity.NewItem
import com.nordetix.invoicegenerator.activity.Report
import com.nordetix.invoicegenerator.activity.Settings
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity

class ActivityClickHandler(
    @JvmField val activity: AppCompatActivity,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (activity as ClientList).btnDeleteClientClick(activity.findViewById(R.id.btnDeleteClient))
            1 -> {
                val mainActivity = activity as MainActivity

                // Ignore repeated clicks within 100 ms
                val currentTime = System.currentTimeMillis()
                // lastClickTime is set only after the dialog is shown, so ignored clicks do not
                // extend the window; with a last show at 1000 ms, a click at 1050 returns early
                // and one at 1120 shows the dialog and stores 1120.
                if (currentTime - mainActivity.lastClickTime < 100) {
                    return
                }

                // The shared removeFromList decides the wording: more than one queued entry uses
                // the plural title, while one or zero uses the singular.
                if (MainActivity.removeFromList.size > 1) {
                    mainActivity.dialogTitleView.setText(R.string.remove_all_products)
                } else {
                    mainActivity.dialogTitleView.setText(R.string.remove_product)
                }
                mainActivity.dialogMessageView.setText(R.string.is_sure)

                mainActivity.dialog.show()
                mainActivity.lastClickTime = currentTime
            }
            2 -> (activity as NewClient).btnSaveClick(activity.findViewById(R.id.btnSave))
            3 -> {
                val newItem = activity as NewItem
                // The cursor goes after the existing text before the keyboard is requested, so
                // typing appends to the current value.
                newItem.editText.requestFocus()
                newItem.editText.setSelection(newItem.editText.text.length)

                newItem.inputMethodManager.showSoftInput(newItem.editText, InputMethodManager.SHOW_IMPLICIT)
            }
            4 -> (activity as Report).btnBackClick(activity.findViewById(R.id.btnBack))
            5 -> {
                val settings = activity as Settings
                com.zipoapps.premiumhelper.d_2.a_2.a(settings)
            }
            else -> (activity as RelaunchPremiumActivity).finish()
        }
    }
}
