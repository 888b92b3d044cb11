package nl.elletec.rtlxl.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;


import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.events.EventBus;

/**
 * Base of the phone app's screens: before a subclass's onCreate body runs, its fields are
 * injected and its account parts are set up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected AnimationSettings preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        initAccountComponents();
    }

    protected void injectDependencies() {
        EventBus.getInstance().register(this);
    }

    /** The account hook; setupDependencies is the same hook under its other name. */
    protected void initAccountComponents() {
        setupDependencies();
    }

    protected void setupDependencies() {
        preferences = EventBus.getInstance().getSettings();
    }
}
