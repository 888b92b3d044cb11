/*
 * Carries the user id and the number of rows for a recommendations request. Both fields are set
 * only through the constructor.
 */
package com.elletec.networklayer.pojo.rtl;

public class RecommendationsRequestBody
{
    private String uid;
    private int rows;

    public RecommendationsRequestBody()
    {
    }

    public RecommendationsRequestBody(String uid, int rows)
    {
        this.uid = uid;
        this.rows = rows;
    }

    public String getUid()
    {
        return uid;
    }

    public int getRows()
    {
        return rows;
    }
}
