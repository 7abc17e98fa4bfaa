/*
 * Holds the coroutine state for PHSplashActivity's suspending waitForInitComplete function. The
 * fields are the resume result, the state label, one long slot and one object slot. Resuming
 * stores the incoming result, marks the label and calls PHSplashActivity.g again with the activity
 * and this continuation.
 */
package splash;

import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.zipoapps.premiumhelper.ui.splash.PHSplashActivity", f = "PHSplashActivity.kt", l = {160, 167, 174}, m = "waitForInitComplete")
public final class WaitForInitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public long savedLong;
    public Object savedObject;

    public final PHSplashActivity activity;

    public WaitForInitContinuation(PHSplashActivity activity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return PHSplashActivity.g(this.activity, this);
    }
}
