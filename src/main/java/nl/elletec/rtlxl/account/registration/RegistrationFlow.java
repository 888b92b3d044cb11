/*
 * Drives the e-mail registration as a pager adapter over four page objects. Each page gets the
 * same StepListener and calls onNextStep with itself when its part is done. onNextStep moves the
 * swipe-locked pager forward. On the last page, once the terms are accepted, register builds a
 * Profile from the pages and sends it to the session with the e-mail, password and newsletter
 * choice. Results go back to RegisterActivity through setLoading, handleError and onRegistered,
 * and cancel drops a registration still in flight.
 */
package nl.elletec.rtlxl.account.registration;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.pojo.rtl.DateValue;
import com.elletec.networklayer.pojo.rtl.Profile;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import java.util.Arrays;
import java.util.List;

import nl.elletec.rtlxl.account.RegisterActivity;
import nl.elletec.rtlxl.views.BlockingVariableViewPager;

/**
 * The four pages of the e-mail registration in a swipe-locked pager: account details, name and
 * birth date, gender and newsletter, terms. After the last one the account is registered and
 * logged in, and the activity ends with RESULT_OK.
 */
public class RegistrationFlow extends PagerAdapter {

    /** Told by a page that its part is complete. */
    public interface StepListener {
        void onNextStep(RegistrationStepBase step);
    }

    /**
     * Indexed by pager position, so the order must match the steps list built in the constructor.
     */
    private static final int[] LAYOUTS = {R.layout.registration_step1, R.layout.registration_step2,
            R.layout.registration_step3, R.layout.registration_step4};

    private final RegisterActivity activity;
    private final BlockingVariableViewPager pager;
    private final RegistrationStep1 account;
    private final RegistrationStep2 details;
    private final RegistrationStep3 preferences;
    private final RegistrationStep4 terms;
    /**
     * A fixed-size list holding each page once, in page order; indexOf and get depend on that.
     */
    private final List<RegistrationStepBase> steps;
    /**
     * The page last made current; setPrimaryItem compares against it so the title and onResume
     * change only when the page changes.
     */
    private RegistrationStepBase shown;
    /**
     * The registration call in flight, kept for cancel; it stays null until register runs.
     */
    private Cancellable pending;

    public RegistrationFlow(RegisterActivity activity, BlockingVariableViewPager pager) {
        this.activity = activity;
        this.pager = pager;
        StepListener listener = this::onNextStep;
        account = new RegistrationStep1(activity, R.string.auth_register_step_account, listener);
        details = new RegistrationStep2(activity, R.string.auth_register_step_details, listener);
        preferences = new RegistrationStep3(activity, R.string.auth_register_step_preferences, listener);
        terms = new RegistrationStep4(activity, R.string.auth_register_step_terms, listener);
        steps = Arrays.asList(account, details, preferences, terms);
        // With swiping locked, the pager moves only through the setCurrentItem calls in onNextStep
        // and previousStep.
        pager.setSwipeLocked(true);
        // Set last because the pager may ask for pages at once, and instantiateItem needs all four
        // steps and the list in place.
        pager.setAdapter(this);
    }

    private void onNextStep(RegistrationStepBase step) {
        // Pages are matched to their position by lookup in the list; for example, the details page
        // gives 1 and the pager moves to 2.
        int index = steps.indexOf(step);
        if (index < steps.size() - 1) {
            pager.setCurrentItem(index + 1);
        } else if (terms.isTermsAccepted()) {
            register();
        }
    }

    /** Back goes to the previous page; false on the first one. */
    public boolean previousStep() {
        if (pager.getCurrentItem() == 0) {
            return false;
        }
        // For example, from page 3 this shows page 2 and reports the back press as handled.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        return true;
    }

    private void register() {
        Profile profile = new Profile();
        profile.firstName = details.getFirstName();
        profile.lastName = details.getLastName();
        DateValue birthDate = details.getBirthDate();
        profile.birthYear = birthDate.getYear();
        profile.birthMonth = birthDate.getMonth();
        profile.birthDay = birthDate.getDay();
        // Only two values are sent: "m" when the preferences page reports male, and "f" in every
        // other case.
        profile.gender = preferences.isMale() ? "m" : "f";
        // The loading indicator is turned off only on failure; on success the activity finishes
        // instead.
        activity.setLoading(true);
        pending = AccountHelper.getInstance().getSession().register(account.getEmail(), account.getPassword(), profile,
                preferences.isNewsletterChecked(), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        activity.onRegistered();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        activity.setLoading(false);
                        activity.handleError(throwable);
                    }
                });
    }

    public void cancel() {
        if (pending != null) {
            pending.cancel();
        }
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(LAYOUTS[position], container, false);
        // The view itself is the page object returned to the pager, with its position kept as the
        // tag.
        view.setTag(position);
        container.addView(view);
        // The page looks up its widgets only after the view has been added to the container.
        steps.get(position).onViewCreated(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page drops its view references before the view is removed from the pager.
        steps.get(position).onDestroyView();
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        RegistrationStepBase step = steps.get(position);
        if (step != shown) {
            shown = step;
            // The pager calls setPrimaryItem repeatedly, even when the page has not changed; the
            // shown check limits the title update and onResume to real page changes.
            activity.setTitle(step.getTitleResId());
            step.onResume();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
