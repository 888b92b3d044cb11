/*
 * A frame layout that inflates its own message layout and shows an HTML-formatted message. It can
 * also play a reveal animation that fades out an initial view and fades in the message container.
 * The raw message string is kept next to the rendered text, so getMessage returns it unchanged.
 */
package nl.elletec.rtlxl.ui.connect;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;

public class ConnectMessageView extends FrameLayout {

    @BindView(R.id.connect_message_message)
    TextView mConnectMessage;

    @BindView(R.id.connect_message_container)
    View mConnectMessageContainer;

    @BindView(R.id.connect_message_connect)
    View mConnectInitView;

    private String message;

    public ConnectMessageView(final Context context) {
        this(context, null);
    }

    public ConnectMessageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectMessageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.connect_message_view, this);
        ButterKnife.bind(this);
    }

    public void playRevealAnimation() {
        // Runs only while the initial view is fully opaque; once that view has faded to 0 the call
        // does nothing, so the reveal does not replay.
        if (mConnectInitView.getAlpha() == 1f) {
            // The container is hidden at once (duration 0). The initial view then fades out, and
            // only when that fade ends does the container fade back in.
            mConnectMessageContainer.animate().alpha(0f).setDuration(0).withEndAction(() -> mConnectInitView.animate().alpha(0f).withEndAction(() -> mConnectMessageContainer.animate().alpha(1f))).start();
        }
    }

    public void setMessage(String message) {
        this.message = message;
        mConnectMessage.setText(Html.fromHtml(message));
    }

    public String getMessage() {
        return message;
    }
}
