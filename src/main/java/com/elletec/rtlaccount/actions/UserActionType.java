/*
 * Each constant pairs an action name with the name of its undo action, and builds UserAction
 * objects for a given uuid. LIKE gives "like" and its undo gives "unlike".
 */
package com.elletec.rtlaccount.actions;

import com.elletec.networklayer.pojo.rtl.UserAction;

public enum UserActionType {
    LIKE("like", "unlike");

    private final String actionName;
    private final String undoActionName;

    UserActionType(String actionName, String undoActionName){
        this.actionName = actionName;
        this.undoActionName = undoActionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * Both factories pass the uuid through unchanged; only the action name differs between them.
     */
    public UserAction createAction(String uuid) {
        return new UserAction(actionName, uuid);
    }

    public UserAction createUndoAction(String uuid) {
        return new UserAction(undoActionName, uuid);
    }
}
