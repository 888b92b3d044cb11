/*
 * Fills the eleven view fields of a PopularSearchListAdapter.ViewHolder from a card layout and
 * nulls them all on unbind. Most lookups are required and fail at once with the field name when
 * the id is absent. The overlay and both footer dots use plain findViewById, and the premium
 * indicator uses an optional lookup. These four fields may therefore be null after binding.
 */
package nl.elletec.rtlxl.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class PopularSearchListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private PopularSearchListAdapter.ViewHolder target;

	public PopularSearchListAdapter$ViewHolder_ViewBinding(PopularSearchListAdapter.ViewHolder target, View source) {
		this.target = target;

		target.mBackground = Utils.findRequiredViewAsType(source, R.id.item_imageview, "field 'mBackground'", ImageView.class);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_programtitle, "field 'mTitle'", TextView.class);
		target.mHeart = Utils.findRequiredView(source, R.id.favorite, "field 'mHeart'");
		// findViewById returns null when the id is absent, so mOverlay may be null here.
		target.mOverlay = source.findViewById(R.id.list_browse_overlay);
		// Optional lookup; bindItem checks xlIndicator for null before it uses it.
		target.xlIndicator = Utils.findOptionalViewAsType(source, R.id.item_xl_premium_indicator, "field 'xlIndicator'", ImageView.class);
		target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'mSubTitle'", TextView.class);
		target.mDuration = Utils.findRequiredViewAsType(source, R.id.item_footer_right, "field 'mDuration'", TextView.class);
		target.mFooter = Utils.findRequiredViewAsType(source, R.id.item_footer_left, "field 'mFooter'", TextView.class);
		target.dot1 = source.findViewById(R.id.item_footer_dot_1);
		target.dot2 = source.findViewById(R.id.item_footer_dot_2);
		target.footerContainer = Utils.findRequiredView(source, R.id.item_footer_container, "field 'footerContainer'");
	}

	@Override
	public void unbind() {
		PopularSearchListAdapter.ViewHolder target = this.target;
		// One-shot: after the first unbind the target is gone and a repeated call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBackground = null;
		target.mTitle = null;
		target.mHeart = null;
		target.mOverlay = null;
		target.xlIndicator = null;
		target.mSubTitle = null;
		target.mDuration = null;
		target.mFooter = null;
		target.dot1 = null;
		target.dot2 = null;
		target.footerContainer = null;
	}
}
