// Stands in for MPAndroidChart's Utils.convertDpToPixel under the renamed chartutils.ChartMetrics.dpToPx.
package chartutils;

import android.content.res.Resources;

public class ChartMetrics {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
