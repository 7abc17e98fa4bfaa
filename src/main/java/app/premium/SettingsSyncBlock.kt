package app.premium

import android.view.View
import com.nordetix.invoicegenerator.activity.Settings
import com.zipoapps.premiumhelper.e_2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The Settings "remove ads" row: tries the purchase through the premium helper, then shows the
 * row only while ads still show.
 */
class SettingsSyncBlock(
    val helper: e_2,
    val activity: Settings,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.d.purchase(activity, "remove_ads")
        activity.adsButton.visibility = if (helper.h()) View.VISIBLE else View.GONE
    }
}
