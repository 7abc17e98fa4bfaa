// Stands in for the Yandex Mobile Ads debug panel activity (not served here): its click body, which R8
// merged into the app's DispatchClickListener (default action). Without the SDK there is nothing to inspect.
package com.yandex.mobile.ads.features.debugpanel.ui;

import android.app.Activity;
import android.view.View;

public class IntegrationInspectorActivity extends Activity {
    public static void d(IntegrationInspectorActivity activity, View view) {
    }
}
