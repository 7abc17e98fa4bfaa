/*
 * Kind 0 passes the fragment manager with -1 and two nulls to a call; any other kind acts as the
 * back button.
 */
package app.click

import android.view.View
import com.nordetix.invoicegenerator.R
import com.nordetix.invoicegenerator.activity.Settings
import com.zipoapps.premiumhelper.e_2

class SettingsFragmentClickHandler(
    @JvmField val settings: Settings,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                e_2.a_2.a().o.f(settings.supportFragmentManager, -1, null, null)
            }
            else -> {
                settings.btnBackClick(settings.findViewById(R.id.btnBack))
            }
        }
    }
}
