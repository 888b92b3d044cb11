/*
 * Binds the star text, star image and main image of a connect card to the holder by id, and
 * releases them on unbind. Each lookup fails at construction if the layout lacks the id or the
 * view has a different type.
 */
package nl.elletec.rtlxl.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class ConnectCardViewHolder_ViewBinding implements Unbinder {
  private ConnectCardViewHolder target;

  public ConnectCardViewHolder_ViewBinding(ConnectCardViewHolder target, View source) {
    this.target = target;

    target.starText = Utils.findRequiredViewAsType(source, R.id.connect_star_text, "field 'starText'", TextView.class);
    target.connectStarImage = Utils.findRequiredViewAsType(source, R.id.connect_star_image_url, "field 'connectStarImage'", ImageView.class);
    target.connectImage = Utils.findRequiredViewAsType(source, R.id.connect_image, "field 'connectImage'", ImageView.class);
  }

    @Override
    public void unbind() {
        ConnectCardViewHolder target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.starText = null;
        target.connectStarImage = null;
        target.connectImage = null;
    }
}
