package app.config

import com.zipoapps.premiumhelper.e_2

/**
 * The configuration parameters the app reads through the premium helper, each with its default.
 */
object ConfigParams {
    // The store's subscriptions page, opened from the Settings premium row.
    @JvmField
    val SETTINGS_URL = e_2.Configuration.Param("settings_url", "https://play.google.com/store/account/subscriptions")

    // The privacy policy, opened from the Settings privacy row.
    @JvmField
    val PRIVACY_URL = e_2.Configuration.Param("privacy_url", "https://www.example.com/privacy")
}
