/*
 * Sends keys as media-button broadcasts and checks which keydown codes reach the TV page, and that
 * a closed page gets none.
 */
package com.quaradex.androidtv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvPage.RecordingWebView.class)
public class MediaButtonsTest {

    @Test
    public void mediaAndColourKeysReachThePageAsKeydown() {
        TvPage page = new TvPage();
        // Fourteen keys: eight media constants, 175, four colour keys and KEYCODE_A.
        int[] keys = {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 175, KeyEvent.KEYCODE_PROG_RED,
                KeyEvent.KEYCODE_PROG_GREEN, KeyEvent.KEYCODE_PROG_YELLOW, KeyEvent.KEYCODE_PROG_BLUE, KeyEvent.KEYCODE_A};
        // Each key goes out as a down and an up event, yet only 13 codes are expected for 14 keys:
        // only down events count, and KEYCODE_A yields nothing.
        for (int key : keys) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        page.idle();
        // The nine media keys, 175 included, map in order to 1000 through 1008, and the four
        // colour keys to 183 through 186.
        assertEquals(List.of(1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 183, 184, 185, 186), page.keys());

        page.close();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        page.idle();
        // Still 13 after close: the PLAY broadcast sent after the activity is destroyed adds no
        // keydown.
        assertEquals(13, page.keys().size());
    }
}
