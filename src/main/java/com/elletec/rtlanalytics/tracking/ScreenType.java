/*
 * Screen type constants passed to trackScreen; withNoboTags reduces them to article or index.
 */
package com.elletec.rtlanalytics.tracking;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScreenType {
    String HOME = "home";
    String ARTICLE = "article";
    String INDEX = "index";
}
