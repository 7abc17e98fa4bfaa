/*
 * Three named tokens for the registered, completed and cancelled states, each created once as a
 * static constant.
 */
package state;

import tokens.NamedToken;

public final class ResultStates {
    public static final NamedToken stateRegistered = new NamedToken("STATE_REG");
    public static final NamedToken stateCompleted = new NamedToken("STATE_COMPLETED");
    public static final NamedToken stateCancelled = new NamedToken("STATE_CANCELLED");
}
