/*
 * A FrameLayout whose height always follows its measured width by a height-to-width ratio. The
 * ratio is read from the FrameLayoutRatio attributes when the view is built and defaults to 3:4.
 */
package com.valraro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FrameLayoutWidthRatio extends FrameLayout {

    private int heightRatio;
    private int widthRatio;

    public FrameLayoutWidthRatio(Context context) {
        this(context, null);
    }

    public FrameLayoutWidthRatio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayoutWidthRatio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameLayoutRatio, 0, 0);

        // In edit mode (the layout preview) the attributes are not read, and the 3:4 default is
        // used instead.
        if (!isInEditMode()) {
            heightRatio = a.getInt(R.styleable.FrameLayoutRatio_fl_height, 3);
            widthRatio = a.getInt(R.styleable.FrameLayoutRatio_fl_width, 4);
        } else {
            heightRatio = 3;
            widthRatio = 4;
        }
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The multiplication runs before the integer division, so rounding happens only once. For
        // example, a width of 400 with a 3:4 ratio gives 400 * 3 / 4 = 300.
        final int h = View.MeasureSpec.getSize(widthMeasureSpec) * heightRatio / widthRatio;
        // The width spec is passed on unchanged. The height spec is forced to EXACTLY, so any
        // height constraint from the parent is ignored.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }
}
