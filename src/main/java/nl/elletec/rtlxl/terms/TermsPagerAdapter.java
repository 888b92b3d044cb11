/*
 * Pages through a list of TermsBlock entries and builds a new TermsSlideView for each page the
 * pager asks for. The pager's container gets the view in instantiateItem and loses it in
 * destroyItem, and the view itself serves as the page's key.
 */
package nl.elletec.rtlxl.terms;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elletec.networklayer.pojo.rtl.TermsBlock;

import java.util.List;

/**
 * One {@link TermsSlideView} page for each GDPR block of the cookie terms.
 */
public class TermsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<TermsBlock> blocks;

    public TermsPagerAdapter(Context context, List<TermsBlock> blocks) {
        this.context = context;
        // The list is kept as given; later changes to it only reach the pager after
        // notifyDataSetChanged.
        this.blocks = blocks;
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TermsSlideView slide = new TermsSlideView(context, blocks.get(position));
        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity, because instantiateItem returns the slide view itself.
        return view == object;
    }
}
