/*
 * Pairs an action name with an id; both are fixed at construction.
 */
package com.elletec.networklayer.pojo.rtl;

public class UserAction {

    private final String action;
    private final String id;

    public UserAction(String action, String id) {
        this.action = action;
        this.id = id;
    }
}
