/*
 * Draws a white stroked arc that grows clockwise from the top as progress rises. setProgress turns
 * a percentage into a sweep angle and asks for a redraw. draw paints the arc in the view's bounds,
 * inset by the stroke width.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sollevia.rtl5.rtlxl.R;

/**
 * Draws a circular progress bar to show the progress with 0-100 values.
 */
public class CircularProgressBar extends View
{
	private Paint paint;
	private float sweepAngle;
	private float strokeWidth;

	public CircularProgressBar(Context context)
	{
		super(context);
		initPaint();
	}

	public CircularProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint()
	{
		this.strokeWidth = getContext().getResources().getDimension(R.dimen.overlay_progress_circular_width);

		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
	}

	public void setProgress(int progress)
	{
		// Example: 25 gives 90 degrees, a quarter circle; values outside 0 to 100 pass through
		// unchanged into the angle.
		this.sweepAngle = progress * 360f / 100f;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		// A start angle of -90 begins at twelve o'clock; insetting the oval by the stroke width
		// keeps the stroke inside the view.
		canvas.drawArc(new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth), -90, sweepAngle, false, paint);
	}
}
