/*
 * A button that takes its typeface from the app configuration, chosen by a font-style attribute.
 * It also skips its background's state animation the first time its drawable state is built.
 * Typeface values 0 to 2 are used as given, values 3 to 6 throw, and any other value falls back to
 * 0.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.sollevia.rtl5.rtlxl.R;
import com.sollevia.rtl5.rtlxl.ResourceIds;

import nl.elletec.rtlxl.helpers.ConfigHelper;
import nl.elletec.rtlxl.utils.DrawableUtils;

public class RtlButton extends AppCompatButton {

    /**
     * True until the first onCreateDrawableState call schedules a jump, then cleared so the jump
     * is scheduled once per button.
     */
    private boolean pendingStateJump = true;

    /**
     * Uses the theme's xlButtonStyle attribute by default; XL_Button is the fallback style when
     * the theme sets none.
     */
    public RtlButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.xlButtonStyle);
    }

    public RtlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the FontStyle styleable holds the typeface value, and 0 is used when it is
        // absent.
        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FontStyle, defStyleAttr, R.style.XL_Button);
        int typeface = arr.getInt(0, 0);
        if (typeface == 0) {
            typeface = 0;
        } else if (typeface == 1) {
            typeface = 1;
        } else if (typeface == 2) {
            typeface = 2;
        } else if (typeface == 3) {
            throw new UnsupportedOperationException("Buttons don't support monolina font.");
        } else if (typeface == 4) {
            throw new UnsupportedOperationException("Buttons don't support monolina font.");
        } else if (typeface == 5) {
            throw new UnsupportedOperationException("Buttons don't support monolina font.");
        } else if (typeface == 6) {
            throw new UnsupportedOperationException("Buttons don't support monolina font.");
        } else {
            typeface = 0;
        }
        // Skipped in the layout editor, so the preview does not call into ConfigHelper.
        if (!isInEditMode()) {
            setTypeface(ConfigHelper.getInstance().getTypeface(typeface));
        }
        arr.recycle();
    }

    @Override
    public void setBackground(Drawable drawable) {
        if (isInEditMode()) {
            DrawableUtils.prepareForEditMode(drawable);
        }
        super.setBackground(drawable);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace);
        if (pendingStateJump) {
            // skip the background's state transition on first display
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpDrawableStates();
                }
            }, 1);
            pendingStateJump = false;
        }
        return drawableState;
    }

    private void jumpDrawableStates() {
        Drawable background = getBackground();
        // RippleDrawable exists from API 21 on. After the ripple jumps, its first layer is checked
        // too, because a state list inside the ripple has its own transitions.
        if (Build.VERSION.SDK_INT >= 21 && background instanceof RippleDrawable) {
            RippleDrawable ripple = (RippleDrawable) background;
            ripple.jumpToCurrentState();
            if (ripple.getNumberOfLayers() > 0) {
                background = ripple.getDrawable(0);
            }
        }
        if (background instanceof StateListDrawable) {
            ((StateListDrawable) background).jumpToCurrentState();
        }
    }
}
