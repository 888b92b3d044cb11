/*
 * Maps in-app product kinds to explicit integer codes, independent of declaration order.
 */
package com.elletec.networklayer.pojo.rtl;

public enum IAPProductType {
    ONE_TIME_USE(1),
    RECURRING(2);

    private int mIntValue;

    IAPProductType(int intValue) {
        mIntValue = intValue;
    }

    public int getIntValue() { return mIntValue; }
}
