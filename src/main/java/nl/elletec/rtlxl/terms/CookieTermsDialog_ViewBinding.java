/*
 * Connects CookieTermsDialog's fields and click handlers to views found under a source view. Three
 * views are only assigned, the two arrows are assigned and also get click listeners, and the OK
 * view only gets a listener. unbind reverses this by clearing the fields and listeners, and it can
 * run only once.
 */
package nl.elletec.rtlxl.terms;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class CookieTermsDialog_ViewBinding implements Unbinder {
    private CookieTermsDialog target;

    /**
     * Kept so unbind can detach the listeners; the OK view has no field on the dialog, so this is
     * the only reference to it.
     */
    private View arrowLeftView;
    private View arrowRightView;
    private View okView;

    public CookieTermsDialog_ViewBinding(CookieTermsDialog target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.termsSlider = Utils.findRequiredViewAsType(source, R.id.terms_slider, "field 'termsSlider'", ViewPager.class);
        target.detailText = Utils.findRequiredViewAsType(source, R.id.terms_details, "field 'detailText'", TextView.class);
        target.termsSliderDots = Utils.findRequiredViewAsType(source, R.id.terms_slider_dots, "field 'termsSliderDots'", TabLayout.class);
        View view;
        // Each arrow is looked up once as a plain view, cast for the field, and reused for the
        // listener, so the field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.terms_arrow_left, "field 'arrowLeft' and method 'onArrowLeftClick'");
        target.arrowLeft = Utils.castView(view, R.id.terms_arrow_left, "field 'arrowLeft'", ImageView.class);
        arrowLeftView = view;
        // The debouncing listener ignores clicks that follow another too quickly, so a fast double
        // tap doesn't move two pages.
        arrowLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArrowLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.terms_arrow_right, "field 'arrowRight' and method 'onArrowRightClick'");
        target.arrowRight = Utils.castView(view, R.id.terms_arrow_right, "field 'arrowRight'", ImageView.class);
        arrowRightView = view;
        arrowRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArrowRightClick();
            }
        });
        // terms_ok has no field in the dialog, so it is looked up only to attach onApproved.
        view = Utils.findRequiredView(source, R.id.terms_ok, "method 'onApproved'");
        okView = view;
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onApproved();
            }
        });
    }

    @Override
    public void unbind() {
        CookieTermsDialog target = this.target;
        // target is cleared below, so a second unbind ends up here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.termsSlider = null;
        target.detailText = null;
        target.termsSliderDots = null;
        target.arrowLeft = null;
        target.arrowRight = null;
        // Removing the listeners stops the views from calling into the dialog after unbinding.
        arrowLeftView.setOnClickListener(null);
        arrowRightView.setOnClickListener(null);
        okView.setOnClickListener(null);
    }
}
