package nl.elletec.rtlxl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import nl.elletec.rtlxl.main.PlaybackRequest;

/**
 * Opens a material in the player: the player is started for the content id (rtlxl://uuid), with
 * the request and the page it was opened from. The image is the card's, for a shared-element
 * transition.
 */
public final class MaterialNavigator {

    private MaterialNavigator() {
    }

    public static void openMaterial(Context context, PlaybackRequest request, ImageView image, String pageName) {
        String uuid = request.material != null ? request.material.uuid
                : request.homeFeedItem != null ? request.homeFeedItem.uuid : null;
        if (uuid == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rtlxl://" + uuid))
                .setPackage(context.getPackageName())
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
}
