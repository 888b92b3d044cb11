/*
 * Callback told of a change to a named property, with both name and value given as strings.
 */
package com.quaradex.androidtv.player;

public interface PropertyListener {
    void onPropertyChanged(String name, String value);
}
