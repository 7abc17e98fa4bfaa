// Stands in for PremiumHelper's relaunch offer screen (com.zipoapps.premiumhelper.ui.relaunch, not served).
package com.zipoapps.premiumhelper.ui.relaunch

import androidx.appcompat.app.AppCompatActivity
import com.zipoapps.premiumhelper.e_2

class RelaunchPremiumActivity : AppCompatActivity() {
    @JvmField var j: e_2 = e_2.a_2.a()
    /** The offer shown, none until one is loaded. */
    @JvmField var k: e_2.Offer? = null
    /** Where the screen was opened from. */
    @JvmField var l: String = "relaunch"
}
