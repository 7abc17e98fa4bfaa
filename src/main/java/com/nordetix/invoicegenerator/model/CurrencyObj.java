/*
 * Describes one currency by name, ISO code, symbol and an integer position, all readable and
 * writable. Its natural ordering uses the name alone, so a sorted list of these is alphabetical by
 * name.
 */
package com.nordetix.invoicegenerator.model;

public class CurrencyObj implements Comparable<CurrencyObj> {

    private String mCurrencyName;
    private String mCurrencyIso;
    private String mCurrencySymbol;
    private int mPosition;

    /**
     * Parameters come as position, name, symbol, iso, which differs from the field order, so
     * callers must match this sequence.
     */
    public CurrencyObj(int position, String name, String symbol, String iso) {
        mPosition = position;
        mCurrencyName = name;
        mCurrencySymbol = symbol;
        mCurrencyIso = iso;
    }

    public String getCurrencyIso() {
        return mCurrencyIso;
    }

    public String getCurrencyName() {
        return mCurrencyName;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setCurrencyIso(String currencyIso) {
        mCurrencyIso = currencyIso;
    }

    public void setCurrencyName(String currencyName) {
        mCurrencyName = currencyName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        mCurrencySymbol = currencySymbol;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public int compareTo(CurrencyObj unit) {
        // String.compareTo is case-sensitive and orders by character code, so "Zloty" sorts before
        // "euro". A null name throws, and two currencies with the same name compare as 0 whatever
        // their position.
        return this.getCurrencyName().compareTo(unit.getCurrencyName());
    }
}
