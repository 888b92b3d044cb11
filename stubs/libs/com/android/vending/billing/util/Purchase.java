/*
 * Stand-in for the Play billing util's Purchase (Play billing is not rebuilt): one owned sku.
 */
package com.android.vending.billing.util;

public class Purchase {
    private final String sku;
    private final String originalJson;
    private final boolean autoRenewing;

    public Purchase(String sku, String originalJson, boolean autoRenewing) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
