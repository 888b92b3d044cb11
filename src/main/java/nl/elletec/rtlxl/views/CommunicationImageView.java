/*
 * An image view whose height is always 6/16 of the width it is offered, rounded up, whatever its
 * drawable or height spec.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CommunicationImageView extends AppCompatImageView
{
	public CommunicationImageView(Context context)
	{
		super(context);
	}

	public CommunicationImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CommunicationImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 320 gives 120; width 100 gives 37.5, rounded up to 38.
        int height = (int) Math.ceil(width * 6d / 16d);
        setMeasuredDimension(width, height);
    }
}
