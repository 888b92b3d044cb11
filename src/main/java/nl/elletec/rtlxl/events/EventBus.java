package nl.elletec.rtlxl.events;

import android.app.Application;

import com.elletec.networklayer.NetworkSettings;
import com.elletec.networklayer.pojo.rtl.GigyaDatastoreSettings;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import nl.elletec.rtlxl.AnalyticsTracker;
import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.connect.PermissionListener;
import nl.elletec.rtlxl.main.home.HomeFeedRepository;
import nl.elletec.rtlxl.terms.TermsRepository;
import nl.elletec.dashvideoplayer.chromecast.RTLChromeCastManager;
import nl.elletec.rtlxl.utils.style.CardStyler;

/**
 * The app's injector: builds the app-wide objects once and hands them to the screens and views
 * that register, by the type of their fields.
 */
public class EventBus {

    private static EventBus instance;

    private final Map<Class<?>, Object> provided = new HashMap<>();
    private final AnimationSettings settings = new AnimationSettings();
    private final AppConfig config;

    /** The app's start-up configuration. */
    public static class AppConfig {
        private final NetworkSettings accountEnvironment;

        AppConfig(NetworkSettings accountEnvironment) {
            this.accountEnvironment = accountEnvironment;
        }

        /** Where the account's data is kept: the content server this build talks to. */
        public NetworkSettings getAccountEnvironment() {
            return accountEnvironment;
        }
    }

    private EventBus(Application application) {
        config = new AppConfig(new NetworkSettings(application));
        provided.put(AnimationSettings.class, settings);
        provided.put(AnalyticsTracker.class, new AnalyticsTracker());
        provided.put(CardStyler.class, new CardStyler(application));
        provided.put(HomeFeedRepository.class, new HomeFeedRepository(application));
        provided.put(TermsRepository.class, new TermsRepository());
        nl.elletec.rtlxl.permissions.PermissionListener audioSync = new nl.elletec.rtlxl.permissions.PermissionListener();
        provided.put(nl.elletec.rtlxl.permissions.PermissionListener.class, audioSync);
        nl.elletec.rtlxl.analytics.PermissionListener audioSession = new nl.elletec.rtlxl.analytics.PermissionListener(audioSync);
        provided.put(nl.elletec.rtlxl.analytics.PermissionListener.class, audioSession);
        provided.put(PermissionListener.class, new PermissionListener(audioSession));
    }

    public static void init(Application application) {
        instance = new EventBus(application);
    }

    public static EventBus getInstance() {
        return instance;
    }

    public AppConfig getConfig() {
        return config;
    }

    /** The account's preferences until the user's own are loaded: taken from this device's settings. */
    public GigyaDatastoreSettings getAccountSettings() {
        GigyaDatastoreSettings accountSettings = new GigyaDatastoreSettings();
        accountSettings.autoplayEnabled = settings.isAutoPlayNextEnabled();
        accountSettings.recommendationsEnabled = true;
        return accountSettings;
    }

    public AnimationSettings getSettings() {
        return settings;
    }

    /**
     * Fills every field of the target (and its superclasses) that is still null and whose type
     * this injector provides.
     */
    public void register(Object target) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Object value = field.getType() == RTLChromeCastManager.class ? RTLChromeCastManager.get() : provided.get(field.getType());
                if (value == null) continue;
                try {
                    field.setAccessible(true);
                    if (field.get(target) == null) field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot inject " + field, e);
                }
            }
        }
    }
}
