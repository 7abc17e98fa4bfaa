// Stands in for the app helper that R8 placed in AppLovin's com.applovin.impl.mediation.ads.c_2: i(e, context,
// duration) shows the exception's message as a toast (TemplateOne/TemplateTwo call it with 1, a long toast).
package com.applovin.impl.mediation.ads;

import android.content.Context;
import android.widget.Toast;

public class c_2 {

    public static void i(Exception e, Context context, int duration) {
        Toast.makeText(context, e.getMessage(), duration).show();
    }
}
