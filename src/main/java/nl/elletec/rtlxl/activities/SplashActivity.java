package nl.elletec.rtlxl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.MainActivity;

/**
 * The phone app's launcher: shows the logo, then opens the main screen. When the previous run
 * crashed, the main screen is told so (it offers feedback) and the flag is cleared.
 */
public class SplashActivity extends AppCompatActivity {

    static final long SPLASH_MILLIS = 1000;

    ImageView mAnimation;

    AnimationSettings settings;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);

        mAnimation.setAlpha(0f);
        mAnimation.animate().alpha(1f).setDuration(SPLASH_MILLIS / 2);
        handler.postDelayed(this::openMain, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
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
