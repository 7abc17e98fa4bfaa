/*
 * Handles clicks for list, item, dialog and rating screens, choosing the action by kind and
 * casting target to the matching type. Kind 6 reapplies an optional stored configuration to a list
 * dialog before showing it scrolled to the top. The fallback kind starts a coroutine in the
 * activity scope, reports a positive rating and closes the rating dialog.
 */
package app.click

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.nordetix.invoicegenerator.R
import com.nordetix.invoicegenerator.activity.ClientList
import com.nordetix.invoicegenerator.activity.CurrencyList
import com.nordetix.invoicegenerator.activity.ItemList
import com.nordetix.invoicegenerator.activity.NewItem
import com.nordetix.invoicegenerator.activity.PDFView
import com.vungle.ads.J
import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog
import com.zipoapps.premiumhelper.util.F_2
import dialogs.DialogUtil
import kotlinx.coroutines.launch
import listdialog.ListDialogHolder

class ClickHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as ClientList).dialog.dismiss()
            1 -> {
                val list = target as CurrencyList
                list.editText.requestFocus()
                val editText = list.editText
                editText.setSelection(editText.text.length)
                // This branch gets the input method manager from the system service, not from a
                // field on the activity.
                val imm = list.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(list.editText, InputMethodManager.SHOW_IMPLICIT)
            }
            2 -> {
                val list = target as ItemList
                list.editText.clearFocus()
                list.dialog.dismiss()
            }
            3 -> {
                val newItem = target as NewItem
                newItem.btnBackClick(newItem.findViewById(R.id.btnBack))
            }
            // Clicks on the PDF view trigger no action.
            4 -> {}
            5 -> J.c(target as J, v)
            6 -> {
                val holder = target as ListDialogHolder
                // With a null config the dialog is shown with its current settings.
                holder.config?.let {
                    DialogUtil.applyConfig(holder, it)
                }
                val listDialog = holder.listDialog
                // Selecting after the header view moves the list back to its top; a null list view
                // skips this step.
                listDialog.listView?.setSelectionAfterHeaderView()
                listDialog.show()
            }
            else -> {
                val fragment = target as RateBarDialog
                val activity = fragment.requireActivity()
                // Missing arguments and a missing key both give false, so rateSource is true only
                // when set explicitly.
                val rateSource = fragment.arguments?.getBoolean("rate_source", false) ?: false
                // Launched in the activity's lifecycle scope, the block is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch(block = F_2(rateSource, activity, null))
                e_2.a_2.a().h.n("positive")
                fragment.b(5, "rate")
                e_2.a_2.a().j.q("Rate_us_positive")
                fragment.d = true
                // dismissAllowingStateLoss still closes the dialog after the activity has saved
                // its state, where plain dismiss would throw.
                fragment.dismissAllowingStateLoss()
            }
        }
    }

}
