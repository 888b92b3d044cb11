/*
 * Measures the image at a 16:9 ratio, either taking the height from the given width or the width
 * from the given height.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.sollevia.rtl5.rtlxl.AppResources;
import com.valraro.tfimageview.TFImageView;

public class ImageView16x9 extends TFImageView {

    private boolean mMatchWidth;

    public ImageView16x9(Context context) {
        this(context, null);
    }

    public ImageView16x9(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView16x9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, AppResources.Styleable.ImageView16x9, defStyle, 0);

        // The ratio follows the width unless the attribute says otherwise.
        mMatchWidth = attributes.getBoolean(0, true);

        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width;
        int height;

        if (mMatchWidth) {
            // Only the size of the spec is used, whatever its mode; for example, a width of 1080
            // gives 1080 × 9 / 16 = 607.5, rounded up to 608.
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = (int) Math.ceil((width * 9.0) / 16.00);
        } else {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            // With a height of 9 the width becomes 16; the ceiling rounds any fraction up.
            width = (int) Math.ceil((height * 16.0) / 9.00);
        }

        setMeasuredDimension(width, height);
    }
}
