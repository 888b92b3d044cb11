/*
 * Builds the network layer's objects in dependency order and hands them out through getters. One
 * PremiumStateListener is shared by ApiClient, which signs requests with its token, and
 * DrmManager, which reads its JW token. All four API interfaces come from the one ApiClient, so
 * they share its HTTP client, its Gson and its server clock.
 */
package com.elletec.networklayer.component;

import android.content.Context;

import com.elletec.networklayer.DrmManager;
import com.elletec.networklayer.NetworkSettings;
import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.api.ConnectRepository;
import com.elletec.networklayer.api.MaterialApi;
import com.elletec.networklayer.api.TokenApi;
import com.elletec.networklayer.api.VideolandService;
import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.config.ConfigRepository;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.net.ContentService;

/** The network layer's parts, made once for the process and shared by every screen. */
public class NetworkComponent {

    private final PremiumStateListener premiumStateListener = new PremiumStateListener();
    /**
     * Field initializers run in declaration order, so the listener already exists here; moving
     * this field above it would pass null.
     */
    private final DrmManager drmManager = new DrmManager(premiumStateListener);
    private final ApiClient apiClient;
    private final XlApi xlApi;
    private final MaterialApi materialApi;
    private final TokenApi tokenApi;
    private final VideolandService videolandService;
    private final ConfigRepository configRepository;
    private final ConfigManager configManager;
    private final ContentService contentService;
    private final ConnectRepository connectRepository;

    public NetworkComponent(Context context, NetworkSettings settings) {
        // This must come first, because every API and the Gson used below come from this client.
        // Retrofit requires a base URL that ends in a slash, which getBaseUrl guarantees.
        apiClient = new ApiClient(settings.getBaseUrl(), premiumStateListener);
        xlApi = apiClient.create(XlApi.class);
        materialApi = apiClient.create(MaterialApi.class);
        tokenApi = apiClient.create(TokenApi.class);
        videolandService = apiClient.create(VideolandService.class);
        // Passing the application context means the repository holds no screen's context.
        configRepository = new ConfigRepository(xlApi, context.getApplicationContext());
        configManager = new ConfigManager(configRepository);
        contentService = new ContentService(xlApi);
        // The client's own Gson is passed so that cards are parsed with the same adapters as API
        // answers.
        connectRepository = new ConnectRepository(xlApi, configManager, apiClient.getGson());
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ConfigRepository getConfigRepository() {
        return configRepository;
    }

    public ContentService getContentService() {
        return contentService;
    }

    public ConnectRepository getConnectRepository() {
        return connectRepository;
    }

    public XlApi getXlApi() {
        return xlApi;
    }

    public MaterialApi getMaterialApi() {
        return materialApi;
    }

    public TokenApi getTokenApi() {
        return tokenApi;
    }

    public VideolandService getVideolandService() {
        return videolandService;
    }

    public PremiumStateListener getPremiumStateListener() {
        return premiumStateListener;
    }

    public DrmManager getDrmManager() {
        return drmManager;
    }
}
