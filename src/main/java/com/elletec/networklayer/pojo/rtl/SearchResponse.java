/*
 * Holds one search reply: abstracts and videos, plus private counts and timings.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class SearchResponse
{
    private int AvailableResults;
    private double FindTime;
    private double RankTime;
    private double SuggestTime;
    private int ReturnedResults;
    public List<SearchVideo> Abstracts;
    public List<SearchVideo> Videos;
}
