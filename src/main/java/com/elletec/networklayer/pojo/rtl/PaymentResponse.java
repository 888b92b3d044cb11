/*
 * Holds a subscription state together with its end date, kept as unparsed text.
 */
package com.elletec.networklayer.pojo.rtl;

public class PaymentResponse
{
    public SubscriptionState state;
    public String endDate;
}
