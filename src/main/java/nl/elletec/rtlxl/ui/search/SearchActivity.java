package nl.elletec.rtlxl.ui.search;

import android.support.v7.app.AppCompatActivity;

/**
 * Least form for the main screen's search item; the screen itself belongs to the search work.
 */
public class SearchActivity extends AppCompatActivity {
}
