/*
 * Wraps a single private int colour value with no accessors.
 */
package com.nordetix.invoicegenerator.model;

public class ColorObj {
    private int mColor;

}
