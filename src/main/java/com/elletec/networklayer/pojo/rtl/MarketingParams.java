/*
 * Holds a value paired with its label.
 */
package com.elletec.networklayer.pojo.rtl;

public class MarketingParams {
    public String value;
    public String label;
}
