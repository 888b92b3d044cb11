/*
 * Fills the Videoland promo screen with one of two sets of texts, chosen by a converted flag
 * stored in the fragment's arguments so that it is kept when the fragment is recreated. create is
 * the way to build the fragment with that flag; a missing argument bundle counts as not converted.
 * The intro video is opened with ACTION_VIEW on the configured URL, and nothing happens when no
 * URL is configured.
 */
package nl.elletec.rtlxl.main.videoland;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elletec.networklayer.di.NetworkLayer;
import com.sollevia.rtl5.rtlxl.R;

/**
 * The Videoland tab: the move to Videoland explained, worded for an account that has already
 * been converted or not yet.
 */
public class VideolandFragment extends Fragment {

    /**
     * Argument key for the converted flag; create writes it and onCreateView reads it.
     */
    private static final String KEY_CONVERTED = "is_converted";

    TextView mFaqThree;
    TextView mFaqTwo;
    TextView mFaqTwoTitle;
    TextView mPromoSubtitle;

    private Unbinder unbinder;

    public static VideolandFragment create(boolean isConverted) {
        VideolandFragment fragment = new VideolandFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_CONVERTED, isConverted);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videoland, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Defaults to false when the fragment was built without create's arguments.
        boolean converted = getArguments() != null && getArguments().getBoolean(KEY_CONVERTED);
        setText(mPromoSubtitle, converted ? R.string.videoland_promo_subtitle_converted : R.string.videoland_promo_subtitle);
        setText(mFaqTwoTitle, converted ? R.string.videoland_promo_faq_two_title_converted : R.string.videoland_promo_faq_two_title);
        setText(mFaqTwo, converted ? R.string.videoland_promo_faq_two_description_converted : R.string.videoland_promo_faq_two_description);
        setText(mFaqThree, converted ? R.string.videoland_promo_faq_three_description_converted : R.string.videoland_promo_faq_three_description);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. They must not be used after this, because onDestroyView can
        // run while the fragment itself lives on.
        unbinder.unbind();
    }

    /** Opens the Videoland introduction video the configuration names. */
    void movieClick() {
        String url = NetworkLayer.getInstance().getConfigManager().getConfig().VLMigrationLandingVideoURL;
        // A null or empty URL skips the intent.
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    // The texts are optional in the layout.
    private static void setText(TextView view, int text) {
        // Accepts null, so a layout without one of these text views still fills the others.
        if (view != null) {
            view.setText(text);
        }
    }
}
