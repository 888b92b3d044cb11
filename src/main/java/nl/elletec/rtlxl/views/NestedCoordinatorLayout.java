package nl.elletec.rtlxl.views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Works as a CoordinatorLayout that is also a nested-scrolling child, so scrolls from inner views
 * reach both its own behaviors and its parent. For each start, pre-scroll, scroll, fling and stop
 * event, the superclass handles it first and the NestedScrollingChildHelper then passes it up.
 * Boolean results are combined with OR, and consumed distances are added together. Both the
 * touch-only overloads and the overloads with a scroll type are covered. Each constructor creates
 * the helper before enabling nested scrolling, because setNestedScrollingEnabled delegates to it.
 */
public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild {
    private NestedScrollingChildHelper scrollHelper;

    public NestedCoordinatorLayout(Context context) {
        super(context);
        scrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // The superclass runs before the OR, so its behaviors are always asked and the parent
        // scroll is always started; the inner child keeps scrolling if either side accepts.
        boolean result = super.onStartNestedScroll(child, target, nestedScrollAxes);
        return startNestedScroll(nestedScrollAxes) || result;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        boolean result = super.onStartNestedScroll(child, target, axes, type);
        // The typed form starts the parent scroll for the same input type, so touch and fling
        // scrolls are tracked apart.
        return scrollHelper.startNestedScroll(axes, type) || result;
    }



    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        // Stops the parent scroll that onStartNestedScroll began.
        stopNestedScroll();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        // The type is passed on, so the outer parent's nested scroll of that type is stopped.
        scrollHelper.stopNestedScroll(type);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Separate arrays keep the behaviors' and the parent's consumed values apart; for example,
        // if behaviors take 30 of dy 60 and the parent takes 20, consumed[1] becomes 50.
        int[][] consumedValues = new int[2][2];
        super.onNestedPreScroll(target, dx, dy, consumedValues[0]);
        // The parent is offered the full dx and dy, not what the behaviors left over.
        dispatchNestedPreScroll(dx, dy, consumedValues[1], null);
        consumed[0] = consumedValues[0][0] + consumedValues[1][0];
        consumed[1] = consumedValues[0][1] + consumedValues[1][1];
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int[][] consumedValues = new int[2][2];
        super.onNestedPreScroll(target, dx, dy, consumedValues[0], type);
        // Same summing as the touch-only overload, with the input type passed to both the
        // behaviors and the parent.
        scrollHelper.dispatchNestedPreScroll(dx, dy, consumedValues[1], null, type);
        consumed[0] = consumedValues[0][0] + consumedValues[1][0];
        consumed[1] = consumedValues[0][1] + consumedValues[1][1];
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // The parent receives the same consumed and unconsumed values the inner child reported.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // The type is passed through, so the outer parent receives a fling's scroll as non-touch.
        scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean result = super.onNestedPreFling(target, velocityX, velocityY);
        // The fling is reported as handled if the behaviors or the parent take it.
        return dispatchNestedPreFling(velocityX, velocityY) || result;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean result = super.onNestedFling(target, velocityX, velocityY, consumed);
        // The consumed flag from the inner child is passed through unchanged to the parent.
        return dispatchNestedFling(velocityX, velocityY, consumed) || result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
