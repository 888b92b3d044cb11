/*
 * Models a nested recommendations reply: a response holding documents, each with an id and a
 * thumbnail image.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class Recommendations
{
    public Response response;

    public static class Response
    {
        public List<Doc> docs;

        public static class Doc
        {
            String id;
            public String img_thumb;
        }
    }
}
