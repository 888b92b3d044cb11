/*
 * Static helpers for a TV media player: a short text label for an ExoPlayer Format, the screen's
 * pixel size, the system caption settings and dp-to-pixel conversion. describeFormat picks its
 * parts by container MIME type and folds them together with joinParts, which drops empty parts so
 * that missing fields leave no stray commas. getScreenSize either returns a fixed 4K size for one
 * TV model or measures the default display through getDisplaySize, which picks a reader by SDK
 * level. A shared CookieManager is set up once when the class loads.
 */
package com.quaradex.androidtv;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Locale;

@SuppressWarnings("unused")
public class MediaUtils {
    /**
     * Shared by the whole class; the static block below sets its policy once, on class load, so
     * that it accepts cookies only from the server that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public static class Interpolator {
        /**
         * Linear interpolation: returns the y on the line through (x1,y1) and (x2,y2) at x.
         * Example: x1=0, x2=10, y1=100, y2=200, x=5 gives 100 + 100*5/10 = 150. Equal x1 and x2
         * divide by zero, which in double arithmetic gives infinity or NaN rather than an
         * exception.
         */
        public static double interpolate(double x1, double x2, double y1, double y2, double x) {
            return y1 + ((y2 - y1) * (x - x1) / (x2 - x1));
        }
    }

    /**
     * Video labels use resolution, bitrate and id; audio labels use language, channels and sample
     * rate, bitrate and id; all other types use language, bitrate and id. Example: audio in "en"
     * with 2 channels at 48000 Hz and no bitrate or id gives "en, 2ch, 48000Hz".
     */
    public static String describeFormat(Format format) {
        final String descriptor;
        if (MimeTypes.isVideo(format.containerMimeType)) {
            descriptor =  joinParts(joinParts(describeResolution(format), describeBitrate(format)), describeId(format));
        } else if (MimeTypes.isAudio(format.containerMimeType)) {
            descriptor =  joinParts(joinParts(joinParts(describeLanguage(format), describeAudio(format)),
                    describeBitrate(format)), describeId(format));
        } else {
            descriptor =  joinParts(joinParts(describeLanguage(format), describeBitrate(format)), describeId(format));
        }
        // Every part came back empty, so a fixed word is returned instead of an empty label.
        return descriptor.length() == 0 ? "unknown" : descriptor;
    }

    private static String describeResolution(Format format) {
        // A part is left out when either dimension is unset.
        return format.width != Format.NO_VALUE && format.height != Format.NO_VALUE ? (format.width + "x" + format.height) : "";
    }

    /**
     * Both channel count and sample rate must be set, or the whole part is dropped.
     */
    private static String describeAudio(Format format) {
        return format.channelCount != Format.NO_VALUE && format.sampleRate != Format.NO_VALUE
                ? (format.channelCount + "ch, " + format.sampleRate + "Hz") : "";
    }

    private static String describeLanguage(Format format) {
        // "und" is the ISO 639 code for an undetermined language, so it is treated the same as no
        // language.
        return !TextUtils.isEmpty(format.language) && !"und".equals(format.language)
                ? format.language : "";
    }

    private static String describeBitrate(Format format) {
        // Bitrate is in bits per second and is divided by one million, with two decimals.
        // Locale.US keeps the decimal point a dot on every device; for example, 2500000 gives
        // "2.50Mbit".
        return format.bitrate == Format.NO_VALUE ? "" : String.format(Locale.US, "%.2fMbit",
                format.bitrate / 1000000f);
    }

    /**
     * An empty side returns the other side unchanged, so nested calls skip missing parts. Example:
     * ("", "5.00Mbit") gives "5.00Mbit", and ("en", "5.00Mbit") gives "en, 5.00Mbit".
     */
    private static String joinParts(String part1, String part2) {
        final String result;
        if (part1.length() == 0) {
            result = part2;
        } else if (part2.length() == 0) {
            result = part1;
        } else {
            result = part1 + ", " + part2;
        }
        return result;
    }

    private static String describeId(Format format) {
        // The id is wrapped in parentheses with a leading space; a null id adds nothing.
        return format.id == null ? "" : " (" + format.id + ")";
    }

    public static Point getScreenSize(Context context) {
        Point screenDisplaySize;
        // BRAVIA models that report the qfhd panel feature get 3840x2160 directly, without
        // querying the display.
        if (Util.MODEL != null && Util.MODEL.startsWith("BRAVIA") && context.getPackageManager().hasSystemFeature("com.sony.dtv.hardware.panel.qfhd")) {
            screenDisplaySize = new Point(3840, 2160);
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            screenDisplaySize = getDisplaySize(display);
        }
        return screenDisplaySize;
    }

    /**
     * Readers are picked by Util.SDK_INT: 23 and up read the physical size of a display mode, 17
     * to 22 the real size, 16 getSize, and anything older the width and height getters.
     */
    public static Point getDisplaySize(Display display){
        Point outSize = new Point();
        if (Util.SDK_INT >= 23) {
            readPhysicalSize(display, outSize);
        } else if (Util.SDK_INT >= 17) {
            readRealSize(display, outSize);
        } else if (Util.SDK_INT >= 16) {
            readSize(display, outSize);
        } else {
            readLegacySize(display, outSize);
        }
        return outSize;
    }

    @TargetApi(23)
    private static void readPhysicalSize(Display display,Point outSize){
        final Display.Mode[] modes = display.getSupportedModes();
        // With no supported modes, outSize keeps the (0,0) it was created with; otherwise the
        // first mode in the list is used.
        if(modes.length > 0){
            final Display.Mode mode = modes[0];
            outSize.x=mode.getPhysicalWidth();
            outSize.y=mode.getPhysicalHeight();
        }
    }

    @TargetApi(17)
    private static  void readRealSize(Display display , Point outSize){
        display.getRealSize(outSize);
    }

    @TargetApi(16)
    private static void readSize(Display display,Point outSize){
        display.getSize(outSize);
    }

    private static void readLegacySize(Display display,Point outSize){
        // On the oldest API levels only these getters exist.
        outSize.x = display.getWidth();
        outSize.y = display.getHeight();
    }

    /**
     * Get system caption scale factor
     */
    @TargetApi(19)
    public static float getCaptionFontScale(Context context) {
        CaptioningManager captioningManager =
                (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        // Needs API 19, where CaptioningManager gives the font scale the user chose in system
        // caption settings.
        return captioningManager.getFontScale();
    }

    /**
     * Get system caption style
     */
    @TargetApi(19)
    public static CaptionStyleCompat getCaptionStyle(Context context) {
        CaptioningManager captioningManager =
                (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        // The framework caption style is converted to ExoPlayer's CaptionStyleCompat so that it
        // can be applied to ExoPlayer subtitles.
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    /**
     * Converts dp to px.
     */
    public static float dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density; for example, 10 dp at density 2.0
        // gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
