/*
 * Runs the social registration's three pages as a pager adapter. When a provider profile is given,
 * the name, birth date and gender pages are pre-filled from it. Each page reports completion with
 * its page number through StepListener, and onStepCompleted advances the swipe-locked pager. On
 * the last page, once the terms are accepted, it builds a Profile from the pages and passes it
 * with the newsletter choice to the CompletionListener. It makes no network call itself.
 */
package nl.elletec.rtlxl.account.registration;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elletec.networklayer.pojo.rtl.DateValue;
import com.elletec.networklayer.pojo.rtl.Profile;
import com.sollevia.rtl5.rtlxl.R;

import java.util.Arrays;
import java.util.List;

import nl.elletec.rtlxl.views.BlockingVariableViewPager;

/**
 * The three pages completing a social registration (name and birth date pre-filled from the
 * provider's profile, gender and newsletter, terms) in a swipe-locked pager. After the last one
 * the collected profile goes to the listener.
 */
public class RegistrationNavigator extends PagerAdapter {

    /** Told by a page that its part is complete. */
    public interface StepListener {
        void onStepCompleted(int pageNumber);
    }

    /** Receives the completed registration. */
    public interface CompletionListener {
        void onRegistrationCompleted(Profile profile, boolean newsletter);
    }

    /**
     * Positions 0 to 2 reuse the e-mail flow's layouts for steps 2 to 4 and must stay in the order
     * of the steps list.
     */
    private static final int[] LAYOUTS = {R.layout.registration_step2, R.layout.registration_step3,
            R.layout.registration_step4};

    private final BlockingVariableViewPager pager;
    private final CompletionListener completionListener;
    private final SocialRegistrationStep1 details;
    private final SocialRegistrationStep2 preferences;
    private final SocialRegistrationStep3 terms;
    private final List<RegistrationStep> steps;
    private RegistrationStep shown;

    public RegistrationNavigator(Activity activity, BlockingVariableViewPager pager, Profile prefill,
                                 CompletionListener completionListener) {
        this.pager = pager;
        this.completionListener = completionListener;
        StepListener listener = this::onStepCompleted;
        // The page numbers 0, 1 and 2 given here match each page's index in steps and its pager
        // position, which onStepCompleted relies on.
        details = new SocialRegistrationStep1(activity, 0, listener);
        preferences = new SocialRegistrationStep2(activity, 1, listener);
        terms = new SocialRegistrationStep3(activity, 2, listener);
        steps = Arrays.asList(details, preferences, terms);
        // All prefill goes onto the page objects before setAdapter, that is, before the pager
        // creates any page view.
        if (prefill != null) {
            details.setFirstName(prefill.firstName);
            details.setLastName(prefill.lastName);
            // A birth year of 0 or less counts as unknown, and the birth date is left unset.
            if (prefill.birthYear > 0) {
                details.setBirthDate(new DateValue(prefill.birthYear, prefill.birthMonth, prefill.birthDay));
            }
            if (prefill.gender != null) {
                // Only the exact string "m" maps to true. Any other non-null gender, such as "f",
                // maps to false, and a null gender leaves the field unset.
                preferences.setGender("m".equals(prefill.gender));
            }
        }
        pager.setSwipeLocked(true);
        pager.setAdapter(this);
    }

    private void onStepCompleted(int pageNumber) {
        // For example, page 0 completing shows page 1; only page 2 reaches the else branch.
        if (pageNumber < steps.size() - 1) {
            pager.setCurrentItem(pageNumber + 1);
        } else if (terms.isTermsAccepted()) {
            Profile profile = new Profile();
            profile.firstName = details.getFirstName();
            profile.lastName = details.getLastName();
            DateValue birthDate = details.getBirthDate();
            profile.birthYear = birthDate.getYear();
            profile.birthMonth = birthDate.getMonth();
            profile.birthDay = birthDate.getDay();
            // The boolean from the gender page is turned back into "m" for true and "f" for false.
            profile.gender = preferences.getGender() ? "m" : "f";
            completionListener.onRegistrationCompleted(profile, preferences.isNewsletterChecked());
        }
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(LAYOUTS[position], container, false);
        view.setTag(position);
        container.addView(view);
        steps.get(position).bindViews(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        steps.get(position).onDestroyView();
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager may call setPrimaryItem repeatedly for the same position; onPageShown runs
        // only when the current page changes.
        if (steps.get(position) != shown) {
            shown = steps.get(position);
            shown.onPageShown();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
