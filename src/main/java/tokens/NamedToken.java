package tokens;

/**
 * A unique marker object with a name for printing.
 */
public final class NamedToken {
    public final String symbol;

    public NamedToken(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
