/*
 * Wires an ErrorRetryView to its inflated children. The constructor looks up the message text view
 * and the retry button by id, stores the text view in the target, and routes debounced button
 * clicks to onRetry. unbind clears those references and the click listener, and a second call
 * throws IllegalStateException.
 */
package nl.elletec.rtlxl.ui.error;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class ErrorRetryView_ViewBinding implements Unbinder
{
    private ErrorRetryView target;

    /**
     * Kept only so unbind can detach the click listener from the same button.
     */
    private View retryButtonView;

    public ErrorRetryView_ViewBinding (final ErrorRetryView target, final View source)
    {
        this.target = target;

        View view;
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.error_retry_text, "field 'mMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.error_retry_button, "method 'onRetry'");
        retryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (final View v)
            {
                target.onRetry();
            }
        });
    }

    @Override
    public void unbind ()
    {
        ErrorRetryView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;

        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
