/*
 * Declares two final SimpleKind variants, each exposing one shared instance through a static
 * field.
 */
package reflect.descriptors;

import org.jetbrains.annotations.NotNull;

public abstract class SimpleKind extends DescriptorKind {
    public static final class Alpha extends SimpleKind {
        @NotNull public static final Alpha instance = new Alpha();
    }public static final class Beta extends SimpleKind {
        @NotNull public static final Beta instance = new Beta();
    }
}
