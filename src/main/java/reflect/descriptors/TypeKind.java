/*
 * Declares nine final TypeKind variants, Alpha through Iota, each exposing one shared instance
 * through a static field. The variants add no fields or methods, so they differ only by class.
 */
package reflect.descriptors;

import org.jetbrains.annotations.NotNull;

/**
 * Each instance is created when its own nested class is initialized, on first access to its
 * instance field, so code holding a TypeKind can tell the variants apart with instanceof or by
 * comparing against these instances.
 */
public abstract class TypeKind extends DescriptorKind {
    public static final class Alpha extends TypeKind {
        @NotNull public static final Alpha instance = new Alpha();
    }public static final class Beta extends TypeKind {
        @NotNull public static final Beta instance = new Beta();
    }public static final class Gamma extends TypeKind {
        @NotNull public static final Gamma instance = new Gamma();
    }public static final class Delta extends TypeKind {
        @NotNull public static final Delta instance = new Delta();
    }public static final class Epsilon extends TypeKind {
        @NotNull public static final Epsilon instance = new Epsilon();
    }public static final class Zeta extends TypeKind {
        @NotNull public static final Zeta instance = new Zeta();
    }public static final class Eta extends TypeKind {
        @NotNull public static final Eta instance = new Eta();
    }public static final class Theta extends TypeKind {
        @NotNull public static final Theta instance = new Theta();
    }public static final class Iota extends TypeKind {
        @NotNull public static final Iota instance = new Iota();
    }
}
