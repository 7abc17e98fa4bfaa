/*
 * Walks a KeyedStore by using the iterator of its values(), taken once at construction. remove is
 * not overridden, so the interface default throws UnsupportedOperationException.
 */
package iteration;

import collections.KeyedStore;

import java.util.Iterator;

/**
 * Iterates a keyed store's values in insertion order.
 */
public final class KeyedStoreIterator<V> implements Iterator<V> {
    private final Iterator<V> values;

    public KeyedStoreIterator(KeyedStore<?, V> store) {
        this.values = store.values().iterator();
    }

    @Override
    public boolean hasNext() {
        return values.hasNext();
    }

    @Override
    public V next() {
        return values.next();
    }
}
