/*
 * Inflates the dialog layout once in the constructor and keeps its four views, so the setters can
 * fill the header, text and buttons before show. Each button setter also makes its button visible,
 * along with setting its label and click listener.
 */
package nl.elletec.rtlxl.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollevia.rtl5.rtlxl.R;

/** A message with a header and up to two buttons (confirm, cancel). */
public class MessageDialog extends Dialog {

    private final TextView header;
    private final TextView text;
    private final Button confirm;
    private final Button cancel;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
        header = findViewById(R.id.message_dialog_header);
        text = findViewById(R.id.message_dialog_text);
        confirm = findViewById(R.id.message_dialog_confirm);
        cancel = findViewById(R.id.message_dialog_cancel);
    }

    public void setHeader(@StringRes int header) {
        this.header.setText(header);
    }

    public void setText(@StringRes int text) {
        this.text.setText(text);
    }

    /**
     * The listener is all that runs on the click: the dialog is not dismissed unless the listener
     * dismisses it.
     */
    public void setConfirmButton(@StringRes int label, View.OnClickListener listener) {
        confirm.setText(label);
        confirm.setOnClickListener(listener);
        confirm.setVisibility(View.VISIBLE);
    }

    public void setCancelButton(@StringRes int label, View.OnClickListener listener) {
        cancel.setText(label);
        cancel.setOnClickListener(listener);
        cancel.setVisibility(View.VISIBLE);
    }
}
