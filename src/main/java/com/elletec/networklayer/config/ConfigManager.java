package com.elletec.networklayer.config;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.networklayer.subscription.CallbackSubscription;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The app configuration: loaded once from the server, then served at once. Until it has loaded,
 * getConfig() gives an empty configuration.
 */
public class ConfigManager {

    private final ConfigRepository repository;
    private volatile Config config;
    private Observable<Config> loading;

    public ConfigManager(ConfigRepository repository) {
        this.repository = repository;
    }

    public static ConfigManager get() {
        return NetworkLayer.getInstance().getConfigManager();
    }

    public Config getConfig() {
        Config loaded = config;
        return loaded != null ? loaded : new Config();
    }

    /** The loaded configuration; the first subscriber starts the load, a failed load is tried again. */
    public synchronized Observable<Config> observeConfig() {
        if (config != null) {
            return Observable.just(config);
        }
        if (loading == null) {
            loading = repository.fetchConfig()
                    .doOnNext(loaded -> config = loaded)
                    .doOnError(t -> {
                        synchronized (this) {
                            loading = null;
                        }
                    })
                    .cache();
        }
        return loading;
    }

    /** Loads the configuration (once) and hands it to the callback on the main thread. */
    public Cancellable loadConfig(ResultCallback<Config> callback) {
        return new CallbackSubscription<>(observeConfig().observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /** What the cast receiver's tips (suggested videos) are made with: the config's image bases. */
    public Config getTipsConfig() {
        return getConfig();
    }

    /** Base of material thumbnails: append the material's uuid. */
    public String getThumbnailBaseUrl() {
        return getConfig().ThumbURL;
    }

    /** Base of programme and season covers: append the abstract or season key. */
    public String getCoverBaseUrl() {
        return getConfig().CoverBaseUrl;
    }

    /** Base of programme posters: append the abstract key. */
    public String getAbstractImageBaseUrl() {
        return getConfig().PosterBaseUrl;
    }
}
