/*
 * Binds SearchAzAdapter.ItemViewHolder for both the programme row layout and the header layout.
 * Only the title is required. The section indicator, liked indicator, text container and image may
 * be null, and bindItem checks each of them before use.
 */
package nl.elletec.rtlxl.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class SearchAzAdapter$ItemViewHolder_ViewBinding implements Unbinder {
	private SearchAzAdapter.ItemViewHolder target;

	public SearchAzAdapter$ItemViewHolder_ViewBinding(SearchAzAdapter.ItemViewHolder target, View source) {
		this.target = target;

		// The title is the one view every row layout must have; bindItem sets it for headers and
		// programmes alike.
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.search_az_title, "field 'mTitle'", TextView.class);
		target.mSectionIndicator = Utils.findOptionalViewAsType(source, R.id.search_section_indicator, "field 'mSectionIndicator'", TextView.class);
		target.mLikedIndicator = source.findViewById(R.id.search_section_liked);
		target.mContainer = source.findViewById(R.id.search_text_container);
		target.mImage = Utils.findOptionalViewAsType(source, R.id.search_az_image, "field 'mImage'", ImageView.class);
	}

	@Override
	public void unbind() {
		SearchAzAdapter.ItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitle = null;
		target.mSectionIndicator = null;
		target.mLikedIndicator = null;
		target.mContainer = null;
		target.mImage = null;
	}
}
