/*
 * Draws a custom seek bar on top of a standard SeekBar. The SeekBar handles touch and holds the
 * progress, while a separate progress view is resized to the same 0 to 100 share of a background
 * view's width. Ad markers are placed over the bar at given percentages. The class listens to its
 * own SeekBar and passes start, change and stop events to an optional SeekBarListener. The three
 * bound child views must come from the inflated layout before any method is used.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;

import java.util.List;

public class RTLSeekBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.player_seekbar) SeekBar mSeekbar;
    @BindView(R.id.player_seekbar_progress) View mSeekbarProgress;
    @BindView(R.id.player_seekbar_background) View mSeekbarBackground;
    private SeekBarListener seekListener;
    /**
     * Ad marker views, keyed by their percentage.
     */
    private SparseArray<View> adViews = new SparseArray<>();

    public interface SeekBarListener{
        void onStartTracking(SeekBar seekBar);
        void onSeekChanged(SeekBar seekBar, int progress, boolean fromUser);
        void onStopTracking(SeekBar seekBar);
    }

    public RTLSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bar's views are its children in the layout, so they are bound once inflated; the class
     * then listens to its own SeekBar.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mSeekbar.setOnSeekBarChangeListener(this);
    }

    /**
     * Set seekbar progress 0-100
     */
    public void setProgress(int progress) {
        // Changing the SeekBar also fires onProgressChanged() with fromUser false when the value
        // differs, which resizes the bar again and notifies the listener.
        mSeekbar.setProgress(progress);
        updateProgressWidth(progress);
    }

    /**
     * Adds a marker on the seekbar for each ad position, given in percent.
     */
    public void setAds(List<Integer> adProgresses) {
        // Each marker is a white view with the seekbar_ad_with width, added to the progress view's
        // parent and then moved right once layout is done.
        for (final Integer ad : adProgresses) {
            final View adView = new View(getContext());
            adView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.white));
            adView.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.seekbar_ad_with), ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup)mSeekbarProgress.getParent()).addView(adView);
            // Posting waits for layout, since the background's width is 0 before that. With a 400
            // px background, an ad at 25 moves 100 px.
            adView.post(new Runnable() {
                @Override
                public void run() {
                    int width = (int)(mSeekbarBackground.getWidth() * (ad / 100.0));
                    adView.animate().translationX(width).setDuration(0).start();
                }
            });
            adViews.put(ad, adView);
        }
    }

    public void setOnSeekBarChangeListener(SeekBarListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Update custom view as well, and notify listener
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Keeps the custom bar in step with both user drags and changes made in code.
        updateProgressWidth(progress);

        if (seekListener != null) seekListener.onSeekChanged(seekBar, progress, fromUser);
    }

    public void updateProgressWidth(int progress) {
        ViewGroup.LayoutParams barParams = mSeekbarProgress.getLayoutParams();
        // The width is the same share of the background: progress 30 on a 500 px background gives
        // 150 px. Before layout the background is 0 wide, so the bar is 0 wide too.
        barParams.width = (int)(mSeekbarBackground.getWidth() * ((double)progress/100));
        mSeekbarProgress.setLayoutParams(barParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekListener != null) seekListener.onStartTracking(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekListener != null) seekListener.onStopTracking(seekBar);
    }
}
