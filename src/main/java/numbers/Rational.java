package numbers;

import java.io.Serializable;

/**
 * A TIFF rational: a numerator over a divisor.
 */
public final class Rational implements Serializable {
    public final int numerator;
    public final int divisor;

    public Rational(int numerator, int divisor) {
        this.numerator = numerator;
        this.divisor = divisor;
    }
}
