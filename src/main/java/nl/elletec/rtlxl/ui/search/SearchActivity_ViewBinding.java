/*
 * Binds SearchActivity's seven view fields: the too-short container, toolbar, search field, tabs,
 * pager, spinner and error view. It also wires the close button to clearSearch through a
 * debouncing click listener, so rapid repeated taps are collapsed into one. unbind nulls the
 * fields and removes the close listener, and it may run only once.
 */
package nl.elletec.rtlxl.ui.search;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.ui.error.ErrorRetryView;

public class SearchActivity_ViewBinding implements Unbinder {
	private SearchActivity target;

	/**
	 * Kept only so that unbind can remove the click listener from the close button.
	 */
	private View searchCloseView;

	public SearchActivity_ViewBinding(final SearchActivity target, View source) {
		this.target = target;

		View view;
		target.mTextTooShortContainer = Utils.findRequiredViewAsType(source, R.id.activity_main_container_too_short, "field 'mTextTooShortContainer'", ViewGroup.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field 'mToolbar'", Toolbar.class);
		target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_searchview, "field 'mSearchEditText'", EditText.class);
		target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.search_tabs, "field 'mTabLayout'", TabLayout.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.search_viewpager, "field 'mViewPager'", ViewPager.class);
		target.mSpinner = Utils.findRequiredView(source, R.id.search_loader, "field 'mSpinner'");
		target.mErrorRetryView = Utils.findRequiredViewAsType(source, R.id.search_error, "field 'mErrorRetryView'", ErrorRetryView.class);
		// The close view is required as well; its error text names the method it serves instead of
		// a field.
		view = Utils.findRequiredView(source, R.id.search_close, "method 'clearSearch'");
		searchCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.clearSearch();
			}
		});
	}

	@Override
	public void unbind() {
		SearchActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTextTooShortContainer = null;
		target.mToolbar = null;
		target.mSearchEditText = null;
		target.mTabLayout = null;
		target.mViewPager = null;
		target.mSpinner = null;
		target.mErrorRetryView = null;

		// Removing the listener drops its reference to the activity along with the view reference.
		searchCloseView.setOnClickListener(null);
		searchCloseView = null;
	}
}
