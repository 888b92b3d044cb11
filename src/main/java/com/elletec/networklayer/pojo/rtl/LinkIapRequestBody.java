package com.elletec.networklayer.pojo.rtl;

/**
 * Request body for linking an in-app purchase
 */
public class LinkIapRequestBody {
    /**
     * iapType is a plain int code, not an enum constant.
     */
    public String data;
    public String productId;
    public int iapType;
}
