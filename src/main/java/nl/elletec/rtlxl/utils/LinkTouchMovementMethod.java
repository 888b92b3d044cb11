/*
 * Shows every ColorClickableSpan in the text as pressed on touch down and as released on up or
 * cancel, then lets LinkMovementMethod handle the touch as usual.
 */
package nl.elletec.rtlxl.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that shows a {@link ColorClickableSpan} pressed while a finger is on it.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean down = action == MotionEvent.ACTION_DOWN;
            // All spans in the buffer change state together, not just the one under the finger.
            for (ColorClickableSpan span : buffer.getSpans(0, buffer.length(), ColorClickableSpan.class)) {
                span.setPressed(down);
            }
            // The redraw makes updateDrawState apply the new colour.
            widget.invalidate();
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
