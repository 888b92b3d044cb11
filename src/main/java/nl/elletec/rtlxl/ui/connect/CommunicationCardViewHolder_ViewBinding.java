/*
 * Assigns the four views of the communication card layout to the holder's fields, checking the
 * type of each one. On unbind it clears those fields so the holder no longer refers to the views.
 */
package nl.elletec.rtlxl.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.RtlTextView;

public class CommunicationCardViewHolder_ViewBinding implements Unbinder {
  private CommunicationCardViewHolder target;

  public CommunicationCardViewHolder_ViewBinding(CommunicationCardViewHolder target, View source) {
    this.target = target;

    // The title is checked against the custom text view class, so the layout must use that class
    // for this id and not a plain TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.communication_title, "field 'title'", RtlTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.communication_image, "field 'image'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.communication_background, "field 'background'", ImageView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.communication_subtitle, "field 'subtitle'", TextView.class);
  }

    @Override
    public void unbind() {
        CommunicationCardViewHolder target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.image = null;
        target.background = null;
        target.subtitle = null;
    }
}
