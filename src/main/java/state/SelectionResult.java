/*
 * Four outcomes that a selection attempt can report.
 */
package state;

public enum SelectionResult {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED
}
