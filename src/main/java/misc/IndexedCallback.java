package misc;

/**
 * A callback slot chosen by index; NewInvoice makes one and does not keep it.
 */
public final class IndexedCallback {
    public final int index;

    public IndexedCallback(int index) {
        this.index = index;
    }
}
