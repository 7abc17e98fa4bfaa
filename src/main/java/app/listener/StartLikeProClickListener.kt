/*
 * Handles a click on the start-like-pro offer screen. With no offer loaded (c is null) the click
 * does nothing. Otherwise it either calls g directly or records the sku and launches the purchase
 * coroutine in the activity's lifecycleScope.
 */
package app.listener

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import kotlinx.coroutines.launch

class StartLikeProClickListener(
    val activity: com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity,
    val helper: e_2
) : View.OnClickListener {
    override fun onClick(view: View) {
        val offer = activity.c
        if (offer != null) {
            // The purchase is bypassed only when debug mode is on and the offer's sku is empty.
            // Any non-empty sku goes through the purchase path.
            val skipIfDebugMode = helper.i.b.isDebugMode && offer.sku.isEmpty()
            if (skipIfDebugMode) {
                activity.g()
            } else {
                // The sku is recorded with "onboarding" before the purchase coroutine starts.
                helper.j.m("onboarding", offer.sku)
                activity.lifecycleScope.launch(
                    block = StartLikeProActivity.a(helper, activity, offer, null)
                )
            }
        }
    }
}
