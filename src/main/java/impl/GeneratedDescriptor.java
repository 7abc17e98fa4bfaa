package impl;

import reflect.descriptors.Descriptor;

/**
 * Base of the descriptors generated for described classes.
 */
public abstract class GeneratedDescriptor implements Descriptor {
}
