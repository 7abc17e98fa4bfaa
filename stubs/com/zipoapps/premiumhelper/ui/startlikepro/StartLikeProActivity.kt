// Stands in for PremiumHelper's premium offer screen (com.zipoapps.premiumhelper.ui.startlikepro, not served):
// "Buy" tries the purchase (StartLikeProClickListener), "Close" leaves (ActivityClickListener 0).
package com.zipoapps.premiumhelper.ui.startlikepro

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.listener.ActivityClickListener
import app.listener.StartLikeProClickListener
import com.zipoapps.premiumhelper.e_2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class StartLikeProActivity : AppCompatActivity() {
    /** The offer shown. */
    @JvmField var c: e_2.Offer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        c = e_2.Offer("premium")
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.addView(TextView(this).apply { text = "Premium: no ads"; textSize = 22f; gravity = Gravity.CENTER })
        layout.addView(Button(this).apply { text = "Buy"; setOnClickListener(StartLikeProClickListener(this@StartLikeProActivity, e_2.a_2.a())) })
        layout.addView(Button(this).apply { text = "Close"; setOnClickListener(ActivityClickListener(this@StartLikeProActivity, 0)) })
        setContentView(layout)
    }

    /** Leaves the offer. */
    fun g() {
        finish()
    }

    companion object {
        /** The purchase of the offer; a paid result closes the screen. */
        @JvmStatic
        fun a(helper: e_2, activity: StartLikeProActivity, offer: e_2.Offer, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
            if (helper.d.purchase(activity, offer.sku)) activity.g()
        }
    }
}
