package premium;

import android.app.Activity;

import com.zipoapps.premiumhelper.e_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What PremiumHelper runs on the activity that follows a saved invoice (kind 6: the interstitial
 * after a save). The stand-in helper shows no ads, so nothing is shown.
 */
public final class PremiumAction implements Function1<Activity, Unit> {
    public final e_2 premiumHelper;
    public final int kind;

    public PremiumAction(e_2 premiumHelper, int kind) {
        this.premiumHelper = premiumHelper;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Activity activity) {
        return Unit.INSTANCE;
    }
}
