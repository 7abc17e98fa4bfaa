/*
 * Dispatches clicks for premium, rating and app screens by kind, casting target to the type each
 * branch expects. A mismatched kind and target throws ClassCastException on click. Some branches
 * only change view state. Others start activities or launch coroutines in the host's
 * lifecycleScope, which cancels them when that lifecycle ends. Any kind above 9 is treated as the
 * relaunch purchase action.
 */
package app.listener

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

import app.config.ConfigParams
import app.relaunch.RelaunchSequenceBlock
import app.ui.CallbackView
import app.ui.StateView

import androidx.lifecycle.lifecycleScope
import com.nordetix.invoicegenerator.R
import com.nordetix.invoicegenerator.activity.NewClient
import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import com.zipoapps.premiumhelper.util.E_2
import com.zipoapps.premiumhelper.util.F_2
import kotlinx.coroutines.launch

class PremiumClickListener(
    val target: Any, // The object the action works on
    val kind: Int   // Selects which action runs
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Handle StartLikeProActivity action
                val activity = target as StartLikeProActivity
                activity.g()
            }
            1 -> {
                // Handle CallbackView action
                val component = target as CallbackView
                // Runs whatever callback the view holds. The listener itself adds no behavior
                // here.
                component.onAction.invoke()
            }
            2 -> {
                // Handle StateView action
                val component = target as StateView
                // copy keeps every other state field and changes only selected. The holder
                // receives a new state object rather than a mutated one.
                component.stateHolder.setState(component.stateHolder.state.copy(selected = true))
            }
            3 -> {
                // Handle ClientList action
                val activity = target as com.nordetix.invoicegenerator.activity.ClientList
                // Looks up the back button by id and reuses the activity's own handler, as if that
                // button had been pressed.
                activity.btnBackClick(activity.findViewById(R.id.btnBack))
            }
            4 -> {
                // Handle MainActivity action
                val activity = target as com.nordetix.invoicegenerator.activity.MainActivity
                // Prevent rapid clicks
                val currentTime = System.currentTimeMillis()
                // Clicks closer than 100 ms apart are ignored. For example, with lastClickTime
                // 1000 a click at 1050 does nothing, while one at 1100 opens the screen.
                // lastClickTime changes only when a launch happens.
                if (currentTime - activity.lastClickTime >= 100) {
                    val i = Intent(activity, NewClient::class.java)
                    // "*" is passed as CLIENT_ID rather than an existing client id.
                    i.putExtra("CLIENT_ID", "*")
                    activity.startActivity(i)
                    activity.lastClickTime = currentTime
                }
            }
            5 -> {
                // Handle NewClient action
                val activity = target as com.nordetix.invoicegenerator.activity.NewClient
                activity.btnBackClick(activity.findViewById(R.id.btnBack))
            }
            6 -> {
                // Handle NewItem action
                val activity = target as com.nordetix.invoicegenerator.activity.NewItem
                // Same focus sequence as the new-client screen: focus, cursor at the end, then an
                // implicit keyboard request.
                activity.editText.requestFocus()
                activity.editText.setSelection(activity.editText.text.length)
                val imm = activity.inputMethodManager
                imm.showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT)
            }
            7 -> {
                // Handle Report action
                val activity = target as com.nordetix.invoicegenerator.activity.Report
                activity.selectedTab = 1
                activity.resetTabs()
                activity.selectTab()
            }
            8 -> {
                // Handle Settings action
                val activity = target as com.nordetix.invoicegenerator.activity.Settings
                val helper = e_2.a_2.a()
                // The URL is read from the helper's config under SETTINGS_URL and handed, together
                // with the activity, to E_2.n.
                E_2.n(activity, helper.i.i(ConfigParams.SETTINGS_URL))
            }
            9 -> {
                // Handle Rate action
                val fragment = target as com.zipoapps.premiumhelper.ui.rate.e_2
                // isRelaunch is true only when the argument equals "relaunch". Missing arguments
                // or a missing key give false.
                val isRelaunch = fragment.arguments?.getString("arg_rate_source", null) == "relaunch"
                val activity = fragment.requireActivity()
                // The coroutine uses the host activity's lifecycleScope rather than the
                // fragment's, so it can keep running after the dialog is dismissed below.
                activity.lifecycleScope.launch(block = F_2(isRelaunch, activity, null))
                e_2.a_2.a().h.n("positive")
                e_2.a_2.a().j.q("Rate_us_positive")
                // The flag d is set before dismissal, so it is already set when dismissal runs.
                fragment.d = true
                fragment.dismissAllowingStateLoss()
            }
            else -> {
                // Handle RelaunchPremiumActivity action
                val activity = target as RelaunchPremiumActivity
                // Nothing happens while k is null. Otherwise the purchase's sku is passed with l
                // before the relaunch sequence starts.
                activity.k?.let { purchase ->
                    activity.j.j.m(activity.l, purchase.sku)
                    activity.lifecycleScope.launch(block = RelaunchSequenceBlock(activity, null))
                }
            }
        }
    }
}
