/*
 * A timed event received for a station. It has a start time, an action that maps to a TYPE, and a
 * ";"-separated list of key=value parameters. Triggers sort by start time.
 */
package com.elletec.rtlaccount.socket.pojo;

public class Trigger implements Comparable<Trigger> {

    public static final String UUID = "uuid";
    public static final String URL = "uri";
    public static final String IMAGE = "message_image";
    private static final String IMAGE_PREFIX = "http://data.broadcaster.example/service/connect/components/images/landscape/";
    public static final String TEXT = "message_text";
    public static final String TIME_LINE_ID = "timelineid";

    public long startDateTime;
    public int duration;
    public String eventId;
    public String station;
    public String eventAction;
    public String eventParams;
    public String abstract_key;

    /**
     * The match is case-sensitive. A null or unrecognised action gives UNKNOWN.
     */
    public TYPE getType() {
        if (eventAction == null) {
            return TYPE.UNKNOWN;
        }

        if (eventAction.equals("LOAD_WEBVIEW")) {
            return TYPE.WEB_VIEW;

        } else if (eventAction.equals("LOAD_EXTURI")) {
            return TYPE.LOAD_EXT_URI;

        } else if (eventAction.equals("LOAD_VIDEO")) {
            return TYPE.LOAD_VIDEO;
        }
        return TYPE.UNKNOWN;
    }

    @Override
    public int compareTo(Trigger another) {
        // Ascending by start time. Long.compare avoids the overflow that subtracting two longs
        // could cause.
        return Long.compare(startDateTime, another.startDateTime);
    }

    @Override
    public String toString() {
        return "[" + String.valueOf(startDateTime) + ":" + eventAction + "]";
    }

    /**
     * Returns null when there are no parameters or no entry matches.
     */
    public String getParameter(String key) {
        if (eventParams != null) {
            String[] params = eventParams.split(";");
            for (String param : params) {
                // Matching uses startsWith, so key "uri" also matches an entry named "uri2", and
                // the first such entry wins.
                if(param.startsWith(key)) {
                    // The limit of 2 keeps any later "=" in the value, so "uri=a=b" yields "a=b".
                    // An entry with no "=" is skipped.
                    String[] splitParam = param.split("=", 2);
                    if(splitParam[0].startsWith(key) && splitParam.length > 1) {
                        // Only the message_image entry gets the image URL prefix, so
                        // "message_image=a.jpg" yields IMAGE_PREFIX followed by "a.jpg". Other
                        // keys return the raw value.
                        return (splitParam[0].equals(IMAGE) ? IMAGE_PREFIX : "") + splitParam[1];
                    }
                }
            }
        }
        return null;
    }

    public enum TYPE {
        WEB_VIEW,
        LOAD_EXT_URI,
        LOAD_VIDEO,
        UNKNOWN
    }
}
