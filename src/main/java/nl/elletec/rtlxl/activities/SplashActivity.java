package nl.elletec.rtlxl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.elletec.networklayer.config.ConfigManager;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.MainActivity;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The phone app's launcher: shows the logo while the config loads, then opens the main screen.
 * When the previous run crashed, the main screen is told so (it offers feedback) and the flag is
 * cleared.
 */
public class SplashActivity extends AppCompatActivity {

    static final long SPLASH_MILLIS = 1000;

    ImageView mAnimation;

    AnimationSettings settings;

    private final Handler handler = new Handler();

    private Subscription configLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);

        mAnimation.setAlpha(0f);
        mAnimation.animate().alpha(1f).setDuration(SPLASH_MILLIS / 2);
        // The main screen builds its bottom bar from the config, so the start waits for it here;
        // a failed load opens the main screen all the same.
        configLoad = ConfigManager.get().observeConfig()
                .onErrorReturn(error -> null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> handler.postDelayed(this::openMain, SPLASH_MILLIS));
    }

    @Override
    protected void onDestroy() {
        configLoad.unsubscribe();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (settings.hasCrashed()) {
            intent.putExtra("HasCrashedKey", true);
            settings.setCrashed(false);
        }
        startActivity(intent);
        finish();
    }
}
