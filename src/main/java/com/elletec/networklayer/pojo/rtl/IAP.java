package com.elletec.networklayer.pojo.rtl;

/** The in-app purchase behind a subscription. */
public class IAP {
    public IAPType type;
    public IAPProductType productType;
}
