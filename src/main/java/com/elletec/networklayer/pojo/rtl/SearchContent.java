/*
 * Groups search hits into programs, episodes and fragments. It also keeps one combined list
 * ordered from the most recent LastBroadcastDate to the oldest.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchContent
{
    public List<SearchVideo> mPrograms;
    public List<SearchVideo> mEpisodes;
    public List<SearchVideo> mFragments;
    public List<SearchVideo> mAllResults;

    public SearchContent(List<SearchVideo> abstracts, List<SearchVideo> episodes, List<SearchVideo> clips)
    {
        // None of the three lists may be null. The combined list is a new list, while the category
        // fields keep the lists passed in.
        List<SearchVideo> tempList = new ArrayList<>();
        tempList.addAll(abstracts);
        tempList.addAll(episodes);
        tempList.addAll(clips);

        mAllResults = sortAllResults(tempList);
        mPrograms = abstracts;
        mEpisodes = episodes;
        mFragments = clips;
    }

    private List<SearchVideo> sortAllResults(List<SearchVideo> tempList)
    {
        Collections.sort(tempList, SearchVideo.Comparators.LASTBROADCASTDATE);
        // The sort is ascending, so reversing gives newest first: dates 5, 9, 7 sort to 5, 7, 9
        // and reverse to 9, 7, 5. Ties end up in the reverse of their stable-sort order.
        Collections.reverse(tempList);
        return tempList;
    }
}
