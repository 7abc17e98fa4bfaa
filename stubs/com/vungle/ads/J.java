// Stands in for the Vungle ads SDK class com.vungle.ads.J (not served here): the click bodies that ClickHandler(5)
// and DispatchClickListener(6) call. Without the SDK there is no ad to act on.
package com.vungle.ads;

import android.view.View;

public class J {
    public static void c(J ad, View view) {
    }

    public static void e(J ad, View view) {
    }
}
