/*
 * Resolves the initial view, the message container and the message text of a ConnectMessageView by
 * id, and nulls them on unbind. The first two are bound as plain views because only their alpha is
 * animated.
 */
package nl.elletec.rtlxl.ui.connect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class ConnectMessageView_ViewBinding implements Unbinder {
  private ConnectMessageView target;

  public ConnectMessageView_ViewBinding(ConnectMessageView target, View source) {
    this.target = target;

    target.mConnectInitView = Utils.findRequiredView(source, R.id.connect_message_connect, "field 'mConnectInitView'");
    target.mConnectMessageContainer = Utils.findRequiredView(source, R.id.connect_message_container, "field 'mConnectMessageContainer'");
    target.mConnectMessage = Utils.findRequiredViewAsType(source, R.id.connect_message_message, "field 'mConnectMessage'", TextView.class);
  }

    @Override
    public void unbind() {
        ConnectMessageView target = this.target;
        // Throws if unbind runs again after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConnectInitView = null;
        target.mConnectMessageContainer = null;
        target.mConnectMessage = null;
    }
}
