/*
 * Device stand-in: the host's part of running an app, no more. Robolectric plays the Android
 * host. It launches the app from its launcher activity (-Dapp=tv: LEANBACK_LAUNCHER, -Dapp=phone:
 * LAUNCHER), lets it settle, writes a screenshot of the first screen to target/device/<app>.png
 * and prints the texts on screen. The content-server stand-in (stubs/backend) starts first, on
 * 127.0.0.1, and the app's network setting points at it. As the host it fires the app's alarms
 * that are due and runs the services the app starts; for the TV app it prints the channels and
 * programmes in its TV provider and the alarms left pending.
 *   mvn -q test -Dtest=Device -Dapp=tv -Dsurefire.failIfNoSpecifiedTests=false
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.tv.TvContract;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import backend.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class Device {

    @BeforeClass
    public static void startContentServer() throws Exception {
        ContentServer.shared();
    }

    @Test
    public void launch() throws Exception {
        String app = System.getProperty("app", "tv");
        String category = "tv".equals(app) ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(category)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no " + category + " activity in the manifest");
        }
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        launch.setClassName(found.get(0).activityInfo.packageName, launcher.getName());

        HostTvProvider tvProvider = "tv".equals(app) ? HostTvProvider.register() : null;
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the splash waits for the content server's config in real time
        }
        runAlarmsAndServices();
        // A launcher that hands over to another screen (a splash) and finishes: follow it there.
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        View root = activity.getWindow().getDecorView();

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/device/" + app + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight()
                + "), screenshot " + out.getAbsolutePath());
        printTexts(root);
        if (tvProvider != null) {
            for (ContentValues channel : tvProvider.rows(TvContract.Channels.CONTENT_URI)) {
                System.out.println("channel: " + channel.getAsString("display_name"));
                for (ContentValues programme : tvProvider.rows(TvContract.buildPreviewProgramsUriForChannel(channel.getAsLong("_id")))) {
                    System.out.println("  programme: " + programme.getAsString("title") + " (" + programme.getAsString("intent_uri") + ")");
                }
            }
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
                System.out.println("alarm: " + Instant.ofEpochMilli(alarm.getTriggerAtMs()));
            }
        }
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires each alarm that is due, then runs each service the app starts until it stops itself. */
    private static void runAlarmsAndServices() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms().getScheduledAlarms())) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms().fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent start;
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Service service = Robolectric.buildService(Class.forName(start.getComponent().getClassName())
                    .asSubclass(Service.class), start).create().startCommand(0, 1).get();
            for (long end = System.currentTimeMillis() + 10_000; !shadowOf(service).isStoppedBySelf()
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
