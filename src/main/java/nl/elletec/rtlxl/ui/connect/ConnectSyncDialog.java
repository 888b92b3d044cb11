/*
 * A full-screen dialog that checks the microphone permission and uses an audio sync helper to
 * detect which channel is playing. It moves through five scenes: no permission, connecting,
 * connected, no connection and wrong channel. The current scene number decides what each button
 * does. The scene manager rebinds the views after every change, because each scene inflates its
 * own buttons and text. Listening starts on start, after a permission grant or on a retry. It
 * stops on stop, on dismiss, on detection and on error; the current subscription is kept in one
 * field.
 */
package nl.elletec.rtlxl.ui.connect;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.elletec.networklayer.pojo.rtl.ConnectItem;
import com.sollevia.rtl5.rtlxl.R;

import java.util.Locale;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.activities.PermissionBaseActivity;
import nl.elletec.rtlxl.activities.WebActivity;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.helpers.SceneManager;
import nl.elletec.rtlxl.permissions.PermissionListener;
import nl.elletec.rtlxl.permissions.PermissionRequester;
import nl.elletec.rtlxl.pojo.rtl.PermissionCallbackCombination;
import nl.elletec.rtlxl.utils.ConnectUtils;
import nl.elletec.rtlxl.views.RtlTextView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ConnectSyncDialog extends Dialog implements PermissionBaseActivity.PermissionCallback {

    @BindView(R.id.scene_root)
    ViewGroup mSceneRoot;

    @BindView(R.id.dialog_connect_sync_primary_button)
    Button mPrimaryButton;

    @BindView(R.id.dialog_connect_sync_secondary_button)
    Button mSecondaryButton;

    @BindView(R.id.dialog_connect_sync_subtitle)
    RtlTextView mSubtitleTextView;

    AnimationSettings settings;

    PermissionListener audioSync;

    /**
     * Subscription for the current channel detection; set to null by stopListening.
     */
    private Subscription subscription;

    private final SceneManager sceneController;

    private final ConnectItem connectItem;

    /**
     * The expected channel code from the item. It is compared with the detected id and shown
     * upper-cased in the wrong-channel text.
     */
    private final String channel;

    private final PermissionRequester permissionRequester;

    /**
     * Only controls the stop log line; stopListening releases the subscription whether or not this
     * flag is set.
     */
    private boolean listening;

    public ConnectSyncDialog(Context context, ConnectItem connectItem, PermissionRequester permissionRequester) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_connect_sync);
        ButterKnife.bind(this);
        // settings and audioSync are not assigned in this class. They must be set before a
        // permission or listening callback runs.
        EventBus.getInstance().register(this);

        this.permissionRequester = permissionRequester;
        this.connectItem = connectItem;
        this.channel = connectItem.RequireAudioSyncOnChannel;

        // Dismissing the dialog by any route, including a root click or a denied permission, ends
        // listening.
        setOnDismissListener(dialog -> stopListening());

        // Scene ids 0 to 4 are the values the button handlers switch on. Rebinding on each scene
        // change is needed because the buttons and subtitle belong to the scene layout and are
        // replaced when the scene changes.
        sceneController = new SceneManager.Builder(getContext(), mSceneRoot)
                .setOnSceneChangedListener(scene -> ButterKnife.bind(this))
                .addSceneWithEnterAction(0, R.layout.scene_connect_sync_no_permission, this::showMicIcon)
                .addScene(1, R.layout.scene_connect_sync_connecting)
                .addSceneWithEnterAction(2, R.layout.scene_connect_sync_connected, this::showCheckmarkIcon)
                .addScene(3, R.layout.scene_connect_sync_no_connection)
                .addSceneWithEnterAction(4, R.layout.scene_connect_sync_wrong_channel, this::showWrongChannelText)
                .build();
    }

    private void showMicIcon() {
        // The button is null in scenes whose layout has no primary button, because the binding
        // looks it up optionally.
        if (mPrimaryButton != null) {
            mPrimaryButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_mic), null, null, null);
        }
    }

    private void showCheckmarkIcon() {
        if (mPrimaryButton != null) {
            mPrimaryButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_checkmark), null, null, null);
        }
    }

    private void showWrongChannelText() {
        if (mSubtitleTextView != null) {
            // Locale.ENGLISH keeps the upper-casing independent of the device locale (for example
            // the Turkish dotted i).
            mSubtitleTextView.setText(getContext().getString(R.string.rcon_wrongchannel_sub, channel.toUpperCase(Locale.ENGLISH)));
        }
    }

    @Optional
    @OnClick
    void onPrimaryButtonClicked() {
        // Scene 1 (connecting) has no case, so a click while listening does nothing.
        switch (sceneController.getCurrentScene()) {
            case 0: // No permission
                // Request code 2 is paired with this dialog as the callback, which later receives
                // permissionAccepted or permissionDenied.
                permissionRequester.requestPermissions(new String[]{ Manifest.permission.RECORD_AUDIO }, new PermissionCallbackCombination(2, this), "", false);
                break;
            case 3: // No connection
                startListening();
                break;
            case 4: // Wrong channel
                // The audio sync is reset before retrying; onDetectionError later asks the same one
                // whether a channel was detected.
                audioSync.reset();
                startListening();
                break;
            case 2: // Connected
                // openConnectPage dismisses first, which stops listening through the dismiss
                // listener, before the audio sync is reset.
                openConnectPage();
                audioSync.reset();
                break;
        }
    }

    @Optional
    @OnClick
    void onSecondaryButtonClicked() {
        // Only scenes 3 and 4 have a secondary action. Both open the page with the delta
        // placeholder filled in, and only the no-connection case also resets the audio sync.
        switch (sceneController.getCurrentScene()) {
            case 3: // No connection
                appendDeltaAndOpen();
                audioSync.reset();
                break;
            case 4: // Wrong channel
                appendDeltaAndOpen();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Matching the parent in both directions makes the dialog cover the screen, so the
            // root click area can catch taps around the inner window.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Check permission to record audio
        if (ConnectUtils.isPermissionGranted(getContext(), Manifest.permission.RECORD_AUDIO)) {
            startListening();
        } else {
            // Without the permission, the no-permission scene lets the user request it through the
            // primary button.
            showScene(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here means a later onStart begins a new detection instead of resuming the old
        // one.
        stopListening();
    }

    @Override
    public void permissionAccepted() {
        // The grant is recorded and passed to the audio sync before listening starts.
        settings.setMicrophoneAccessGranted(true);
        audioSync.onPermissionGranted();
        startListening();
    }

    @Override
    public void permissionDenied() {
        // Denial only closes the dialog, and the dismiss listener then stops any listening.
        this.dismiss();
    }

    private void startListening() {
        listening = true;
        timber.log.Timber.i("Start listening for TV audio");
        // The connecting scene is shown first. Results are delivered on the main thread because
        // the handlers change views.
        showScene(1);
        subscription = audioSync.detectChannel()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChannelDetected, this::onDetectionError);
    }

    private void onChannelDetected(Long channelId) {
        // Listening stops before the scene changes, so the subscription is released whichever
        // scene follows. A null id leaves the scene unchanged.
        stopListening();
        if (channelId != null) {
            // The id gets the fixed prefix and must equal channel exactly, case included. For
            // example, id 4 leads to scene 2 only if channel is that prefix followed by 4;
            // otherwise it leads to scene 4.
            String detected = "Rtl" + channelId;
            if (detected.equals(channel)) {
                showScene(2);
            } else {
                showScene(4);
            }
        }
    }

    private void onDetectionError(Throwable throwable) {
        // An error after some channel was heard counts as wrong channel (scene 4); with nothing
        // heard it counts as no connection (scene 3).
        if (audioSync.hasDetectedChannel()) {
            showScene(4);
        } else {
            showScene(3);
        }
        stopListening();
    }

    private void stopListening() {
        if (listening) {
            listening = false;
            timber.log.Timber.i("Stop listening for TV audio");
        }
        // Skips unsubscribing when there is no subscription or it has already ended. Setting the
        // field to null makes the repeated calls from dismiss and stop do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    private void openConnectPage() {
        this.dismiss();
        // The page opens only when the URL is non-blank after trimming and the item names a
        // channel. The dialog is dismissed first, so it closes in every case.
        if (!TextUtils.isEmpty(connectItem.Url) && !TextUtils.isEmpty(connectItem.Url.trim()) && !TextUtils.isEmpty(connectItem.RequireAudioSyncOnChannel)) {
            getContext().startActivity(WebActivity.createIntent(getContext(), connectItem.Url, false));
        }
    }

    private void showScene(int sceneId) {
        sceneController.setScene(sceneId);
    }

    @OnClick
    void onWindowClicked() {
        // Swallow the click within the window (doesn't close the dialog)
    }

    @OnClick
    void onRootClicked() {
        // Within the root layout, dismiss the dialog on click.
        dismiss();
    }

    private void appendDeltaAndOpen() {
        if (connectItem.Url != null && connectItem.Url.contains("{delta}")) {
            // Each {delta} is replaced by the literal 8000, so a URL ending in ?d={delta} becomes
            // ?d=8000. The result is written back into the item passed to the constructor, so
            // later opens see the substituted URL.
            connectItem.Url = connectItem.Url.replace("{delta}", String.valueOf(8000));
        }
        openConnectPage();
    }
}
