/*
 * A Settings click listener whose kind, fixed at construction, decides which screen it starts from
 * the Settings activity.
 */
package click

import android.content.Intent
import android.view.View
import com.nordetix.invoicegenerator.activity.CurrencyList
import com.nordetix.invoicegenerator.activity.Settings
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity

class SettingsActionClickHandler(
    @JvmField val settings: Settings,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kind 0 opens the premium offer, every other kind the currency list.
        when (kind) {
            0 -> settings.startActivity(Intent(settings, StartLikeProActivity::class.java))
            else -> settings.startActivity(Intent(settings, CurrencyList::class.java))
        }
    }
}
