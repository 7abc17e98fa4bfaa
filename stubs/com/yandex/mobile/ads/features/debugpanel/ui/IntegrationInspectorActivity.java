// Stands in for the Yandex Mobile Ads debug panel activity (not served here): the click body that
// DispatchClickListener's default action calls. Without the SDK there is nothing to inspect.
package com.yandex.mobile.ads.features.debugpanel.ui;

import android.app.Activity;
import android.view.View;

public class IntegrationInspectorActivity extends Activity {
    public static void d(IntegrationInspectorActivity activity, View view) {
    }
}
