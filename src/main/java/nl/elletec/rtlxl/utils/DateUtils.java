package nl.elletec.rtlxl.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the settings show them (e.g. "17 december 2026"), and the current time. */
public final class DateUtils {

    private static final Locale DUTCH = new Locale("nl", "NL");

    private DateUtils() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("d MMMM yyyy", DUTCH).format(date);
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }
}
