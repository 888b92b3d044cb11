/*
 * Shows a frame-by-frame loading animation. The constructor inflates the indicator layout into
 * this view, and onFinishInflate() finds its image, gives it the animated drawable and starts the
 * animation, except in the layout editor's preview mode.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollevia.rtl5.rtlxl.R;

public class ProgressLayout extends LinearLayout {

    private AnimationDrawable animation;
    private ImageView imageView;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.progress_indicator, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The image only exists after the constructor's inflate. The AnimationDrawable is read
        // back from the background that was just set.
        imageView = (ImageView)findViewById(R.id.image_view_activity);
        imageView.setBackgroundResource(R.drawable.progress_animation);
        animation = (AnimationDrawable)imageView.getBackground();
        if(!isInEditMode()) {
            startAnimation();
        }
    }

    public void startAnimation () {
        // Restores full opacity before starting, so the image is visible even if its alpha was
        // lowered elsewhere.
        imageView.setAlpha(1f);
        animation.start();
    }
}
