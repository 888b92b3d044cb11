/*
 * Holds a user's subscription: the raw date strings as received, Date values supplied later
 * through setters, and a state, a type and an optional in-app purchase. The is* methods classify
 * it by type and look at inAppPurchase only when the type is IN_APP_PURCHASE. So inAppPurchase may
 * be null for other types, but type must be set.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.Date;

public class Subscription
{
    public String startDate;

    private String nextBillingDate;

    private Date formattedNextBillingDate;

    public SubscriptionState state;

    private String endDate;

    private Date formattedEndDate;

    public SubscriptionType type;

    public IAP inAppPurchase;

    /**
     * Private, so code outside this class cannot construct it directly.
     */
    private Subscription()
    {
    }

    /**
     * Returns the raw string. getNextBillingDate returns null until setFormattedNextBillingDate
     * has been called.
     */
    public String getNotFormattedNextBillingDateString()
    {
        return nextBillingDate;
    }

    public void setFormattedNextBillingDate(Date formattedNextBillingDate)
    {
        this.formattedNextBillingDate = formattedNextBillingDate;
    }

    public Date getNextBillingDate()
    {
        return formattedNextBillingDate;
    }

    /**
     * Returns the raw string. getEndDate stays null until setFormattedEndDate supplies a Date.
     */
    public String getNotFormattedEndDateString()
    {
        return endDate;
    }

    public void setFormattedEndDate(Date formattedEndDate)
    {
        this.formattedEndDate = formattedEndDate;
    }

    public Date getEndDate()
    {
        return formattedEndDate;
    }

    public boolean isTermed()
    {
        // && binds tighter than ||, so termed means TERMED, or an in-app purchase whose product is
        // ONE_TIME_USE.
        return type.equals(SubscriptionType.TERMED)
                || type.equals(SubscriptionType.IN_APP_PURCHASE) && inAppPurchase.productType.equals(IAPProductType.ONE_TIME_USE);
    }

    public boolean isVideolandSubscription()
    {
        // Needs both this type and the ACTIVE state.
        return type.equals(SubscriptionType.VIDEOLAND) && state == SubscriptionState.ACTIVE;
    }

    public boolean isRecurring()
    {
        // Counts both RECURRING and in-app purchases with a RECURRING product.
        // isWebRecurringSubscription counts only the first.
        return type.equals(SubscriptionType.RECURRING)
                || type.equals(SubscriptionType.IN_APP_PURCHASE) && inAppPurchase.productType.equals(IAPProductType.RECURRING);
    }

    public boolean isAppleSubscription()
    {
        return type.equals(SubscriptionType.IN_APP_PURCHASE) && inAppPurchase.type.equals(IAPType.APPLE);
    }

    public boolean isGoogleSubscription()
    {
        return type.equals(SubscriptionType.IN_APP_PURCHASE) && inAppPurchase.type.equals(IAPType.GOOGLE);
    }

    public boolean isWebRecurringSubscription()
    {
        return type.equals(SubscriptionType.RECURRING);
    }
}
