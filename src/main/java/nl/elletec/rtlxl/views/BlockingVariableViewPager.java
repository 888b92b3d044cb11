/*
 * A ViewPager whose swiping can be switched off and whose height follows the current page. While
 * swipeLocked is set, touch handling, touch interception and horizontal scroll queries all report
 * false. Arrow-key scrolling is reported as handled without moving, so the page stays put.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BlockingVariableViewPager extends ViewPager {

    private boolean swipeLocked;

    public BlockingVariableViewPager(Context context) {
        super(context);
    }

    public BlockingVariableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // wraps the pager's height to the measured height of the current page; the first pass makes
    // the pages, so the current one is there to measure
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pages must be tagged with their position for this lookup; an untagged current page
        // leaves the parent's height spec in force.
        View tab = findViewWithTag(getCurrentItem());
        if (tab != null) {
            // An UNSPECIFIED height lets the page report its natural height, which then becomes an
            // exact spec for the second pass.
            tab.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(tab.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean getSwipeLocked() {
        return swipeLocked;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }


    @Override
    public boolean arrowScroll(int direction) {
        // When locked, this returns true without calling super, so the key counts as consumed and
        // the page does not change.
        return swipeLocked || super.arrowScroll(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !swipeLocked && super.canScrollHorizontally(direction);
    }
}
