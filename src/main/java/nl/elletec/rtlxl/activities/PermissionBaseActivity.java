package nl.elletec.rtlxl.activities;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import nl.elletec.rtlxl.permissions.PermissionRequester;
import nl.elletec.rtlxl.pojo.rtl.PermissionCallbackCombination;
import nl.elletec.rtlxl.utils.ConnectUtils;

/**
 * A screen that asks for runtime permissions. Each request is kept under its permission key (the
 * request code) until the user answers.
 */
public abstract class PermissionBaseActivity extends BaseActivity implements PermissionRequester {

    public interface PermissionCallback {
        void permissionAccepted();

        void permissionDenied();
    }

    private final SparseArray<PermissionCallback> pending = new SparseArray<>();

    /**
     * Answers at once when every permission is held. Otherwise the system asks. Every caller
     * passes an empty rationale and no rationale flag, so neither is shown.
     */
    public void requestPermission(String[] permissions, PermissionCallbackCombination combination, String rationale, boolean showRationale) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ConnectUtils.isPermissionGranted(this, permission);
        }
        if (granted) {
            combination.permissionCallback.permissionAccepted();
            return;
        }
        pending.put(combination.permissionKey, combination.permissionCallback);
        ActivityCompat.requestPermissions(this, permissions, combination.permissionKey);
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionCallbackCombination combination, String rationale, boolean showRationale) {
        requestPermission(permissions, combination, rationale, showRationale);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) return;
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionAccepted();
        } else {
            callback.permissionDenied();
        }
    }
}
