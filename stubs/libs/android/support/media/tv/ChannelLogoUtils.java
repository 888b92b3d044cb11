/*
 * Stand-in for the support library's android.support.media.tv.ChannelLogoUtils
 * (support-tv-provider is not served): writes a channel's logo to the TV provider as PNG.
 */
package android.support.media.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.tv.TvContract;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public final class ChannelLogoUtils {
    private ChannelLogoUtils() {
    }

    public static boolean storeChannelLogo(Context context, long channelId, Bitmap logo) {
        try (OutputStream out = context.getContentResolver().openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            return logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | RuntimeException e) {
            Log.i("ChannelLogoUtils", "Failed to store the logo of channel " + channelId, e);
            return false;
        }
    }
}
