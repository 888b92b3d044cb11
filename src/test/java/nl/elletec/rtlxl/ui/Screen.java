/*
 * Stateless static helpers: layout forces a size so lists bind their rows, and texts walks the
 * resulting view tree.
 */
package nl.elletec.rtlxl.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: lays a view out at a size and reads the texts shown under an id. */
public final class Screen {

    private Screen() {
    }

    public static <V extends View> V layout(V view, int width, int height) {
        // EXACTLY specs ignore the view's layout params, so the view is measured at the given size
        // and then placed at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /**
     * Depth-first, parent before children in child order; visibility is checked per view, so a
     * visible TextView inside an invisible group still counts, and no match gives an empty list.
     */
    public static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }
}
