/*
 * Immutable key, name and synopsis for a programme, with mappers that build it from an Abstract
 * DTO, either singly or for every entry of a FavoritesResponse.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgramAbstract {
    private String mKey;
    private String mName;
    private String mSynopsis;

    public ProgramAbstract(String key, String name, String synopsis) {
        mKey = key;
        mName = name;
        mSynopsis = synopsis;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public String getSynopsis() {
        return mSynopsis;
    }

    public static ProgramAbstract mapFromDto(Abstract abstractDto) {
        return new ProgramAbstract(abstractDto.abstractKey, abstractDto.name,
                abstractDto.synopsis);
    }

    public static List<ProgramAbstract> mapFromDto(FavoritesResponse response) {
        // A missing map yields an empty immutable list, so callers never get null but must not add
        // to the result.
        if (response.abstracts == null) {
            return Collections.emptyList();
        }

        List<ProgramAbstract> abstractList = new ArrayList<>(response.abstracts.size());
        // Only the map's values are used, so the result follows the map's iteration order, and
        // each entry's key comes from its own abstractKey rather than the map key.
        for (Abstract abstr : response.abstracts.values()) {
            abstractList.add(mapFromDto(abstr));
        }

        return abstractList;
    }
}
