/*
 * Routes a click to an action on one of several screens chosen by kind, casting target to the type
 * that kind expects. A target that does not match its kind fails with ClassCastException.
 */
package app.click

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.nordetix.invoicegenerator.R
import com.nordetix.invoicegenerator.activity.ItemList
import com.nordetix.invoicegenerator.activity.NewClient
import com.nordetix.invoicegenerator.activity.PDFView
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog

class ActionClickHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Kinds 1 and 0 focus the edit field and place the cursor after its existing text,
            // then ask for the soft keyboard so typing can start at once.
            1 -> {
                val newClient = target as NewClient
                newClient.editText.requestFocus()
                newClient.editText.setSelection(newClient.editText.text.length)

                newClient.inputMethodManager.showSoftInput(newClient.editText, InputMethodManager.SHOW_IMPLICIT)
            }
            0 -> {
                val itemList = target as ItemList
                itemList.editText.requestFocus()
                itemList.editText.setSelection(itemList.editText.text.length)

                itemList.inputMethodManager.showSoftInput(itemList.editText, InputMethodManager.SHOW_IMPLICIT)
            }
            // Kind 2 calls the send handler with the send button's view, as a tap on it would; any
            // other kind, including negative values, dismisses the target as a RateBarDialog.
            2 -> (target as PDFView).btnSendClick(target.findViewById(R.id.btnSend))
            else -> (target as RateBarDialog).dismissAllowingStateLoss()
        }
    }
}
