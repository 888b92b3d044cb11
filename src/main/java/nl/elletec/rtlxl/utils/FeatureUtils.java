package nl.elletec.rtlxl.utils;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Config;

/**
 * Features switched on by the server's configuration.
 */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    /**
     * Videoland is on from the configured migration date (server time, in seconds); a config
     * without that date leaves it off.
     */
    public static boolean isVideolandEnabled() {
        Config config = NetworkLayer.getInstance().getConfigManager().getConfig();
        long now = NetworkLayer.getInstance().getApiClient().getServerTimeMillis() / 1000;
        return config.VLPreviewMigrationDate > 0 && now >= config.VLPreviewMigrationDate;
    }

    /**
     * Premium is offered until the configured stop date (server time, in seconds); a config
     * without that date leaves it on.
     */
    public static boolean isPremiumEnabled() {
        Config config = NetworkLayer.getInstance().getConfigManager().getConfig();
        long now = NetworkLayer.getInstance().getApiClient().getServerTimeMillis() / 1000;
        return config.DateStopPremium <= 0 || now < config.DateStopPremium;
    }
}
