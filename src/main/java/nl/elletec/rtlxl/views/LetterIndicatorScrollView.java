/*
 * Provides a vertical fast-scroll strip for a RecyclerView. A touch at height y moves the bubble
 * and handle to the same fraction of the strip and scrolls the list to the same fraction of its
 * items. Each list scroll moves them back to match the first visible item. The handle shows that
 * item's title from the adapter, or a heart icon for one reserved title. setRecyclerView must be
 * called first, with an adapter that implements TitleListener.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;

public class LetterIndicatorScrollView extends LinearLayout {

    @BindView(R.id.fastscroller_bubble) View mScrollIndicator;
    @BindView(R.id.fastscroller_handle) TextView mLetterIndicator;
    @BindView(R.id.fastscroller_heart) View mHeartIndicator;
    @BindView(R.id.fastscroller_handle_container) View mContainer;
    /**
     * The adapter supplies a title for each position, and the handle shows it.
     */
    public interface TitleListener {
        String getTitle(int position);
    }

    private RecyclerView recyclerView;
    private TitleListener titleListener;

    /**
     * One listener instance is created with the view and is registered on the list by
     * setRecyclerView.
     */
    private final PositionScrollListener scrollListener = new PositionScrollListener();

    public LetterIndicatorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterIndicatorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Inflates the indicator layout into this view, and ButterKnife then fills the four bound
        // fields from it.
        LayoutInflater.from(getContext()).inflate(R.layout.letter_indicator_view, this);
        ButterKnife.bind(this);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
        // The scroll listener is added before the adapter check, so the adapter has to be set on
        // the list before this call.
        if (!(this.recyclerView.getAdapter() instanceof TitleListener)) {
            throw new IllegalStateException("Adapter should implement TitleListener");
        }
        this.titleListener = (TitleListener) this.recyclerView.getAdapter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // setPosition runs first so that setRecyclerViewPosition reads the bubble's new Y.
            setPosition(event.getY());
            setRecyclerViewPosition(event.getY());
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setPosition(float y) {
        // The touch height becomes a fraction of the strip; for example, y 500 on a 1000 px strip
        // with a 100 px bubble puts the bubble at (1000 − 100) × 0.5 = 450.
        float position = y / getHeight();

        int indicatorY = (int) ((getHeight() - mScrollIndicator.getHeight()) * position);
        // The bubble moves only when the new Y is strictly inside the range, so at either end it
        // stays at its last position.
        if (indicatorY > 0 && indicatorY < getHeight() - mScrollIndicator.getHeight()) {
            mScrollIndicator.setY(indicatorY);
        }

        int containerY = (int) ((getHeight() - mContainer.getHeight()) * position);
        if (containerY > 0 && containerY < getHeight() - mContainer.getHeight()) {
            mContainer.setY(containerY);
        }

        // The title comes from the first visible item, and it is only updated when the list uses a
        // LinearLayoutManager.
        if (recyclerView != null && recyclerView.getLayoutManager() != null
                && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            String title = this.titleListener.getTitle(
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
            // A title equal to the liked-index string shows the heart; the letter text is left as
            // it was.
            if (title.equals(getContext().getResources().getString(R.string.search_liked_index))) {
                mHeartIndicator.setVisibility(VISIBLE);
            } else {
                mLetterIndicator.setText(title);
                mHeartIndicator.setVisibility(GONE);
            }
        }
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();

            float position;
            // A bubble at the top maps to item 0 and a bubble at the bottom maps to the fraction
            // 1; other touches use the touch fraction.
            if (mScrollIndicator.getY() == 0) {
                position = 0;
            } else {
                if (mScrollIndicator.getY() + mScrollIndicator.getHeight() >= getHeight()) {
                    position = 1;
                } else {
                    position = y / (float) getHeight();
                }
            }
            // The fraction times the item count gives the target, rounded down; for example, 0.25
            // of 200 items scrolls to 50.
            int targetPos = (int) (position * (float) itemCount);

            recyclerView.scrollToPosition(targetPos);
        }
    }

    private class PositionScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The layout manager is cast without a check here, so the list has to use a
            // LinearLayoutManager; 50 first visible out of 200 puts the handle a quarter of the
            // way down.
            float proportion = (float) ((LinearLayoutManager) LetterIndicatorScrollView.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition()
                    / LetterIndicatorScrollView.this.recyclerView.getAdapter().getItemCount();
            setPosition(getHeight() * proportion);
        }
    }
}
