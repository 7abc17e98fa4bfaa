package reflect.descriptors;

/**
 * The kind of structure a Descriptor describes; ListKind, SimpleKind and TypeKind hold the kinds.
 */
public abstract class DescriptorKind {
}
