package nl.elletec.rtlxl.account;

import android.support.v7.app.AppCompatActivity;

/**
 * Least form for the main screen's menu; the screen itself belongs to the login and registration
 * work.
 */
public class LoginActivity extends AppCompatActivity {
}
