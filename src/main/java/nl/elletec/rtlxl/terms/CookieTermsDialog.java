/*
 * Shows a non-cancelable, full-screen dialog that pages through the GDPR terms blocks in a
 * ViewPager, with dot indicators and left and right arrows, plus a detail line whose tappable part
 * hands the terms to a subclass. The constructor binds the views and wires the pager before it
 * builds the detail text. Subclasses decide what approval and opening the details do; both hooks
 * receive the TermsInfo given to the constructor.
 */
package nl.elletec.rtlxl.terms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elletec.networklayer.pojo.rtl.TermsInfo;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.helpers.ConfigHelper;
import nl.elletec.rtlxl.utils.ColorClickableSpan;
import nl.elletec.rtlxl.utils.LinkTouchMovementMethod;
import nl.elletec.rtlxl.helpers.TypefaceSpan;

public abstract class CookieTermsDialog extends Dialog {

    @BindView(R.id.terms_slider) ViewPager termsSlider;
    @BindView(R.id.terms_details) TextView detailText;
    @BindView(R.id.terms_slider_dots) TabLayout termsSliderDots;
    @BindView(R.id.terms_arrow_left) ImageView arrowLeft;
    @BindView(R.id.terms_arrow_right) ImageView arrowRight;

    private final TermsInfo termsInfo;

    public CookieTermsDialog(Context context, TermsInfo termsInfo) {
        super(context, R.style.CustomDialog);
        // The layout must be in place before ButterKnife.bind, since binding looks up these views
        // in it; the pager setup below uses the bound fields.
        setContentView(R.layout.dialog_cookie_terms);
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);
        // Each GDPR block becomes one page; a null termsInfo or GDPR field throws a
        // NullPointerException here.
        termsSlider.setAdapter(new TermsPagerAdapter(context, termsInfo.GDPR.blocks));
        termsSliderDots.setupWithViewPager(termsSlider);
        // onPageSelected is not called for the first page, so until the first page change the
        // arrows keep the images the layout gives them.
        termsSlider.addOnPageChangeListener(pageChangeListener);
        // The detail span reads this field when tapped, so it must be set before the dialog is
        // shown.
        this.termsInfo = termsInfo;
        setupDetailText();
        // Back presses and outside taps won't dismiss the dialog, so closing it is left to the
        // subclass.
        setCancelable(false);
    }

    /**
     * Builds "<first label> <second label>" and styles only the second label, so only it looks and
     * acts like a link. For example, with labels "More" and "details" the spans run from index 5
     * to 12, covering just "details".
     */
    private void setupDetailText() {
        String sideLabel = getContext().getString(R.string.terms_btn_details) + " ";
        SpannableString ss = SpannableString.valueOf(sideLabel + getContext().getString(R.string.terms_btn_details_two));
        TextAppearanceSpan tas = new TextAppearanceSpan(getContext(), R.style.register_text_2);
        TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif", ConfigHelper.getInstance().getTypeface(1));
        int colorLight = ContextCompat.getColor(getContext(), R.color.rtl_orange_light);
        int colorDark = ContextCompat.getColor(getContext(), R.color.rtl_orange_dark);
        ColorClickableSpan clickableSpan = new ColorClickableSpan(colorLight, colorDark) {
            @Override
            public void onClick(View widget) {
                openTermsDetails(termsInfo);
            }
        };
        ss.setSpan(tas, sideLabel.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(typefaceSpan, sideLabel.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(clickableSpan, sideLabel.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        detailText.setText(ss);
        // Clickable spans receive no taps without a movement method; LinkTouchMovementMethod
        // routes touches to the span.
        detailText.setMovementMethod(new LinkTouchMovementMethod());
    }

    /**
     * Called from the detail span's click with the dialog's TermsInfo.
     */
    protected abstract void openTermsDetails(TermsInfo termsInfo);

    /**
     * The binding class links the terms_arrow_right view to this method.
     */
    @OnClick
    void onArrowRightClick() {
        // No bounds check is needed because ViewPager clamps the index, so tapping right on the
        // last page leaves it in place.
        termsSlider.setCurrentItem(termsSlider.getCurrentItem() + 1, true);
    }

    @OnClick
    void onArrowLeftClick() {
        termsSlider.setCurrentItem(termsSlider.getCurrentItem() - 1, true);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Show the white arrow on the side where the slider cannot go further
        @Override
        public void onPageSelected(int position) {
            // With four pages, position 0 gets the white left arrow and position 3 the white right
            // arrow; with one page both arrows are white.
            if (position == 0) {
                arrowLeft.setImageResource(R.drawable.terms_arrow_left_white);
            } else {
                arrowLeft.setImageResource(R.drawable.terms_arrow_left);
            }
            if (position == termsSlider.getAdapter().getCount() - 1) {
                arrowRight.setImageResource(R.drawable.terms_arrow_right_white);
            } else {
                arrowRight.setImageResource(R.drawable.terms_arrow_right);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @OnClick
    void onApproved() {
        // Hands the stored TermsInfo to the subclass; the dialog does not dismiss itself here.
        acceptTerms(termsInfo);
    }


    protected abstract void acceptTerms(TermsInfo termsInfo);

}
