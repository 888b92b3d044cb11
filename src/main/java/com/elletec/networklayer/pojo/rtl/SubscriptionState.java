/*
 * Lists subscription states, each paired with a fixed integer code equal to its declaration
 * position, 0 to 4.
 */
package com.elletec.networklayer.pojo.rtl;

public enum SubscriptionState
{
    EXPIRED(0),
    ACTIVE(1),
    CANCELLED(2),
    SUSPENDED(3),
    PENDINGACTIVATION(4);

    private int mIntValue;

    private SubscriptionState(int value)
    {
        this.mIntValue = value;
    }

    public int getIntValue()
    {
        return mIntValue;
    }
}
