package nl.elletec.rtlxl.activities;

import android.support.v7.widget.RecyclerView;

class MoreVideosScrollListener extends RecyclerView.OnScrollListener {
    final MoreVideosActivity activity;

    MoreVideosScrollListener(MoreVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Load the next page when the last ten items come into view
        if (activity.layoutManager.findLastVisibleItemPosition() >=
                activity.mRecyclerView.getAdapter().getItemCount() - 10) {
            // Fires on every scroll callback while near the end, not just once. With 40 items, any
            // last visible position from 30 on triggers it.
            activity.loadMoreVideos();
        }
    }
}
