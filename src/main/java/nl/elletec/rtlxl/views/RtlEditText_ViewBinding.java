/*
 * Fills the edit text's valid and error icon drawables and its fade duration from resources, using
 * the system short animation time. Only resources are assigned, so unbind has nothing to release.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.sollevia.rtl5.rtlxl.R;

public class RtlEditText_ViewBinding implements Unbinder {

    @Deprecated
    public RtlEditText_ViewBinding(RtlEditText target, View source) {
        // Delegates with the source view's context.
        this(target, source.getContext());
    }

    public RtlEditText_ViewBinding(RtlEditText target, Context context) {
        Resources res = context.getResources();
        target.mValidIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_mark);
        target.mErrorIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_text_validation_error);
        target.mFadeDuration = res.getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public void unbind() {
    }
}
