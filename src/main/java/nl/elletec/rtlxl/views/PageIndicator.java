package nl.elletec.rtlxl.views;

import android.support.v4.view.ViewPager;

/** An indicator of a ViewPager's pages, following the pager it is set to. */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void onDataSetChanged();
}
