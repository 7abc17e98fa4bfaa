package app.relaunch

import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Buys the relaunch offer through the premium helper; the screen closes once it is paid.
 */
class RelaunchSequenceBlock(
    val activity: RelaunchPremiumActivity,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val offer = activity.k ?: return
        if (activity.j.d.purchase(activity, offer.sku)) activity.finish()
    }
}
