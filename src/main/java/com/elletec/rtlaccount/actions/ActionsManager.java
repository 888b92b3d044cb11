/*
 * Reads and sets whether the user liked a video, by its uuid, through the content server's API.
 * Each call is subscribed on the io scheduler, so the caller only picks the thread that gets the
 * answer.
 */
package com.elletec.rtlaccount.actions;

import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.pojo.rtl.ActionResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The user's actions on videos kept by the server: likes.
 */
public class ActionsManager {

    private final XlApi api;

    public ActionsManager(XlApi api) {
        this.api = api;
    }

    public Observable<Boolean> isLiked(String uuid) {
        return api.isLiked(uuid).subscribeOn(Schedulers.io());
    }

    /**
     * Passing true sends the LIKE action for the uuid; passing false sends the LIKE type's undo
     * action for the same uuid.
     */
    public Observable<ActionResponse> setLiked(String uuid, boolean liked) {
        UserActionType type = UserActionType.LIKE;
        return api.setLiked(liked ? type.createAction(uuid) : type.createUndoAction(uuid)).subscribeOn(Schedulers.io());
    }
}
