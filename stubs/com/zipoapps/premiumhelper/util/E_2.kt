// Stands in for PremiumHelper's link helper (com.zipoapps.premiumhelper.util, not served).
package com.zipoapps.premiumhelper.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object E_2 {
    /** Opens the link in a browser (or the app that handles it). */
    @JvmStatic
    fun n(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
