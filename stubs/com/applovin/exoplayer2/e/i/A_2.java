// Stands in for two app helpers that R8 placed into AppLovin's com.applovin.exoplayer2.e.i.A class
// (not AppLovin API): h moves an EditText's caret to the end, f appends a number and a suffix.
package com.applovin.exoplayer2.e.i;

import android.widget.EditText;

public final class A_2 {
    public static void h(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    public static String f(int n, String suffix, StringBuilder sb) {
        return sb.append(n).append(suffix).toString();
    }
}
