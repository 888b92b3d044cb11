package nl.elletec.rtlxl.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tidies a card footer: empty texts are hidden, a separator dot shows only between two shown texts
 * and the footer itself hides when it shows no text.
 */
public final class ViewVisibilityHelper {

    private ViewVisibilityHelper() {
    }

    /** Shows a screen's title in its toolbar's own title text (R.id.toolbar_title). */
    public static void setTitle(android.support.v7.widget.Toolbar toolbar, String title) {
        TextView titleView = toolbar.findViewById(com.sollevia.rtl5.rtlxl.R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The parts are the footer's texts followed by its dots; dot i sits between text i and text
     * i + 1 in the layout.
     */
    public static void updateVisibility(View container, View... parts) {
        List<TextView> texts = new ArrayList<>();
        List<View> dots = new ArrayList<>();
        for (View part : parts) {
            if (part instanceof TextView) {
                texts.add((TextView) part);
            } else {
                dots.add(part);
            }
        }
        boolean[] shown = new boolean[texts.size()];
        boolean any = false;
        for (int i = 0; i < texts.size(); i++) {
            shown[i] = !TextUtils.isEmpty(texts.get(i).getText());
            texts.get(i).setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            any |= shown[i];
        }
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setVisibility(anyShown(shown, 0, i + 1) && anyShown(shown, i + 1, shown.length)
                    ? View.VISIBLE : View.GONE);
        }
        container.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    public static void updateFooter(View container, TextView subtitle, TextView footer, TextView duration, View dot1, View dot2) {
        updateVisibility(container, subtitle, footer, duration, dot1, dot2);
    }

    private static boolean anyShown(boolean[] shown, int from, int to) {
        for (int i = from; i < to && i < shown.length; i++) {
            if (shown[i]) {
                return true;
            }
        }
        return false;
    }
}
