/*
 * Draws a fixed-size round indicator: a white filled disc, then a dark pie wedge sweeping
 * clockwise from the top, then a dark ring outlining the wedge area. The size is worked out once
 * in init and forced in onMeasure, so parent constraints never change it. Only sweepAngle changes
 * how much of the wedge is drawn.
 */
package nl.elletec.dashvideoplayer.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RTLAdIndicator extends View {

    private int size;
    RectF bounds;
    RectF arcBounds;
    Paint paint;
    private int adCount;


    float sweepAngle = 0;
    private float startAngle = 0;
    private float maxAngle = 360;


    public RTLAdIndicator(Context context) {
        super(context);
        init();
    }


    public RTLAdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RTLAdIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 30 dp in pixels, truncated to an int; at density 2.0 this is 60 px.
        size = (int) (30 * getContext().getResources().getDisplayMetrics().density);
        bounds = new RectF(0, 0, size, size);
        // Insets the wedge and ring by 10% on each side; with a 60 px size they span 6 to 54 px.
        arcBounds = new RectF(size * 0.1f, size * 0.1f, size * 0.9f, size * 0.9f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so layout_width and layout_height have no effect on the
        // measured size.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        // Style is set again on every draw because the same Paint is left in STROKE mode at the
        // end of the previous onDraw.
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 255, 255);
        canvas.drawOval(bounds, paint);


        // Filled sweep starting at the top of the circle
        paint.setARGB(255, 51, 51, 51);
        // -90 degrees is twelve o'clock; a sweepAngle of 90 fills the top-right quarter, and
        // useCenter true makes it a pie slice rather than a bare arc.
        canvas.drawArc(arcBounds,-90, sweepAngle , true, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getContext().getResources().getDisplayMetrics().density);
        canvas.drawOval(arcBounds, paint);


    }

}
