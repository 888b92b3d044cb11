/*
 * Shows a login wall to a logged-out user. It displays either the programme name of a requested
 * episode or, when no playable item came along, the casting block. The login and register buttons
 * both start their screen under one request code. An OK result from either one opens the pending
 * episode, if there is one, and then ends this screen with RESULT_OK.
 */
package nl.elletec.rtlxl.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import nl.elletec.rtlxl.account.LoginActivity;
import nl.elletec.rtlxl.account.RegisterActivity;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.MaterialNavigator;

/**
 * Asks a logged-out user to log in or register: for an episode ("Loginwall.videoItem", which then
 * plays) or for casting (no item). Ends once the user logged in or registered.
 */
public class LoginWallActivity extends AppCompatActivity {

    /**
     * A request code local to this screen; both account screens return under it.
     */
    private static final int REQUEST_ACCOUNT = 400;

    Toolbar mToolbar;
    TFImageView mBackgroundImage;
    TextView mProgramName;
    View mProgramContainer;
    View mChromeCastContainer;

    private PlaybackRequest videoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wall);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        videoItem = getIntent().getParcelableExtra("Loginwall.videoItem");
        // An item without material is treated like no item: the programme block is hidden and the
        // casting block stays.
        if (videoItem != null && videoItem.material != null) {
            mProgramName.setText(videoItem.material.abstractName);
            mChromeCastContainer.setVisibility(View.GONE);
        } else {
            mProgramContainer.setVisibility(View.GONE);
        }
    }

    void onLoginButtonClicked() {
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_ACCOUNT);
    }

    void onRegisterButtonClicked() {
        startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_ACCOUNT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCOUNT && resultCode == Activity.RESULT_OK) {
            if (videoItem != null) {
                // The episode is opened from here before finishing, passing along the analytics
                // extra this screen was started with.
                MaterialNavigator.openMaterial(this, videoItem, null, getIntent().getStringExtra("analytics_intent"));
            }
            // The caller gets RESULT_OK whether or not an episode was opened.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
