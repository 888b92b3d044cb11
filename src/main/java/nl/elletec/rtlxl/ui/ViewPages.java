/*
 * Serves a fixed list of views as pager pages, adding and removing the same view objects rather
 * than creating new ones. Titles are looked up by the same index as the views, so the two lists
 * are expected to line up.
 */
package nl.elletec.rtlxl.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The pages of a screen's ViewPager, each a view with its tab title. */
public class ViewPages extends PagerAdapter {

    /**
     * Public and kept as given. The pages are these exact views, and a view can have only one
     * parent, so each can sit in only one pager at a time.
     */
    public final List<View> views;
    private final List<String> titles;

    public ViewPages(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match, because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
