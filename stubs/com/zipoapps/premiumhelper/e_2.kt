// Stands in for PremiumHelper's singleton (com.zipoapps.premiumhelper, not served): its preference store h,
// configuration i, analytics j, ad state n, rate dialog helper o and billing d. Billing answers unpaid.
package com.zipoapps.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog

class e_2 private constructor() {
    @JvmField val h = Preferences()
    @JvmField val i = Configuration()
    @JvmField val j = Analytics()
    @JvmField val n = AdState()
    @JvmField val o = RateHelper()
    @JvmField val d = Billing()

    /** Ads show, and the remove-ads row with them, while unpaid. */
    fun h(): Boolean = !d_2.b()

    /** The next return to the app (from an outside picker) shows no ad. */
    fun g() {
        n.g = true
    }

    companion object a_2 {
        private val instance = e_2()

        @JvmStatic
        fun a(): e_2 = instance

        /** The running application, for the stores that need a Context. */
        private fun application(): Application =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }

    /** Flags and the rating result, kept in the helper's own preferences file. */
    class Preferences {
        private fun prefs() = application().getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE)

        fun o(value: Boolean, key: String) {
            prefs().edit().putBoolean(key, value).apply()
        }

        fun n(rateResult: String) {
            prefs().edit().putString("rate_result", rateResult).apply()
        }

        fun get(key: String): Boolean = prefs().getBoolean(key, false)
    }

    /** Remote configuration: every parameter answers its default here. */
    class Configuration {
        @JvmField val b = AppConfig()

        fun i(param: Param): String = param.default

        class Param(val key: String, val default: String)

        class AppConfig {
            val isDebugMode: Boolean
                get() = application().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
    }

    /** Analytics events go to the log. */
    class Analytics {
        fun q(event: String) {
            Log.d("PremiumHelper", event)
        }

        fun m(source: String, sku: String) {
            Log.d("PremiumHelper", "purchase_started source=$source sku=$sku")
        }
    }

    class AdState {
        /** Set when the next ad is to be skipped. */
        @JvmField var g = false
    }

    class RateHelper {
        /** Shows the rate dialog. */
        fun f(fragmentManager: FragmentManager, theme: Int, source: String?, onComplete: (() -> Unit)?) {
            RateBarDialog().show(fragmentManager, "RATE_DIALOG")
        }
    }

    /** No store here: a purchase attempt says so and leaves the state as it is (unpaid). */
    class Billing {
        /** Only tests set this. */
        @JvmField var paid = false

        fun purchase(activity: Activity, sku: String): Boolean {
            Toast.makeText(activity, "Purchases are not available", Toast.LENGTH_SHORT).show()
            return paid
        }
    }

    /** A premium offer: the product to buy. */
    class Offer(val sku: String)
}
