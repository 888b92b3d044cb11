/*
 * Looks up the two child views of a SearchResultView by id and assigns them to its fields, then
 * clears them again on unbind. Both lookups are required, so a layout missing either id fails at
 * bind time, and a second unbind throws.
 */
package nl.elletec.rtlxl.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class SearchResultView_ViewBinding implements Unbinder
{
	private SearchResultView target;

	public SearchResultView_ViewBinding(SearchResultView target, View source)
	{
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
		target.mNothingFoundView = Utils.findRequiredView(source, R.id.search_nothing_found, "field 'mNothingFoundView'");
	}

	@Override
	public void unbind()
	{
		SearchResultView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mNothingFoundView = null;
	}
}
