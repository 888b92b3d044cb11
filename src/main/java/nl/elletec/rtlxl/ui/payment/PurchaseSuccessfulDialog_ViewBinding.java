/*
 * Connects a PurchaseSuccessfulDialog to its views. The newsletter switch is stored in the target
 * field and given a checked-change listener that calls onNewsletterSwitchChanged, and the confirm
 * button's debounced clicks call onButtonClicked. Both view references are kept so unbind can
 * detach both listeners; unbind also clears the target field and throws IllegalStateException if
 * called twice.
 */
package nl.elletec.rtlxl.ui.payment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class PurchaseSuccessfulDialog_ViewBinding implements Unbinder
{
    private PurchaseSuccessfulDialog target;

    private View newsletterSwitchView;
    private View confirmButtonView;

    public PurchaseSuccessfulDialog_ViewBinding (final PurchaseSuccessfulDialog target, final View source)
    {
        this.target = target;

        View view;
        // Looked up once as a plain View and then cast, because the same view serves as the field
        // and as the listener source.
        view = Utils.findRequiredView(source, R.id.dialog_purchase_successful_newsletter_switch, "field 'mNewsletterSwitch' and method 'onNewsletterSwitchChanged'");
        target.mNewsletterSwitch = Utils.castView(view, R.id.dialog_purchase_successful_newsletter_switch, "field 'mNewsletterSwitch'", SwitchCompat.class);
        newsletterSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            // Fires on every change of the checked state, including changes made from code, so the
            // target's flag follows the switch exactly.
            @Override public void onCheckedChanged (final CompoundButton buttonView, final boolean isChecked)
            {
                target.onNewsletterSwitchChanged(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_purchase_successful_button, "method 'onButtonClicked'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (final View v)
            {
                target.onButtonClicked();
            }
        });
    }

    @Override
    public void unbind ()
    {
        PurchaseSuccessfulDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard above catches a second unbind.
        this.target = null;

        target.mNewsletterSwitch = null;

        ((CompoundButton) newsletterSwitchView).setOnCheckedChangeListener(null);
        newsletterSwitchView = null;
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
