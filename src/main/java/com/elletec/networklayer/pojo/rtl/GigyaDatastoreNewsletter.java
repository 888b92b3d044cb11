/*
 * Holds a newsletter entry whose fields start at fixed defaults and whose active state depends
 * only on enddate.
 */
package com.elletec.networklayer.pojo.rtl;

import com.elletec.networklayer.util.DateStrings;

import java.util.Calendar;

public class GigyaDatastoreNewsletter {
    /**
     * Null while the newsletter is activated
     */
    public String enddate;

    /**
     * Default: mainsite
     */
    public String childsite = CHILD_SITE_DEFAULT;

    /**
     * Default: xl_newsletter
     */
    public String name = NAME_DEFAULT;

    /**
     * Default: newsletter
     */
    public String purpose = PURPOSE_DEFAULT;

    /**
     * Default: current date
     */
    public String startdate = DateStrings.formatDate(Calendar.getInstance().getTime());

    /**
     * Default: https://www.broadcaster.example
     */
    public String url = URL_DEFAULT;

    /**
     * These are compile-time constants, so the field initializers above can read them even though
     * they are declared later.
     */
    private static final String CHILD_SITE_DEFAULT = "mainsite";
    private static final String NAME_DEFAULT = "xl_newsletter";
    private static final String PURPOSE_DEFAULT = "newsletter";
    private static final String URL_DEFAULT = "https://www.broadcaster.example";

    /**
     * True whenever no end date is set, whatever the start date holds.
     */
    public boolean isActivated() {
        return enddate == null;
    }
}
