package nl.elletec.rtlxl.helpers;

import android.graphics.Typeface;

/**
 * The app's typefaces by number: 0 regular, 1 light, 2 medium, 3 bold, 4 and 5 the condensed
 * faces used for the leading dash and the trailing dot of styled titles.
 */
public final class ConfigHelper {

    private static final ConfigHelper INSTANCE = new ConfigHelper();

    private final Typeface[] typefaces = {
            Typeface.create("sans-serif", Typeface.NORMAL),
            Typeface.create("sans-serif-light", Typeface.NORMAL),
            Typeface.create("sans-serif-medium", Typeface.NORMAL),
            Typeface.create("sans-serif", Typeface.BOLD),
            Typeface.create("sans-serif-condensed", Typeface.NORMAL),
            Typeface.create("sans-serif-condensed", Typeface.BOLD)};

    private ConfigHelper() {
    }

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface(int index) {
        return typefaces[index];
    }
}
