/*
 * An IntentService that downloads the feed named by the intent's "feed" extra, passes the body to
 * RecommendationsHelper.publishFeed, and sets the next run through AlarmScheduler with the same
 * URL. On Android O and later it first starts in the foreground with a minimal notification.
 */
package com.quaradex.androidtv.recommendations;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sollevia.rtl5.rtlxl.R;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsService extends IntentService {

    public RecommendationsService(String name) {
        super(name);
    }

    /**
     * The system creates the service through this no-argument constructor.
     */
    public RecommendationsService() {
        this("RecommendationsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // On O and later the work runs as a foreground service. Its notification uses minimum
        // priority on a channel of importance none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel("my_service", "My Background Service",
                            NotificationManager.IMPORTANCE_NONE);

            ((NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    channel);

            Notification notification =
                    new NotificationCompat.Builder(this, "my_service")
                            .setContentTitle("service")
                            .setSmallIcon(R.mipmap.ic_launcher)
                                    .setPriority(Notification.PRIORITY_MIN)
                            .build();
            int notificationID = 101;
            startForeground(notificationID, notification);
        }
        if (intent != null) {
            final Context context = getApplicationContext();
            try {
                String url = intent.getStringExtra("feed");
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                // execute() is a blocking call, which is acceptable because onHandleIntent runs on
                // the service's worker thread.
                Response response = client.newCall(request).execute();
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String responseString = responseBody.string();
                    RecommendationsHelper.publishFeed(context, responseString);

                    JSONObject tileObject = new JSONObject(responseString);
                    // The default next refresh is 600000 ms, that is, ten minutes from now.
                    long nextRefreshTime = System.currentTimeMillis() + 600000;
                    if (tileObject.has("expires")) {
                        // "expires" is read as Unix seconds, so 2000000000 becomes 2000000000000
                        // ms. A time already in the past falls back to now plus ten minutes.
                        nextRefreshTime = tileObject.getLong("expires") * 1000;
                        if (nextRefreshTime < System.currentTimeMillis()) {
                            nextRefreshTime = System.currentTimeMillis() + 600000;
                        }
                    }
                    // Reached only when the body was read and parsed. After an IOException or
                    // JSONException, this run sets no new alarm.
                    AlarmScheduler.scheduleFeed(context, url, nextRefreshTime);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
