/*
 * Keeps one pending wake-up alarm that broadcasts a feed URL to RecommendationsIntentReceiver at a
 * given wall-clock time. scheduleFeed cancels the earlier alarm before setting the new one, so a
 * new call replaces the previous refresh.
 */
package com.quaradex.androidtv.recommendations;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

    public static void scheduleFeed(Context context, String feedUrl, long time) {
        // Both PendingIntents here use request code 0 and the same receiver, so this cancel
        // matches any alarm set by an earlier call.
        cancelFeed(context);
        Intent recommendationsIntent = new Intent(context, RecommendationsIntentReceiver.class);
        recommendationsIntent.putExtra("feed", feedUrl);

        // FLAG_UPDATE_CURRENT writes the new feed extra into any matching PendingIntent that
        // already exists.
        PendingIntent recommendationsPendingIntent = PendingIntent.getBroadcast(context, 0, recommendationsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if(alarmManager != null) {
            // RTC_WAKEUP, so time is wall-clock milliseconds, matching
            // System.currentTimeMillis().
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, recommendationsPendingIntent);
        }
    }

    private static void cancelFeed(Context context) {
        // This intent has no feed extra but still matches, because extras are not part of
        // PendingIntent matching.
        PendingIntent recommendationsPendingIntent  = PendingIntent.getBroadcast(context, 0, new Intent(context, RecommendationsIntentReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        recommendationsPendingIntent.cancel();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(recommendationsPendingIntent);
        }
    }
}
