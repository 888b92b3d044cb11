/*
 * Bridges a Cordova web view to native video players and Android TV home-screen features.
 * JavaScript calls arrive in execute, which picks a branch by action name and forwards it to each
 * registered PlayerController, posting commands to the player fragment's UI thread and answering
 * queries directly through the callback. The player and listener registries are static lists, so
 * every plugin instance shares them; addPlayer and removePlayer fill and empty the player list.
 * Events also flow back the other way: property changes, key presses and deeplink intents become
 * DOM events injected with javascript: URLs. initialize registers for player and media-button
 * events and may schedule a preview feed, and onDestroy undoes those registrations.
 */
package com.quaradex.androidtv.plugin;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.elletec.networklayer.NetworkSettings;
import com.quaradex.androidtv.MediaButtonIntentReceiver;
import com.quaradex.androidtv.VideoFragment;
import com.quaradex.androidtv.player.KeyListener;
import com.quaradex.androidtv.player.Marker;
import com.quaradex.androidtv.player.PropertyListener;
import com.quaradex.androidtv.player.PlayerController;
import com.quaradex.androidtv.recommendations.AlarmScheduler;
import com.quaradex.androidtv.recommendations.RecommendationsHelper;

import java.net.URI;
import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidTV extends CordovaPlugin implements KeyListener, PropertyListener {
    /**
     * Static, so every plugin instance shares it; only addListener and removeListener change it.
     */
    static ArrayList<Marker> listeners = new ArrayList<>();

    /**
     * Each player added here receives every later execute command; duplicates are not checked, so
     * a player added twice gets each command twice.
     */
    public static void addPlayer(PlayerController myplayer) {
        players.add(myplayer);
    }

    /**
     * ArrayList.remove drops only the first equal entry, and removing a player that was never
     * added does nothing.
     */
    public static void removePlayer(PlayerController myplayer) {
        players.remove(myplayer);
    }

    public static void addListener(Marker listener) {
        listeners.add(listener);
    }

    public static void removeListener(Marker listener) {
        listeners.remove(listener);
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Must run first so the inherited cordova and webView fields are set before the lines
        // below use them.
        super.initialize(cordova, webView);

        VideoFragment.addListener(this);
        // Debug output is off unless the showDebugInfo preference is set; it is a static flag, so
        // it covers every VideoFragment.
        VideoFragment.loggingEnabled = webView.getPreferences().getBoolean("showDebugInfo", false);
        // Uses the application context; onDestroy unregisters the same receiver on that same
        // context.
        AndroidTV.registerMediaButtons(cordova.getActivity().getApplicationContext());
        MediaButtonIntentReceiver.addListener(this);

        // The default is the empty string, so with no previewFeed preference nothing is scheduled.
        String previewFeed = webView.getPreferences().getString("previewFeed", "");
        if(!previewFeed.equals("")) {
            // A feed URL without a host is on the content server (the host's setting, NetworkSettings).
            previewFeed = URI.create(new NetworkSettings(cordova.getContext()).getBaseUrl()).resolve(previewFeed).toString();
            // The current time is passed as the schedule time.
            AlarmScheduler.scheduleFeed(cordova.getContext(), previewFeed, System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the three registrations made in initialize, so this instance stops receiving
        // player and media-button events.
        super.onDestroy();
        VideoFragment.removeListener(this);
        MediaButtonIntentReceiver.removeListener(this);
        AndroidTV.unregisterMediaButtons(cordova.getActivity().getApplicationContext());
    }

    /**
     * Static and shared like listeners; execute loops over it for every player command, and an
     * empty list makes each command do nothing.
     */
    static ArrayList<PlayerController> players = new ArrayList<>();

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Every call is logged with its action and raw arguments before any branch is chosen.
        Log.d("AndroidTVPlugin", "execute " + action + " args: " + args);
        // Whether the first argument is JSON null or the text "null", getString returns "null", so
        // both cases play with -1 instead of a position.
        if ("play".equals(action)) {

            for (final PlayerController myplayer : players) {
                // In this branch, players that are not Fragments are skipped.
                if (myplayer instanceof Fragment) {
                    ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (args.getString(0).equals("null")) {
                                    myplayer.play(-1);
                                } else {
                                    myplayer.play(args.getLong(0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            }

            return true;
        }
        // Stops every registered player on its UI thread; each player here is cast to Fragment
        // without an instanceof check.
        if ("close".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myplayer.close();
                    }
                });
            }
            return true;
        }
        if ("pause".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myplayer.pause();
                    }
                });
            }
            return true;
        }
        if ("togglePause".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myplayer.togglePause();
                    }
                });
            }
            return true;
        }
        // The arguments are read as URL, mime type and DRM string; open gets true here, while
        // resume passes false for the same three arguments.
        if ("open".equals(action)) {

            for (final PlayerController myplayer : players) {
                if (myplayer instanceof Fragment) {
                    ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An ExoPlayerMessage event describing the request is sent to the
                                // page before open runs, on the same UI thread.
                                onPropertyChanged("ExoPlayerMessage", "opening " + args.getString(0) + " mime " + args.getString(1) + " drm " + args.getString(2));
                                myplayer.open(args.getString(0), args.getString(1), args.getString(2), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            return true;
        }
        if ("resume".equals(action)) {

            for (final PlayerController myplayer : players) {
                if (myplayer instanceof Fragment) {
                    ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onPropertyChanged("ExoPlayerMessage", "resuming " + args.getString(0) + " mime " + args.getString(1) + " drm " + args.getString(2));
                                myplayer.open(args.getString(0), args.getString(1), args.getString(2), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            return true;
        }
        // setAutoPlay takes the first argument as an int, so a JSON boolean there makes getInt
        // throw; the exception is printed inside the runnable.
        if ("setAutoPlay".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setAutoPlay(args.getInt(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("seekTo".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.seekTo(args.getLong(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        // A JSON null or "null" first argument falls back to a skip of 5000; otherwise the
        // argument is read as a long.
        if ("skipForward".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (args.getString(0).equals("null")) {
                                myplayer.skipForward(5000);
                            } else {
                                myplayer.skipForward(args.getLong(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            return true;
        }
        // Same fallback as skipForward: 5000 when the first argument is null.
        if ("skipBackward".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (args.getString(0).equals("null")) {
                                myplayer.skipBackward(5000);
                            } else {
                                myplayer.skipBackward(args.getLong(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            return true;
        }
        // Queries run on the calling thread, not the UI thread; success is called once per player,
        // and with no players the callback never gets an answer.
        if ("getCurrentTime".equals(action)) {

            for (final PlayerController myplayer : players) {
                // Casting the long position to int keeps only the low 32 bits, so values above
                // Integer.MAX_VALUE wrap to negative numbers.
                callbackContext.success((int) myplayer.getPosition());
            }
            return true;
        }
        if ("getDuration".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success((int) myplayer.getDuration());
            }
            return true;
        }
        if ("getMime".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getMime());
            }
            return true;
        }
        if ("getState".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getState());
            }
            return true;
        }
        if ("getVideoSize".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getVideoSize());
            }
            return true;
        }
        if ("isPlaying".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.isPlaying());
            }
            return true;
        }
        if ("stop".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myplayer.stop();
                    }
                });
            }
            return true;
        }
        // Four doubles are forwarded in argument order; a missing or non-numeric argument makes
        // getDouble throw inside the runnable.
        if ("setRectangle".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setViewportRect(args.getDouble(0), args.getDouble(1), args.getDouble(2), args.getDouble(3));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("setAspectRatio".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setAspectRatio(args.getString(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("setLoop".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setLoop(args.getInt(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("allSubtitleTracks".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getSubtitleTracks());
            }
            return true;
        }
        if ("setExternalSubtitles".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setExternalSubtitles(args.getString(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("getSubtitleTrack".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getSubtitleTrack());
            }
            return true;
        }
        // The first argument is a track identifier string and the second an int; both go to the
        // player unchanged.
        if ("setSubtitleTrack".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setSubtitleTrack(args.getString(0), args.getInt(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("setSubtitleColor".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setSubtitleColor(args.getString(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("getSubtitleColor".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getSubtitleColor());
            }
            return true;
        }
        if ("getSubtitleActive".equals(action)) {

            for (final PlayerController myplayer : players) {
                // Sends 1 while the subtitles are on and 0 while they are off.
                callbackContext.success(myplayer.isSubtitleDisabled() == false ? 1 : 0);
            }
            return true;
        }
        // getBoolean accepts a JSON boolean or the strings "true" and "false"; anything else
        // throws and is printed.
        if ("setSubtitleActive".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setSubtitleActive(args.getBoolean(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("allAudioTracks".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getAudioTracks());
            }
            return true;
        }
        if ("getAudioTrack".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getAudioTrack());
            }
            return true;
        }
        if ("getCurrentBitrate".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.getCurrentBitrate());
            }
            return true;
        }
        if ("isUHD".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.isUHD());
            }
            return true;
        }
        if ("isHDR".equals(action)) {

            for (final PlayerController myplayer : players) {
                callbackContext.success(myplayer.isHDR());
            }
            return true;
        }
        if ("setAudioTrack".equals(action)) {

            for (final PlayerController myplayer : players) {
                ((Fragment) myplayer).getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myplayer.setAudioTrack(args.getString(0), args.getInt(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if ("updateRecommendations".equals(action)) {
            // The argument is read before the task is queued, so a missing argument throws
            // JSONException out of execute at once instead of failing on the pool thread.
            final String recommendations = args.getString(0);
            final AndroidTV self = this;
            // Publishing runs on Cordova's background thread pool so the bridge thread is not
            // blocked; true is returned before publishing finishes.
            cordova.getThreadPool().execute(() -> self.updateRecommendations(recommendations));

            return true;
        }
        if ("addWatchNext".equals(action)) {
            final String watchNext = args.getString(0);
            final AndroidTV self = this;
            cordova.getThreadPool().execute(() -> self.addWatchNext(watchNext));

            return true;
        }
        if ("removeWatchNext".equals(action)) {
            final String watchNext = args.getString(0);
            final AndroidTV self = this;
            cordova.getThreadPool().execute(() -> self.removeWatchNext(watchNext));

            return true;
        }
        // Takes no arguments and clears every Watch Next entry through RecommendationsHelper on
        // the pool thread.
        if ("removeAllWatchNext".equals(action)) {
            final AndroidTV self = this;
            cordova.getThreadPool().execute(() -> self.removeAllWatchNext());

            return true;
        }
        if ("getDeeplinkData".equals(action)) {
            // Check whether the app was launched with deeplink data
            Intent launchIntent = ((CordovaActivity) webView.getContext()).getIntent();
            String dataString = launchIntent.getDataString();
            // Only intents with both a data URI and a scheme count as deeplinks; otherwise the
            // page receives an empty string.
            if(dataString != null && launchIntent.getScheme() != null) {
                callbackContext.success(stripScheme(dataString));
            } else {
                callbackContext.success("");
            }
            return true;
        }
        // Unknown actions return false, which Cordova reports to the caller as an invalid action.
        return false;
    }

    /**
     * Runs on a pool thread and passes the raw JSON text to RecommendationsHelper with the
     * application context.
     */
    private void updateRecommendations(String recommendations) {
        RecommendationsHelper
            .publishFeed(cordova.getActivity().getApplicationContext(), recommendations);
    }

    /**
     * Called from the pool thread; the Watch Next text is passed on unchanged.
     */
    private void addWatchNext(String watchNext) {
        RecommendationsHelper
            .publishWatchNext(cordova.getActivity().getApplicationContext(), watchNext);
    }

    /**
     * Called from the pool thread; the same text format that addWatchNext uses is passed on.
     */
    private void removeWatchNext(String watchNext) {
        RecommendationsHelper
            .removeWatchNext(cordova.getActivity().getApplicationContext(), watchNext);
    }

    /**
     * Called from the pool thread with no arguments.
     */
    private void removeAllWatchNext() {
        RecommendationsHelper
            .clearWatchNext(cordova.getActivity().getApplicationContext());
    }

    private void loadJavascript(final String javascript) {
        // Every injected script is logged at info level before it runs.
        Log.i("AndroidTVPlugin", javascript);

        // loadUrl with a javascript: URL runs the script in the current page rather than loading a
        // new document.
        webView.loadUrl(javascript);
    }

    // Quotes a value as a JavaScript string literal so it cannot break out of the injected script
    private static String quoteJs(String value) {
        // String.valueOf turns null into the text null, so a null value reaches the page as the
        // string "null"; a value such as say "hi" becomes "say \"hi\"" with its quotes escaped.
        return JSONObject.quote(String.valueOf(value));
    }

    @Override
    public void onPropertyChanged(String property, String value) {
        // The event goes to the element with id exoplayer, or to the document when there is none;
        // the detail is quoted, but property is placed inside single quotes as it is, so it must
        // not contain a single quote.
        loadJavascript("javascript: (document.getElementById(\"exoplayer\") || document).dispatchEvent(new CustomEvent('" + property + "', {detail: " + quoteJs(value) + "}));");
    }

    @Override
    public void onKey(int keyCode) {
        // Builds a bubbling, cancelable keydown on document.body with keyCode and which both set
        // as quoted strings, so a keyCode of 21 shows up in the page as '21', not 21.
        loadJavascript("javascript: var event=document.createEvent(\"Events\"); event.initEvent(\"keydown\",true,true); event.keyCode='" + keyCode + "'; event.which='" + keyCode + "'; document.body.dispatchEvent(event);");
    }

    public static void registerMediaButtons(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Media button presses are routed to MediaButtonIntentReceiver; the ComponentName is built
        // the same way in unregisterMediaButtons so the two calls match.
        am.registerMediaButtonEventReceiver(new ComponentName(context, MediaButtonIntentReceiver.class));
    }

    public static void unregisterMediaButtons(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Must be given the same context used in registerMediaButtons, which is the application
        // context in this class.
        am.unregisterMediaButtonEventReceiver(new ComponentName(context, MediaButtonIntentReceiver.class));
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Runs when the activity receives a new intent while already running; getDeeplinkData only
        // sees the stored launch intent.
        String dataString = intent.getDataString();
        if(dataString != null && intent.getScheme() != null) {
            // Sends the deeplink as an onDeeplink event on the document, with the scheme removed
            // and the rest quoted.
            loadJavascript("javascript: document.dispatchEvent(new CustomEvent('onDeeplink', {detail: " + quoteJs(stripScheme(dataString)) + "}));");
        }
    }

    private String stripScheme(String deeplink) {
        String[] splitScheme = deeplink.split("://");

        if(splitScheme.length == 2) {
            return splitScheme[1];
        } else {
            return "";
        }
    }

}
