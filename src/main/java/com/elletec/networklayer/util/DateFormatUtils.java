package com.elletec.networklayer.util;

import com.elletec.networklayer.net.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Broadcast dates as the app shows them, relative to the server's "today" in Amsterdam. */
public final class DateFormatUtils {

    private static final Locale DUTCH = new Locale("nl", "NL");
    private static final TimeZone AMSTERDAM = TimeZone.getTimeZone("Europe/Amsterdam");

    private DateFormatUtils() {
    }

    /**
     * @param clock        supplies the server's current time
     * @param epochSeconds the date to show
     * @return "vandaag", "gisteren" or "morgen", else e.g. "di 3 mrt" (with the year when it is
     * not the current one)
     */
    public static String formatDate(ApiClient clock, long epochSeconds) {
        Calendar now = Calendar.getInstance(AMSTERDAM, DUTCH);
        now.setTimeInMillis(clock.getServerTimeMillis());
        Calendar date = Calendar.getInstance(AMSTERDAM, DUTCH);
        date.setTimeInMillis(TimeUnit.SECONDS.toMillis(epochSeconds));

        long days = dayNumber(date) - dayNumber(now);
        if (days == 0) return "vandaag";
        if (days == -1) return "gisteren";
        if (days == 1) return "morgen";
        String pattern = date.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "EEE d MMM" : "EEE d MMM yyyy";
        SimpleDateFormat format = new SimpleDateFormat(pattern, DUTCH);
        format.setTimeZone(AMSTERDAM);
        return format.format(new Date(date.getTimeInMillis())).replace(".", "");
    }

    private static long dayNumber(Calendar calendar) {
        long local = calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
        return Math.floorDiv(local, TimeUnit.DAYS.toMillis(1));
    }
}
