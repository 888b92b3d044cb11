/*
 * Pairs a method name with a row count, both fixed at construction through final fields.
 */
package com.elletec.rtlaccount.socket.service.dto;

public class PlayheadsParams {

    private final String method;
    private final int rows;

    public PlayheadsParams(String method, int rows) {
        this.method = method;
        this.rows = rows;
    }

    public String getMethod() {
        return method;
    }

    public int getRows() {
        return rows;
    }

}
