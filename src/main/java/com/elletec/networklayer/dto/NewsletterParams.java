/*
 * Builds the request payload for a newsletter period: create starts from the no-arg constructor,
 * which fixes type, nests a Newsletter holding preset defaults plus the given start and end dates,
 * and derives oid from uid. Dates are stored as given, with no parsing or checking.
 */
package com.elletec.networklayer.dto;

public class NewsletterParams {
    public static final String TYPE = "nieuwsbrieven";

    public String type;
    public Newsletter nieuwsbrief;
    public String uid;
    public String oid;

    public NewsletterParams() {
        type = TYPE;
    }

    public static NewsletterParams create(String uid, String startDate, String endDate) {
        NewsletterParams params = new NewsletterParams();
        params.nieuwsbrief = new Newsletter(startDate, endDate);
        params.uid = uid;
        params.oid = formatOid(uid);
        return params;
    }

    public static String formatOid(String uid) {
        // The oid is uid plus a fixed suffix, so uid "42" gives "42_xl_newsletter"; by string
        // concatenation a null uid gives "null_xl_newsletter".
        return uid + "_xl_newsletter";
    }

    public static class Newsletter {
        public String childsite;
        public String url;
        public String startdate;
        public String enddate;
        public String name;

        public Newsletter() {
            childsite = "rtlnl";
            name = "xl_newsletter";
            url = "https://www.elletec.nl";
        }

        public Newsletter(String startDate, String endDate) {
            // Chaining to the no-arg constructor keeps the preset defaults, so only the two dates
            // differ between instances.
            this();
            startdate = startDate;
            enddate = endDate;
        }
    }

}
