/*
 * Gives every grid position the same span size, 5 when AppUtils.isTablet is true and 15 otherwise,
 * whatever the position.
 */
package nl.elletec.rtlxl.activities;

import android.support.v7.widget.GridLayoutManager;

import nl.elletec.dashvideoplayer.util.AppUtils;

class MoreVideosSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final MoreVideosActivity activity;

  MoreVideosSpanSizeLookup(MoreVideosActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getSpanSize(int position) {
    return AppUtils.isTablet(activity) ? 5 : 15;
  }
}
