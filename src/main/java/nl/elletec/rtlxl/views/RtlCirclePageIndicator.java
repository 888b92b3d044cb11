/*
 * Draws one outlined circle per page of a bound ViewPager, plus a filled circle that slides with
 * the scroll position. It registers itself as the pager's page change listener, stores the page
 * and scroll offset from those callbacks, redraws, and forwards each callback to an optional
 * outside listener. setViewPager must run before setCurrentItem, and drawing or content-sized
 * measuring shows nothing without it. The current page is kept in saved instance state.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.sollevia.rtl5.rtlxl.ResourceIds;

/**
 * Circle page indicator. With paint mode 1 the circles of all pages up to
 * the current one are filled as well.
 */
public class RtlCirclePageIndicator extends View implements PageIndicator {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int strokeWidth = 2;

    private float radius;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private boolean centered = true;

    private int paintMode;

    private int fillColor;

    /**
     * Page the highlight starts from and the fraction of the way to the next page, both set by
     * onPageScrolled.
     */
    private int currentPage;
    private float positionOffset;

    /**
     * Last ViewPager scroll state; onPageSelected moves the highlight only while this is idle.
     */
    private int scrollState;

    public RtlCirclePageIndicator(Context context) {
        this(context, null);
    }

    public RtlCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtlCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources res = getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        // 6dp in pixels, used when the layout sets no radius.
        int defaultRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);

        final TypedArray array = context.obtainStyledAttributes(attrs,
                ResourceIds.Styleable.RtlCirclePageIndicator, defStyle, 0);

        // The same colour is used for outlines and fills.
        fillColor = array.getColor(0, Color.WHITE);

        // Attribute indices: 0 colour, 1 radius, 2 paint mode.
        radius = array.getDimensionPixelSize(1, defaultRadius);
        paintMode = array.getInt(2, 0);
        array.recycle();

        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);

        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }

        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // If the adapter shrank below the stored page, the pager moves to the last page and this
        // frame is skipped. The invalidate in setCurrentItem brings a redraw with a valid page.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        final int width = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        // A pitch of three radii is one circle's diameter plus a gap of one radius.
        final float pitch = 3F * radius;
        float cy = paddingTop + radius;
        float cx = paddingLeft + radius;

        if (centered) {
            // Centers a block of count times pitch within the padded width. With width 300, no
            // padding, radius 10 and three pages: pitch is 30 and the offset is 150 - 45 = 105, so
            // the circles sit at x 115, 145 and 175.
            final float centeringOffset = (width - paddingLeft - paddingRight) / 2F - ((count * pitch) / 2F);
            cx += centeringOffset;
        }

        final int page = currentPage;
        for (int i = 0; i < count; i++) {
            float drawLong = cx + (i * pitch);
            // The outline radius is reduced by the stroke width, so the ring stays inside the area
            // the full-radius fill covers.
            canvas.drawCircle(drawLong, cy, radius - strokeWidth, strokePaint);
            if (paintMode == 1 && i <= page) {
                canvas.drawCircle(drawLong, cy, radius, fillPaint);
            }
        }
        drawHighlight(canvas, pitch, cy, cx, page);
    }

    private void drawHighlight(Canvas canvas, float pitch, float cy, float cx, int page) {
        // The highlight moves linearly between pages. With the figures above, page 1 at offset 0.5
        // lands at 115 + 45 = 160, halfway between the second and third circles.
        float drawLong = cx + (page * pitch + positionOffset * pitch);
        canvas.drawCircle(drawLong, cy, radius, fillPaint);
    }

    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager returns early, so this view is never added to it as a listener
        // twice.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        // An adapter is required because drawing and measuring read its page count without a null
        // check.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Throws before a pager is bound; otherwise moves the pager and redraws at the given page.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void onDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already moves the highlight smoothly; taking the
        // selected page then would make it jump before the scroll ends.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (viewPager != null) {
            final int count = viewPager.getAdapter().getCount();

            // Content width is count diameters plus count - 1 gaps of one radius, plus one pixel
            // against truncation: three pages of radius 10 need 60 + 20 + 1 = 81 px. AT_MOST caps
            // this at the offered size.
            result = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1F);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // One diameter plus vertical padding and one pixel; radius 10 with no padding gives 21
            // px.
            result = (int) (radius * 2F + getPaddingTop() + getPaddingBottom() + 1F);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        currentPage = ss.currentPage;
        // Only the page is restored, and positionOffset keeps its current value.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.currentPage = currentPage;
        return ss;
    }

    static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            // Reads the page after the superclass state, in the same order writeToParcel writes
            // it.
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
