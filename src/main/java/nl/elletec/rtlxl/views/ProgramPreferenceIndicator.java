/*
 * Shows a program's favourite count as up to three heart icons, and switches to a count label once
 * the count exceeds three. setFavoriteCount sets the label text, and updateHearts either fills
 * hearts or switches to the expanded state. expand and collapse animate between the two looks over
 * 500 ms. The expanded flag makes each transition run only once per change of state.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.RTLApplication;

public class ProgramPreferenceIndicator extends LinearLayout
{
  private int favoriteCount;
  private ImageView heartIcon1, heartIcon2, heartIcon3;
  private TextView countText;
  /**
   * Tracks whether the label is currently showing in place of the hearts, so expand and collapse
   * are never started twice in a row.
   */
  private boolean expanded;

  private float originalX;

  public ProgramPreferenceIndicator(final Context context) {
    this(context, null);
  }

  public ProgramPreferenceIndicator(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProgramPreferenceIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Inflates the layout file and set up the views and references.
   */
  private void initViews() {
    // The inflated layout must contain the label and all three heart ids, because every later
    // method uses these references without null checks.
    inflate(this.getContext(), R.layout.program_preference_indicator, this);
    countText = findViewById(R.id.program_preferences_indicator);
    heartIcon1 = findViewById(R.id.program_preferences_indicator1);
    heartIcon2 = findViewById(R.id.program_preferences_indicator2);
    heartIcon3 = findViewById(R.id.program_preferences_indicator3);
  }

  public void setFavoriteCount(final int count) {
    this.favoriteCount = count;
    // The label is always updated, for example "5x"; while the hearts are shown it is only hidden
    // through its alpha.
    countText.setText(count + "x");
    updateHearts();
  }

  /**
   * Sets the correct animation state and image for the hearts.
   */
  private void updateHearts() {
    // A negative count only collapses and leaves the heart images as they were.
    if (favoriteCount < 0) {
      if (expanded) {
        collapse();
      }
    } else if (this.favoriteCount == 0) {
            /*# Favorites: 0*/
      if (expanded) {
        collapse();
      }
      // For counts 0 to 3, the hearts fill from the left; for example, 2 gives full, full, empty.
      setHeartIcon(heartIcon1, false);
      setHeartIcon(heartIcon2, false);
      setHeartIcon(heartIcon3, false);
    } else if (this.favoriteCount == 1) {
            /*# Favorites: 1*/
      if (expanded) {
        collapse();
      }
      setHeartIcon(heartIcon1, true);
      setHeartIcon(heartIcon2, false);
      setHeartIcon(heartIcon3, false);
    } else if (favoriteCount == 2) {
            /*# Favorites: 2*/
      if (expanded) {
        collapse();
      }
      setHeartIcon(heartIcon1, true);
      setHeartIcon(heartIcon2, true);
      setHeartIcon(heartIcon3, false);
    } else if (favoriteCount == 3) {
            /*# Favorites: 3*/
      if (expanded) {
        collapse();
      }
      setHeartIcon(heartIcon1, true);
      setHeartIcon(heartIcon2, true);
      setHeartIcon(heartIcon3, true);

    } else {
            /*# Favorites > 3*/
      if (!expanded) {
        expand();
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Sets the given image view to a heart drawable.
   *
   * @param icon       ImageView to set the image for.
   * @param fullHeartIcon should be true to set the icon to the full heart, otherwise set to empty heart.
   */
  private void setHeartIcon(final ImageView icon, final boolean fullHeartIcon) {
    if (fullHeartIcon) {
      // The _tablet drawables are used when RTLApplication reports the DASH video player
      // available, and the _phone ones otherwise.
      icon.setImageDrawable(RTLApplication.getInstance().isDashVideoPlayerAvailable() ? getResources().getDrawable(R.drawable.ic_fullheart_small_tablet) : getResources().getDrawable((R.drawable.ic_fullheart_small_phone)));
    } else {
      icon.setImageDrawable(RTLApplication.getInstance().isDashVideoPlayerAvailable() ? getResources().getDrawable(R.drawable.ic_emptyheart_small_tablet) : getResources().getDrawable((R.drawable.ic_emptyheart_small_phone)));
    }
  }

  /**
   * Fades out the first two hearts and slides in the count text.
   */
  private void expand() {
    // Positions are read before any animation starts. getX includes the current translation, so
    // the offsets are measured from where the views are drawn now.
    originalX = countText.getX();
    // Hearts 1 and 2 slide onto heart 3's x while fading out. With hearts at x 0, 20 and 40, heart
    // 2 moves by 20, heart 1 by 40 and the label by 20.
    final float xHeart2 = heartIcon3.getX() - heartIcon2.getX();
    final float xHeart1 = heartIcon3.getX() - heartIcon1.getX();
    final float xTextView = heartIcon2.getX();

    heartIcon2.animate().alpha(0f).translationX(xHeart2).setDuration(500).start();
    heartIcon1.animate().alpha(0f).translationX(xHeart1).setDuration(500).start();
    countText.animate().alpha(1f).translationX(xTextView).setDuration(500).start();
    expanded = true;
  }

  /**
   * Shows the hearts again and hides the count text.
   */
  private void collapse() {
    // Translations go back to 0, which returns each view to its laid-out position rather than to a
    // stored x.
    heartIcon2.animate().alpha(1f).translationX(0).setDuration(500).start();
    heartIcon1.animate().alpha(1f).translationX(0).setDuration(500).start();
    countText.animate().alpha(0f).translationX(0).setDuration(500).start();
    expanded = false;
  }
}
