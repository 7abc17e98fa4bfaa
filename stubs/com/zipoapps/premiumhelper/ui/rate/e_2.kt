// Stands in for PremiumHelper's relaunch rate dialog (com.zipoapps.premiumhelper.ui.rate, not served).
package com.zipoapps.premiumhelper.ui.rate

import androidx.fragment.app.DialogFragment

class e_2 : DialogFragment() {
    /** Set once the user has rated. */
    @JvmField var d = false
}
