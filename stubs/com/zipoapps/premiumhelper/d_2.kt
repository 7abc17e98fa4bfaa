// Stands in for PremiumHelper's static facade (com.zipoapps.premiumhelper, not served): b() is "premium active"
// (billing answers unpaid), a_2.a(activity) opens the store's list of more apps.
package com.zipoapps.premiumhelper

import android.app.Activity
import com.zipoapps.premiumhelper.util.E_2

object d_2 {
    @JvmStatic
    fun b(): Boolean = e_2.a_2.a().d.paid

    object a_2 {
        @JvmStatic
        fun a(activity: Activity) {
            E_2.n(activity, "https://play.google.com/store/search?q=" + activity.applicationInfo.loadLabel(activity.packageManager) + "&c=apps")
        }
    }
}
