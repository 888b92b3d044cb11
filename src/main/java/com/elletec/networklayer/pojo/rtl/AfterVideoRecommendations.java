/*
 * Pairs a list of Material entries with a Response object.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class AfterVideoRecommendations {
    public List<Material> materials;
    public Response response;
}
