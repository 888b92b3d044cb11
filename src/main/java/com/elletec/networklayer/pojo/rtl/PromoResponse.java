/*
 * Holds one page of promo items with the total item count and page size.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.ArrayList;

public class PromoResponse
{
    public int NumberOfItems;
    public int ItemsPerPage;
    public ArrayList<Promo> Items;

    public PromoResponse()
    {
    }
}
