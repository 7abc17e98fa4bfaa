/*
 * Adapts a no-argument action to the requester's two-argument denied callback; the requester and
 * its map of permission results are both ignored, so the action runs the same way whatever was
 * refused.
 */
package wrappers;

import com.zipoapps.permissions.MultiplePermissionsRequester;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The requester's denied callback: runs the wrapped action.
 */
public final class CallbackWrapper implements Function2<MultiplePermissionsRequester, Map<String, Boolean>, Unit> {
    public final Function0<Unit> action;

    public CallbackWrapper(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public Unit invoke(MultiplePermissionsRequester requester, Map<String, Boolean> result) {
        return action.invoke();
    }
}
