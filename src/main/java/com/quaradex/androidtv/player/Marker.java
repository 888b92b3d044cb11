/*
 * Empty marker interface that declares no methods.
 */
package com.quaradex.androidtv.player;

public interface Marker {
}
