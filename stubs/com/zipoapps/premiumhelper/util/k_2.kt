// Stands in for PremiumHelper's support-mail helper (com.zipoapps.premiumhelper.util, not served).
package com.zipoapps.premiumhelper.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object k_2 {
    /** Opens a mail to support with the subject and body filled in. */
    @JvmStatic
    fun e(activity: Activity, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        activity.startActivity(intent)
    }
}
