/*
 * Thrown from the purchase flow's re-check callback when premium is not found after buying, or
 * when the re-check fails.
 */
package com.elletec.rtlaccount.premium;

public class PremiumNotFoundAfterPurchaseException extends RuntimeException {
    public PremiumNotFoundAfterPurchaseException() {
        super();
    }

    public PremiumNotFoundAfterPurchaseException(Throwable cause) {
        super(cause);
    }
}
