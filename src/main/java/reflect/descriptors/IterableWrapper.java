/*
 * Wraps a source object as an Iterable whose iterator depends on an integer kind: kind 0 reads the
 * source as a GeneratedDescriptor, and any other value reads it as a KeyedStore.
 */
package reflect.descriptors;

import collections.KeyedStore;
import impl.GeneratedDescriptor;
import iteration.KeyedStoreIterator;
import marker.CollectionMarker;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class IterableWrapper implements Iterable, CollectionMarker {
    @NotNull public final Object source;
    public final int kind;
    public IterableWrapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }
    // kind selects how the source is iterated
    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new DescriptorIterator((GeneratedDescriptor) source);
            // Negative values and every value above 0 land here, so a source that is not a
            // KeyedStore fails with ClassCastException when iterator is called.
            default:
                return new KeyedStoreIterator((KeyedStore) source);
        }
    }
}
