package chart.format;

/**
 * Formatter class used to turn float values into text.
 */
public abstract class ValueFormatter {

    /**
     * Formats the given value.
     *
     * @param value float to be formatted
     * @return string
     */
    public abstract String format(float value);
}
