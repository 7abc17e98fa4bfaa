package collections;

import java.util.LinkedHashMap;

/**
 * Values stored under keys, kept in insertion order.
 */
public class KeyedStore<K, V> extends LinkedHashMap<K, V> {
}
