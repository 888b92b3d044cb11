package nl.elletec.rtlxl.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elletec.rtlaccount.account.ProgramListRepository;


import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.net.ContentService;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.events.EventBus;

/**
 * Base of the phone app's screens: before a subclass's onCreate body runs, its fields are
 * injected and its account parts are set up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected AnimationSettings preferences;

    /** Loads the user's played videos; set by the screens that sync playheads. */
    protected ProgramListRepository programListRepository;
    protected AccountManager accountManager;
    protected ContentService contentService;
    protected ConfigManager configManager;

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
        AccountComponent component = AccountHelper.getComponent();
        accountManager = component.getAccountManager();
        contentService = component.getContentService();
        configManager = component.getConfigManager();
    }
}
