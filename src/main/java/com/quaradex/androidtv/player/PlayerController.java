/*
 * Operations a media player offers: opening a URL with a MIME type and DRM settings, playing,
 * pausing, seeking and skipping by long positions, and choosing audio and subtitle tracks, which
 * are reported as JSON. It also covers subtitle color and visibility, the viewport rectangle,
 * aspect ratio, looping and autoplay, and status queries. isUHD, isHDR and isPlaying return int
 * rather than boolean.
 */
package com.quaradex.androidtv.player;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player controller interface.
 */

@SuppressWarnings({"unused", "SpellCheckingInspection", "UnusedReturnValue"})
public interface PlayerController {

  String getMime();

  String getVideoSize();

  JSONObject getSubtitleTrack();

  JSONArray getSubtitleTracks();

  void setAspectRatio(String mode);

  void setExternalSubtitles(String subtitles);

  void setSubtitleColor(String color);

  long getPosition();

  void play(long position);

  boolean isSubtitleDisabled();

  void stop();

  void close();

  void togglePause();

  String getSubtitleColor();

  void pause();

  void setAutoPlay(int autoPlay);

  void setSubtitleActive(boolean active);

  void seekTo(long positionMs);

  void setSubtitleTrack(String key, int index);

  void setAudioTrack(String key, int index);

  // The step is given in milliseconds.
  void skipForward(final long ms);

  void setLoop(int loop);

  long getDuration();

  JSONObject getAudioTrack();

  void skipBackward(long offsetMs);

  int isUHD();

  int isHDR();

  void setViewportRect(double x, double y, double width, double height);

  JSONArray getAudioTracks();

  void open(String url, String mimeType, String drmSettings, Boolean resetPlayer);

  int getCurrentBitrate();

  int getState();

  int isPlaying();
}
