package nl.elletec.rtlxl.terms;

import android.app.Activity;

/**
 * The cookie and privacy terms. Asking for them (the consent dialog and its details screen)
 * belongs to the terms' own work; until then nothing is asked.
 */
public class TermsRepository {

    public void checkTerms(Activity activity) {
    }

    public void handleResult(Activity activity, int requestCode) {
    }
}
