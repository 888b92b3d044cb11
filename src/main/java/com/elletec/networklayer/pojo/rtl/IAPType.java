/*
 * Maps in-app purchase sources to explicit integer codes, with 0 for unknown.
 */
package com.elletec.networklayer.pojo.rtl;

public enum IAPType {
    UNKNOWN(0),
    APPLE(1),
    GOOGLE(2),
    RTL(3);

    private int mIntValue;

    IAPType(int intValue) {
        mIntValue = intValue;
    }

    public int getIntValue() { return mIntValue; }
}
