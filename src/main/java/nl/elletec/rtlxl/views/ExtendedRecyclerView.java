/*
 * A RecyclerView that moves a view up and out of sight as the list scrolls and slides newly
 * revealed items in from below. Its own scroll listener keeps a running scroll offset, clamps the
 * attached view's translation between fully shown and fully hidden, and snaps it to one end when
 * scrolling stops. The same listener animates, staggered in time, each child whose adapter
 * position is beyond the highest one seen so far. The view part acts only after
 * setQuickReturnView; the item animation runs without it whenever animations are enabled.
 */
package nl.elletec.rtlxl.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import nl.elletec.rtlxl.AnimationSettings;

public class ExtendedRecyclerView extends RecyclerView
{
	private View quickReturnView;
	/**
	 * Measured once in setQuickReturnView; the view's translation ranges from minus this value up
	 * to 0.
	 */
	private int quickReturnHeight;
	/**
	 * Cleared on the first drag, when the items already on screen are recorded so they do not
	 * slide in.
	 */
	private boolean awaitingFirstScroll;
	private boolean animating;

	/**
	 * Minus the total downward scroll, kept at or below 0; 0 means the list is at its top.
	 */
	private int totalScrollY;
	private int lastScrollDy;
	/**
	 * Together with translationAtStart, records the scroll offset and view translation at the
	 * start of the current gesture or at the last change of direction; the view's translation is
	 * measured from this pair.
	 */
	private int touchStartOffset;
	private int translationAtStart;

	/**
	 * Highest adapter position already shown; children beyond it get the slide-in.
	 */
	private int lastVisiblePosition;

	public ExtendedRecyclerView(Context context)
	{
		super(context);
		init();
	}

	public ExtendedRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ExtendedRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		awaitingFirstScroll = true;
		setOnScrollListener(new QuickReturnScrollListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			// A new touch starts a new gesture base and stops any running snap, so the finger
			// drives the view from where it is.
			touchStartOffset = totalScrollY;
			if (quickReturnView != null)
			{
				quickReturnView.animate().cancel();
				translationAtStart = (int) quickReturnView.getTranslationY();
			}
		}

		return super.onTouchEvent(ev);
	}

	public void updateLastVisiblePosition()
	{
		// A LinearLayoutManager, GridLayoutManager included, answers directly; otherwise the
		// highest position among attached children is taken, and the stored value is never
		// lowered.
		if (getLayoutManager() instanceof LinearLayoutManager)
		{
			lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		}
		else
		{
			for (int index = getChildCount() - 1; index >= 0; index--)
			{
				final int childIndex = getChildAdapterPosition(getChildAt(index));
				lastVisiblePosition = Math.max(lastVisiblePosition, childIndex);
			}
		}
	}

	public void setQuickReturnView(View quickReturnView)
	{
		this.quickReturnView = quickReturnView;
		measureView(this.quickReturnView);
		// The view must be non-null; its height comes from the measure done here, so it need not
		// have been laid out yet.
		this.quickReturnHeight = this.quickReturnView.getMeasuredHeight();
	}

	public int getQuickReturnViewHeight()
	{
		return quickReturnHeight;
	}

	public static void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED, so a fixed width in the params is used exactly, and
		// match-parent or wrap-content widths are left unbounded.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive height counts as fixed; 0, match parent and wrap content are measured
		// unbounded.
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		}
		else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	public void animateQuickReturn(int targetY)
	{
		// Example: with height 100 and total scroll -40, hiding to -100 is refused since -100 <
		// -40; showing at 0 is never refused because totalScrollY never rises above 0.
		if (quickReturnView == null || targetY < totalScrollY) return;

		quickReturnView.animate().cancel();
		// The listener clears itself and the animating flag when the animation ends; while the
		// flag is set, onScrolled leaves the translation alone.
		quickReturnView.animate().setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				quickReturnView.animate().setListener(null);
				animating = false;
			}
		});
		quickReturnView.animate().translationY(targetY);
		animating = true;
	}

	private class QuickReturnScrollListener extends RecyclerView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
			// The first drag records which items are already visible, so only items revealed later
			// get the slide-in.
			if (newState == SCROLL_STATE_DRAGGING && awaitingFirstScroll)
			{
				updateLastVisiblePosition();
				awaitingFirstScroll = false;
			}

			if (quickReturnView == null) return;
			if (newState == SCROLL_STATE_IDLE)
			{
				// snap quickReturnView
				float translationY = quickReturnView.getTranslationY();
				if (translationY == 0 && translationY == quickReturnHeight) return; // let's not waste resources starting an animator
				// Snaps to shown when the view is less than half hidden or the list is within one
				// view height of its top, and to hidden otherwise. Example: with height 100, a
				// translation of -30 snaps to 0, while -70 at scroll -500 snaps to -100. Integer
				// division applies, so a height of 101 sets the threshold at -50.
				if (translationY > -quickReturnHeight / 2 || -totalScrollY < quickReturnHeight)
					animateQuickReturn(0);
				else
					animateQuickReturn(-quickReturnHeight);
			}
			else
			{
				// Any drag or fling cancels a running snap so scrolling moves the view again.
				quickReturnView.animate().cancel(); // stop animation
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			// sync quickReturnView
			if (quickReturnView != null && !animating)
			{
				totalScrollY -= dy;
				if (totalScrollY > 0) totalScrollY = 0;

				// On a change of direction the base is reset, so the view continues from where it
				// is instead of jumping. lastScrollDy changes only here and keeps the sign of the
				// current direction.
				if (lastScrollDy <= 0 && dy > 0 || lastScrollDy >= 0 && dy < 0)
				{
					touchStartOffset = totalScrollY;
					translationAtStart = (int) quickReturnView.getTranslationY();

					lastScrollDy = dy;
				}

				// The translation is the base plus the scroll since the base, clamped to minus the
				// height up to 0. Example: with height 100 and base translation 0 at offset -200,
				// scrolling to -260 gives -60, and scrolling to -350 gives -150, clamped to -100.
				quickReturnView.setTranslationY(Math.min(0, Math.max(-quickReturnHeight, translationAtStart + totalScrollY - touchStartOffset)));
			}

			// stop if animation is disabled
			if (!AnimationSettings.areAnimationsEnabled()) return;

			// animate newly added views
			final int lastVisiblePosition;
			int lastPosition = ExtendedRecyclerView.this.lastVisiblePosition;
			// With nothing recorded yet, the layout manager's last visible item is used for this
			// pass only; the field stays unchanged.
			if (lastPosition == 0)
				if (getLayoutManager() instanceof LinearLayoutManager)
					lastPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
			lastVisiblePosition = lastPosition;

			int nextDelay = 0;
			// Walks children from the bottom up and stops at the first one already shown, so only
			// the trailing run of new items animates. Each starts 300 pixels lower and rises over
			// 400 ms, each 100 ms after the one below it.
			for (int index = getChildCount() - 1; index >= 0; index--)
			{
				final View child = getChildAt(index);
				final int childIndex = getChildAdapterPosition(child);
				if (childIndex > lastVisiblePosition)
				{
					child.setTranslationY(300);
					child.animate().setDuration(400).setStartDelay(nextDelay).translationY(0);
					nextDelay += 100;
					ExtendedRecyclerView.this.lastVisiblePosition = Math.max(ExtendedRecyclerView.this.lastVisiblePosition, childIndex);
				}
				else
				{
					// An already shown child has its translation reset to 0 only when it carries a
					// view Animation that has ended.
					if (child.getAnimation() != null
							&& child.getAnimation().hasEnded()
						)
					{
						child.setTranslationY(0);
					}
					break;
				}
			}
		}
	}
}
