/*
 * Holds one abstract key as a parameter object; the no-argument constructor leaves it null.
 */
package com.elletec.rtlaccount.socket.service.dto;

public class FavoriteParams {

    private String abstractKey;

    public FavoriteParams() {
    }

    public FavoriteParams(String abstractKey) {
        this.abstractKey = abstractKey;
    }

    public String getAbstractKey() {
        return abstractKey;
    }

}
