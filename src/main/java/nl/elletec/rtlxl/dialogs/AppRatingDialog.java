/*
 * Shows a full-screen, non-cancelable dialog where the user picks a star rating, then sends
 * feedback, opens the store listing, or cancels. The constructor inflates the layout, binds views
 * through the generated binding class, wires the rating listener and picks a random celebrity
 * picture. Rating changes reveal the action area once at least one star is set, and switch between
 * its two children around a three-star threshold. Each button records in ratingPrefs whether the
 * app counts as rated, then closes the dialog.
 */
package nl.elletec.rtlxl.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollevia.rtl5.rtlxl.R;

import java.util.Random;

import javax.inject.Inject;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.utils.FeedbackHelper;

public class AppRatingDialog extends Dialog implements RatingBar.OnRatingBarChangeListener
{
    /**
     * Pool of drawables; one is chosen at random for each dialog instance.
     */
    private static final int[] celebrityImages = new int[] {
            R.drawable.img_humberto,
            R.drawable.img_johnny,
            R.drawable.img_linda
    };

    @BindView(R.id.rating)
    RatingBar mRatingBar;
    @BindView(R.id.actions)
    ViewSwitcher mActionsViewSwitcher;
    @BindView(R.id.actions_border)
    View mActionsBorderView;
    @BindView(R.id.celebrity)
    ImageView mCelebrityImageView;

    // =============================================================================================
    // LIFECYCLE
    // =============================================================================================

    public AppRatingDialog(Context context)
    {
        super(context, R.style.CustomDialog);

        // The layout must be set before binding, because the binding looks these view ids up in
        // the dialog's content.
        setContentView(R.layout.dialog_app_rating);
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);

        // Set only after binding, since mRatingBar is null until then.
        mRatingBar.setOnRatingBarChangeListener(this);

        //Randomly select a celebrity
        int celebIndex = new Random().nextInt(celebrityImages.length);
        // nextInt(length) returns 0 to length - 1, so with three images the index is 0, 1 or 2.
        int celebResourceId = celebrityImages[celebIndex];
        mCelebrityImageView.setImageResource(celebResourceId);

        // Back presses and outside taps do not dismiss, so only the three buttons close the
        // dialog.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // =============================================================================================
    // EVENT HANDLERS
    // =============================================================================================

    @OnClick(R.id.cancel)
    protected void onCancelClicked()
    {
        // Cancelling stores the app as not rated, unlike the two action buttons, which store it as
        // rated.
        ratingPrefs.setAppRated(false);
        dismiss();
    }

    @OnClick(R.id.action_feedback)
    protected void onActionFeedbackClicked()
    {
        shareFeedback();
        ratingPrefs.setAppRated(true);
        dismiss();
    }

    @OnClick(R.id.action_play_store)
    protected void onActionPlayStoreClicked()
    {
        openPlayStore();
        ratingPrefs.setAppRated(true);
    	dismiss();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        // Programmatic rating changes are ignored, so only user input toggles the actions.
        if (!fromUser)
            return;

        //Toggle actions and border visibility if applicable
        boolean actionsVisible = mActionsViewSwitcher.getVisibility() == View.VISIBLE;
        // Zero stars hides the actions, and any rating of one or more shows them.
        boolean newActionsVisible = rating >= 1f;
        // XOR is true only when the current and the wanted visibility differ, so the views are
        // touched only on a change.
        if (actionsVisible ^ newActionsVisible)
        {
            mActionsViewSwitcher.setVisibility(newActionsVisible ? View.VISIBLE : View.GONE);
            mActionsBorderView.setVisibility(newActionsVisible ? View.VISIBLE : View.GONE);
        }

        //Toggle shown action only if necessary
        int displayedChild = mActionsViewSwitcher.getDisplayedChild();
        // Ratings of three and up show child 1 and lower ratings show child 0; moving from 2 to 4
        // stars switches from 0 to 1, while moving from 4 to 5 leaves it as it is.
        if (displayedChild == 0 && rating >= 3)
            mActionsViewSwitcher.setDisplayedChild(1);
        else if (displayedChild == 1 && rating < 3)
            mActionsViewSwitcher.setDisplayedChild(0);
    }

    // =============================================================================================
    // INTERNAL
    // =============================================================================================

    private void shareFeedback()
    {
        // The float rating is truncated, so 2.5 stars is sent as 2.
        FeedbackHelper.submitRating(getContext(), (int) mRatingBar.getRating());
    }

    private void openPlayStore()
    {
        Context context = getContext();
        final String appPackage = "com.example.videoapp";

        // The market scheme is opened by a store app if one is installed.
        Uri marketUri = Uri.parse("market://details?id=" + appPackage);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            context.startActivity(marketIntent);
        }
        catch (ActivityNotFoundException e)
        {
            // Without a market handler, startActivity throws ActivityNotFoundException and the
            // same listing opens as a web URL instead; this fallback intent carries none of the
            // flags set above.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    // =============================================================================================
    // DEPENDENCIES
    // =============================================================================================

    @Inject
    AnimationSettings ratingPrefs;
}
