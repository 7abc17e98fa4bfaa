/*
 * Adapts a one-argument action on the permission requester to the requester's two-argument
 * rationale callback: the list of permission names is dropped, and the action's Unit is returned
 * as the callback's result.
 */
package wrappers;

import com.zipoapps.permissions.MultiplePermissionsRequester;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The requester's rationale callback: hands the requester to the wrapped action.
 */
public final class ActionWrapper implements Function2<MultiplePermissionsRequester, List<String>, Unit> {
    public final Function1<MultiplePermissionsRequester, Unit> action;

    public ActionWrapper(Function1<MultiplePermissionsRequester, Unit> action) {
        this.action = action;
    }

    @Override
    public Unit invoke(MultiplePermissionsRequester requester, List<String> permissions) {
        return action.invoke(requester);
    }
}
