/*
 * Pairs an int permission key with the PermissionBaseActivity callback meant for it, both public
 * and set by the constructor.
 */
package nl.elletec.rtlxl.pojo.rtl;

import nl.elletec.rtlxl.activities.PermissionBaseActivity;

public class PermissionCallbackCombination {

    public int permissionKey;
    public PermissionBaseActivity.PermissionCallback permissionCallback;

    public PermissionCallbackCombination(int permissionKey, PermissionBaseActivity.PermissionCallback permissionCallback){
        this.permissionKey = permissionKey;
        this.permissionCallback = permissionCallback;
    }
}
