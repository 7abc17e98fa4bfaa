// Stands in for PremiumHelper's splash screen (com.zipoapps.premiumhelper.ui.splash, not served), the app's launcher:
// a first run opens onboarding, later runs (once "intro_complete" is stored) the main screen.
package com.zipoapps.premiumhelper.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordetix.invoicegenerator.activity.MainActivity
import com.nordetix.invoicegenerator.activity.OnBoardingActivity
import com.zipoapps.premiumhelper.e_2
import kotlin.coroutines.Continuation

class PHSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (e_2.a_2.a().h.get("intro_complete")) MainActivity::class.java else OnBoardingActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }

    companion object {
        /** waitForInitComplete: the stand-in is ready at once. */
        @JvmStatic
        fun g(activity: PHSplashActivity, continuation: Continuation<*>): Any = Unit
    }
}
