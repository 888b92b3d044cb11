/*
 * Assigns TermsSlideView's title, description and image fields from views under a source view,
 * throwing if any id is missing or has the wrong type; unbind clears those three fields and can
 * run only once.
 */
package nl.elletec.rtlxl.terms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class TermsSlideView_ViewBinding implements Unbinder {
    private TermsSlideView target;

    public TermsSlideView_ViewBinding(TermsSlideView target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.terms_slide_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.terms_slide_title_description, "field 'description'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.terms_slide_image, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
        TermsSlideView target = this.target;
        // target is cleared just below, so a repeated unbind reaches this check and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.description = null;
        target.image = null;
    }
}
