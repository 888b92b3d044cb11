/*
 * Shows one centered TextView per season, holding the season's name, in a pager. getSeasonAt lets
 * callers map a page position back to its season without risking an out-of-range error.
 */
package nl.elletec.rtlxl.ui.program;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elletec.networklayer.pojo.rtl.Season;

import java.util.List;

/** The programme page's season header: one page per season, showing its name. */
public class HeaderPagerAdapter extends PagerAdapter {

    private final List<Season> seasons;

    public HeaderPagerAdapter(List<Season> seasons) {
        this.seasons = seasons;
    }

    public Season getSeasonAt(int position) {
        // Returns null for positions outside 0 to size minus 1, e.g. -1 or size, instead of
        // throwing.
        return position >= 0 && position < seasons.size() ? seasons.get(position) : null;
    }

    @Override
    public int getCount() {
        return seasons.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new TextView is built for each page; nothing is reused between instantiateItem and
        // destroyItem.
        TextView title = new TextView(container.getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(seasons.get(position).name);
        container.addView(title);
        return title;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
