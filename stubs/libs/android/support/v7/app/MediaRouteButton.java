/*
 * Stand-in for the support library's mediarouter (not served): the cast button of a toolbar.
 * It draws its remote indicator; with no routes on this host there is nothing to pick.
 */
package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MediaRouteButton extends ImageButton {

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }

    public void setRemoteIndicatorDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
    }
}
