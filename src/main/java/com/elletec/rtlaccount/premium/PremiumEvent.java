/*
 * Signals that PremiumController posts on the event bus when premium status changes or the user
 * logs out.
 */
package com.elletec.rtlaccount.premium;

public enum PremiumEvent {
    PREMIUM_FOUND, PREMIUM_EXPIRED, LOGGED_OUT
}
