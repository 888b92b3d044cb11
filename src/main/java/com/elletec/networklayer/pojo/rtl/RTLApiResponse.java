/*
 * Holds one page of content items with the total item count and page size.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class RTLApiResponse
{
    public int NumberOfItems;
    public int ItemsPerPage;
    public List<RTLApiResponseItem> Items;

    public RTLApiResponse()
    {
    }
}
