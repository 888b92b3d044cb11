/*
 * Binds four optional text views of the Videoland promo layout into VideolandFragment and wires
 * the movie button to movieClick when that button exists; unbind clears them and throws if called
 * a second time.
 */
package nl.elletec.rtlxl.main.videoland;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class VideolandFragment_ViewBinding implements Unbinder {
    private VideolandFragment target;

    private View movieButtonView;

    public VideolandFragment_ViewBinding(final VideolandFragment target, View source) {
        this.target = target;

        // An optional lookup: a layout without this id leaves the field null instead of throwing,
        // so the fragment must null-check these fields.
        target.mFaqThree = Utils.findOptionalViewAsType(source, R.id.videoland_promo_faq_three_description, "field 'mFaqThree'", TextView.class);
        target.mFaqTwo = Utils.findOptionalViewAsType(source, R.id.videoland_promo_faq_two_description, "field 'mFaqTwo'", TextView.class);
        target.mFaqTwoTitle = Utils.findOptionalViewAsType(source, R.id.videoland_promo_faq_two_title, "field 'mFaqTwoTitle'", TextView.class);
        target.mPromoSubtitle = Utils.findOptionalViewAsType(source, R.id.videoland_promo_subtitle, "field 'mPromoSubtitle'", TextView.class);
        View view;
        // A plain findViewById tolerates a missing button; the listener and the saved reference
        // exist only when the button was found.
        view = source.findViewById(R.id.videoland_movie_button);
        if (view != null) {
            movieButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View source) {
                    target.movieClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        VideolandFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFaqThree = null;
        target.mFaqTwo = null;
        target.mFaqTwoTitle = null;
        target.mPromoSubtitle = null;

        // movieButtonView stays null when the button was absent at bind time, hence the check.
        if (movieButtonView != null) {
            movieButtonView.setOnClickListener(null);
            movieButtonView = null;
        }
    }
}
