package nl.elletec.rtlxl.managers;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.utils.style.CardStyler;

/** Hands the app's card styler to views that are not injected (the floating action buttons). */
public class StyleManager {

    private static StyleManager instance;

    private final CardStyler cardStyler = new CardStyler(RTLApplication.getInstance());

    public static synchronized StyleManager getInstance() {
        if (instance == null) instance = new StyleManager();
        return instance;
    }

    public CardStyler getCardStyler() {
        return cardStyler;
    }
}
