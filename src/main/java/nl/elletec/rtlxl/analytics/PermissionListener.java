package nl.elletec.rtlxl.analytics;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.events.EventBus;

/**
 * The connect screen's audio sync session: while the screen is shown, the sync listens to the TV
 * when the user has the second screen switched on.
 */
public class PermissionListener {

    private final nl.elletec.rtlxl.permissions.PermissionListener audioSync;

    public PermissionListener(nl.elletec.rtlxl.permissions.PermissionListener audioSync) {
        this.audioSync = audioSync;
    }

    public void onResume() {
        AnimationSettings settings = EventBus.getInstance().getSettings();
        if (settings.isSecondScreenEnabled()) {
            audioSync.startSync();
        }
    }

    public void onPause() {
        audioSync.stopSync();
    }
}
