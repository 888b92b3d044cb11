package com.elletec.networklayer.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Durations and age ratings as the app shows them. */
public final class DurationFormatter {

    private static final Pattern DURATION = Pattern.compile("(\\d+):(\\d{2}):(\\d{2})(\\.\\d+)?");
    private static final Pattern NICAM_AGE = Pattern.compile("^(AL|\\d+)", Pattern.CASE_INSENSITIVE);

    private DurationFormatter() {
    }

    /** "00:25:13.000" gives "25:13", "01:02:03.500" gives "1:02:03"; anything else gives "". */
    public static String format(String duration) {
        Matcher m = duration == null ? null : DURATION.matcher(duration.trim());
        if (m == null || !m.matches()) {
            return "";
        }
        return format(Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Integer.parseInt(m.group(3)));
    }

    /** Player clock: 73 gives "1:13", 3723 gives "1:02:03". */
    public static String format(int seconds) {
        int s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.ROOT, "%d:%02d", s / 60, s % 60);
    }

    /**
     * One icon URL per symbol of a Kijkwijzer code: "12gt" gives base + "12.png", "g.png", "t.png".
     * The flag asks for the large icons ("_l" before the extension).
     */
    public static List<String> getNicamIconUrls(String nicamBaseUrl, String nicamCode, boolean large) {
        List<String> urls = new ArrayList<>();
        if (nicamBaseUrl == null || nicamCode == null) {
            return urls;
        }
        String suffix = large ? "_l.png" : ".png";
        Matcher age = NICAM_AGE.matcher(nicamCode);
        int rest = 0;
        if (age.find()) {
            urls.add(nicamBaseUrl + age.group(1).toUpperCase(Locale.ROOT) + suffix);
            rest = age.end();
        }
        for (char symbol : nicamCode.substring(rest).toCharArray()) {
            if (Character.isLetter(symbol)) {
                urls.add(nicamBaseUrl + Character.toLowerCase(symbol) + suffix);
            }
        }
        return urls;
    }
}
