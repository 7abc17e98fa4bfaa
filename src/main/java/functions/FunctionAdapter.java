/*
 * Adapts a no-argument action into a one-argument callback that receives a
 * MultiplePermissionsRequester; invoke ignores the requester and returns whatever the action
 * returns.
 */
package functions;

import com.zipoapps.permissions.MultiplePermissionsRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The requester's granted callback: runs the wrapped action.
 */
public final class FunctionAdapter implements Function1<MultiplePermissionsRequester, Unit> {
    public final Function0<Unit> action;
    public final int kind;

    public FunctionAdapter(Function0<Unit> action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public Unit invoke(MultiplePermissionsRequester requester) {
        // The requester is never read; the action decides the result.
        return action.invoke();
    }
}
