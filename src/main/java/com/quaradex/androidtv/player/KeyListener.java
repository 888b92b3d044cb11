/*
 * Callback that receives a single integer key code.
 */
package com.quaradex.androidtv.player;

public interface KeyListener {
    void onKey(int keyCode);
}
