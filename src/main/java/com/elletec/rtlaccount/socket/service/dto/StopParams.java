/*
 * Wraps a single uuid in a parameter object with a final field.
 */
package com.elletec.rtlaccount.socket.service.dto;

public class StopParams {

    private final String uuid;

    public StopParams(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

}
