package nl.elletec.rtlxl.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Least form for the main screen's cast item while logged out; the screen itself belongs to the
 * login work.
 */
public class LoginWallActivity extends AppCompatActivity {
}
