/*
 * Lists subscription types, each with a fixed integer code equal to its position, 0 to 3.
 */
package com.elletec.networklayer.pojo.rtl;

public enum SubscriptionType
{
    TERMED(0),
    RECURRING(1),
    IN_APP_PURCHASE(2),
    VIDEOLAND(3);

    private int mIntValue;

    private SubscriptionType(int value)
    {
        this.mIntValue = value;
    }

    public int getIntValue()
    {
        return mIntValue;
    }
}
