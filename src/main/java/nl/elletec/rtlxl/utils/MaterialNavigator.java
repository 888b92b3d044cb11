package nl.elletec.rtlxl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.elletec.rtlaccount.core.AccountHelper;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.activities.LoginWallActivity;
import nl.elletec.rtlxl.activities.PaymentWallActivity;
import nl.elletec.rtlxl.main.PlaybackRequest;
import rx.Observable;

/**
 * Opens a material in the player: the player is started for the content id (rtlxl://uuid), with
 * the request and the page it was opened from. The image is the card's, for a shared-element
 * transition.
 */
public final class MaterialNavigator {

    private static Drawable transitionThumbnail;

    private MaterialNavigator() {
    }

    public static void openMaterial(Context context, PlaybackRequest request, ImageView image, String pageName) {
        String uuid = request.material != null ? request.material.uuid
                : request.homeFeedItem != null ? request.homeFeedItem.uuid : null;
        if (uuid == null) {
            return;
        }
        transitionThumbnail = image != null ? image.getDrawable() : null;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rtlxl://" + uuid))
                .setClassName(context, RTLApplication.getInstance().isDashVideoPlayerAvailable()
                        ? "nl.elletec.rtlxl.activities.TabletVideoPlayerActivity"
                        : "nl.elletec.rtlxl.activities.PhoneVideoPlayerActivity")
                .putExtra("RTLVideoItem", request)
                .putExtra("analytics_page_name", pageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, PlaybackRequest request, ImageView image, String pageName) {
        openMaterial(context, request, image, pageName);
    }

    public static void navigate(Context context, PlaybackRequest request, ImageView image, String pageName) {
        openMaterial(context, request, image, pageName);
    }

    /** Whether a material is being opened; opening starts the player at once, so never. */
    public static Observable<Boolean> loadingState() {
        return Observable.just(false);
    }

    /** The image of the card the last material was opened from, for the player to start with. */
    public static Drawable getTransitionThumbnail() {
        return transitionThumbnail;
    }

    /**
     * Locked (premium) content: a logged-out user is asked to log in first, a logged-in user is
     * offered premium on the payment wall.
     */
    public static void showPremiumDialog(Activity activity, PlaybackRequest request, String pageName,
                                         boolean upcoming, boolean expired) {
        boolean loggedIn = AccountHelper.getComponent().getAccountManager().isLoggedIn();
        Intent intent = new Intent(activity, loggedIn ? PaymentWallActivity.class : LoginWallActivity.class)
                .putExtra("analytics_intent", pageName)
                .putExtra("Loginwall.videoItem", request);
        activity.startActivity(intent);
    }
}
