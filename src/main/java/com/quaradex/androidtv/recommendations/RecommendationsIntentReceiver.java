package com.quaradex.androidtv.recommendations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the alarm set by AlarmScheduler and starts RecommendationsService with the same feed
 * URL. The service goes to the foreground itself from Android O on.
 */
public class RecommendationsIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, RecommendationsService.class);
        serviceIntent.putExtra("feed", intent.getStringExtra("feed"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
