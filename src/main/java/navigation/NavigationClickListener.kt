package navigation

import android.view.View
import app.config.ConfigParams
import com.nordetix.invoicegenerator.activity.Report
import com.nordetix.invoicegenerator.activity.Settings
import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.util.E_2

/**
 * kind picks the branch, and target must be that branch's type or the cast throws. Every kind
 * other than 5 opens the privacy policy.
 */
class NavigationClickListener(
    val target: Any, // The object the action works on
    val kind: Int   // Selects which action runs
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            5 -> {
                // Switch the report to its month tab
                val report = target as Report
                report.selectedTab = 2
                report.resetTabs()
                report.selectTab()
            }
            else -> {
                // 6 Open the privacy policy
                val activity = target as Settings
                E_2.n(activity, e_2.a_2.a().i.i(ConfigParams.PRIVACY_URL))
            }
        }
    }
}
