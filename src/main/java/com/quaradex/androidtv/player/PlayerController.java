package com.quaradex.androidtv.player;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player controller interface.
 */

@SuppressWarnings({"unused", "SpellCheckingInspection", "UnusedReturnValue"})
public interface PlayerController {

  String getSessionId();

  String getContentId();

  JSONObject getMetadata();

  JSONArray getTrackList();

  void setUrl(String url);

  void setTitle(String title);

  void setCategory(String category);

  long getPosition();

  void seekTo(long position);

  boolean isPlaying();

  void play();

  void pause();

  void stop();

  String getState();

  void release();

  void setVolume(int volume);

  void setMuted(boolean muted);

  // Start time and offset are in milliseconds, as their parameter names state.
  void setStartTime(long positionMs);

  void setOption(String key, int value);

  void setIntProperty(String key, int value);

  // The timeout is given in milliseconds.
  void setTimeout(final long ms);

  void setSpeed(int speed);

  long getDuration();

  JSONObject getStats();

  void setOffset(long offsetMs);

  int getVideoWidth();

  int getVideoHeight();

  void setViewportRect(double x, double y, double width, double height);

  JSONArray getErrors();

  // The last flag is a boxed Boolean, so callers may pass null.
  void logEvent(String selectionMade, String overlayMode, String sender, Boolean showExtensionPointMetadata);

  int getFrameCount();

  int getDroppedFrames();

  int getBufferedPercent();
}
