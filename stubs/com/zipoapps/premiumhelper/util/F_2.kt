// Stands in for PremiumHelper's follow-up to a positive rating (com.zipoapps.premiumhelper.util, not served):
// a suspend block that opens the app's page in the store.
package com.zipoapps.premiumhelper.util

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class F_2(relaunch: Boolean, val activity: Activity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        E_2.n(activity, "https://play.google.com/store/apps/details?id=" + activity.packageName)
    }
}
