/*
 * Assigns the splash animation ImageView to the activity's mAnimation field on construction and
 * clears it again on unbind, which throws if it is called twice.
 */
package nl.elletec.rtlxl.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class SplashActivity_ViewBinding implements Unbinder {
	private SplashActivity target;

	public SplashActivity_ViewBinding(final SplashActivity target, View source) {
		this.target = target;

		target.mAnimation = Utils.findRequiredViewAsType(source, R.id.splash_animation, "field 'mAnimation'", ImageView.class);
	}

	@Override
	public void unbind() {
		SplashActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAnimation = null;
	}
}
