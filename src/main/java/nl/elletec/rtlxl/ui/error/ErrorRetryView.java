/*
 * A frame layout that inflates its own error layout, shows a message in its text view, and
 * forwards taps on the retry control to an optional listener. Callers set the text through either
 * setMessage overload and register the listener with setErrorRetryListener, while binding in
 * initView wires both the text field and the click handler.
 */
package nl.elletec.rtlxl.ui.error;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollevia.rtl5.rtlxl.R;

/**
 * View containing an error message with a retry button
 */
public class ErrorRetryView extends FrameLayout
{
    /**
     * Null until a listener is set; onRetry checks for null, so taps before that do nothing.
     */
    ErrorRetryListener retryListener;
    @BindView(R.id.error_retry_text) TextView mMessage;

    public ErrorRetryView (final Context context)
    {
        this(context, null);
    }

    public ErrorRetryView (final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView ()
    {
        // The layout must be inflated into this view before binding, because bind looks up the
        // text and button ids among its children.
        inflate(getContext(), R.layout.error_retry_view, this);
        ButterKnife.bind(this);
    }

    public void setErrorRetryListener (final ErrorRetryListener retryListener)
    {
        this.retryListener = retryListener;
    }

    public void setMessage (final int resId)
    {
        mMessage.setText(resId);
    }

    public void setMessage (final String message)
    {
        mMessage.setText(message);
    }

    @OnClick void onRetry ()
    {
        if (retryListener != null)
        {
            retryListener.onRetry();
        }
    }


}
