/*
 * Walks a generated descriptor's element descriptors by position, from zero up to getElementCount,
 * which hasNext asks for on each call.
 */
package reflect.descriptors;

import impl.GeneratedDescriptor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a descriptor's element descriptors in index order.
 */
final class DescriptorIterator implements Iterator<Descriptor> {
    private final GeneratedDescriptor descriptor;
    /**
     * Position the next call returns; starts at zero and grows by one per returned element.
     */
    private int next;

    DescriptorIterator(GeneratedDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public boolean hasNext() {
        return next < descriptor.getElementCount();
    }

    @Override
    public Descriptor next() {
        if (!hasNext())
            throw new NoSuchElementException();
        return descriptor.getElementDescriptor(next++);
    }
}
