/*
 * Handles two settings actions: kind 0 builds a support subject and message from string resources,
 * and any other kind toggles the stored NAVBAR flag and then refreshes the navigation bar and its
 * icon.
 */
package app.click

import android.view.View
import com.nordetix.invoicegenerator.R
import com.nordetix.invoicegenerator.activity.Settings
import com.zipoapps.premiumhelper.util.k_2

class SettingsClickHandler(
    @JvmField val settings: Settings,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val subject = settings.getString(R.string.support_email_subject)
                val message = settings.getString(R.string.support_message)
                k_2.e(settings, subject, message)
            }
            else -> {
                // A missing key reads as false, so the first toggle stores true.
                val status = !Settings.prefs.getBoolean("NAVBAR", false)
                Settings.prefs.edit().apply {
                    putBoolean("NAVBAR", status)
                    apply()
                }
                settings.applyNavBarColor()
                // Reading back the flag works because apply() updates the in-memory preferences at
                // once; enabled shows the down arrow, disabled the cancel icon.
                if (Settings.prefs.getBoolean("NAVBAR", false)) {
                    settings.navBarIcon.setBackgroundResource(R.drawable.baseline_keyboard_arrow_down_24)
                } else {
                    settings.navBarIcon.setBackgroundResource(R.drawable.baseline_cancel_24)
                }
            }
        }
    }
}
