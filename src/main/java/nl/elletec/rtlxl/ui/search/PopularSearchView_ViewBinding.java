/*
 * Looks up PopularSearchView's recycler, loader and error view by id and clears them on unbind.
 * All three lookups are required, so a missing or mistyped view throws with the field name.
 */
package nl.elletec.rtlxl.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.ui.error.ErrorRetryView;

public class PopularSearchView_ViewBinding implements Unbinder {
	private PopularSearchView target;

	public PopularSearchView_ViewBinding(PopularSearchView target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
		target.mLoader = Utils.findRequiredView(source, R.id.search_loader, "field 'mLoader'");
		target.mErrorRetryView = Utils.findRequiredViewAsType(source, R.id.search_error, "field 'mErrorRetryView'", ErrorRetryView.class);
	}

	@Override
	public void unbind() {
		PopularSearchView target = this.target;
		// Guards against a second unbind; the target is cleared on the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mLoader = null;
		target.mErrorRetryView = null;
	}
}
