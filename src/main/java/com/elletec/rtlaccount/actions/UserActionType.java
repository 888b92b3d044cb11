package com.elletec.rtlaccount.actions;

import com.elletec.networklayer.pojo.rtl.UserAction;

/**
 * Each constant pairs the action name with its undo name. LIKE sends "like" and undoes with
 * "unlike".
 */
public enum UserActionType {
    LIKE("like", "unlike");

    private final String undoActionName;
    private final String actionName;

    UserActionType(String undoActionName, String actionName){
        this.undoActionName = undoActionName;
        this.actionName = actionName;
    }

    public String getActionName() {
        return undoActionName;
    }

    public UserAction createAction(String programId) {
        return new UserAction(undoActionName, programId);
    }

    public UserAction createUndoAction(String programId) {
        return new UserAction(actionName, programId);
    }
}
