package nl.elletec.rtlxl.permissions;

import nl.elletec.rtlxl.pojo.rtl.PermissionCallbackCombination;

/**
 * Asks the user for runtime permissions; the combination's callback gets the answer.
 */
public interface PermissionRequester {
    void requestPermissions(String[] permissions, PermissionCallbackCombination combination, String rationale, boolean showRationale);
}
