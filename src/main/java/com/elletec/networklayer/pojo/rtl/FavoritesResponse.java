/*
 * Holds a parsed favorites reply and turns it into a Response, flattening the abstracts map into a
 * list.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Used for parsing the JSON response and then parsed to the Response class.
 */
public class FavoritesResponse {
    public Meta meta;
    public Map<String, Abstract> abstracts;
    public List<Material> material;

    /**
     * Meta and the material list are passed on by reference. Abstracts becomes a new list of the
     * map's values with the keys dropped, and it is empty rather than null when the map is null or
     * empty.
     */
    public Response parseToResponse() {
        Response response = new Response();
        response.meta = this.meta;
        response.abstracts = new ArrayList<>();
        if (abstracts != null && !abstracts.isEmpty()) {
            for (Map.Entry<String, Abstract> abstractEntry : abstracts.entrySet()) {
                response.abstracts.add(abstractEntry.getValue());
            }
        }

        response.material = this.material;

        return response;
    }
}
