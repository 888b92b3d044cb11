/*
 * Page kinds that RTLDisplayAnalytics turns into lower-case page type labels.
 */
package com.elletec.rtlanalytics.adobe;

import java.util.Locale;

public enum RTLTrackingType {
    HOME,
    INDEX,
    ARTICLE;

    public static RTLTrackingType fromString(String value) {
        return valueOf(value.toUpperCase(Locale.ROOT));
    }
}
