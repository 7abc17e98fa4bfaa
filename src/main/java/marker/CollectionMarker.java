package marker;

/**
 * Marks a class that Kotlin sees as a read-only collection type.
 */
public interface CollectionMarker {
}
