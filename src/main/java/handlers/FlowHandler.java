/*
 * Wraps a PermissionFlow as a no-argument callback. invoke returns Unit for every kind, and for
 * any kind other than 8 it does nothing else.
 */
package handlers;

import flow.PermissionFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 8 runs the flow's denied step.
 */
public final class FlowHandler implements Function0<Unit> {
    public final PermissionFlow flow;
    public final int kind;

    public FlowHandler(PermissionFlow flow, int kind) {
        this.flow = flow;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (kind == 8) flow.onDenied();
        return Unit.INSTANCE;
    }
}
