/*
 * Declares four final ListKind variants, each exposing one shared instance through a static field;
 * the nested classes add no state or behavior, so they differ only by class.
 */
package reflect.descriptors;

import org.jetbrains.annotations.NotNull;

public abstract class ListKind extends DescriptorKind {
    public static final class Alpha extends ListKind {
        @NotNull public static final Alpha instance = new Alpha();
    }public static final class Beta extends ListKind {
        @NotNull public static final Beta instance = new Beta();
    }public static final class Gamma extends ListKind {
        @NotNull public static final Gamma instance = new Gamma();
    }public static final class Delta extends ListKind {
        @NotNull public static final Delta instance = new Delta();
    }
}
