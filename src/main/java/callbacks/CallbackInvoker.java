/*
 * A Function0 that wraps a PermissionFlow so Java code can pass it where Kotlin expects a () ->
 * Unit. Only kind 6 does anything: it calls the flow's onGranted.
 */
package callbacks;

import flow.PermissionFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 6 runs the flow's granted step.
 */
public final class CallbackInvoker implements Function0<Unit> {
    public final PermissionFlow flow;
    public final int kind;

    public CallbackInvoker(PermissionFlow flow, int kind) {
        this.flow = flow;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // Any other kind returns Unit without side effects.
        if (kind == 6) flow.onGranted();
        return Unit.INSTANCE;
    }
}
