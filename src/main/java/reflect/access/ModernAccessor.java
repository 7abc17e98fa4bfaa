package reflect.access;

import java.lang.reflect.AccessibleObject;

/**
 * From Java 9 on, modules may refuse access; the refusal is reported with the member named.
 */
final class ModernAccessor extends Accessor {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Cannot make " + ao + " accessible", e);
        }
    }
}
