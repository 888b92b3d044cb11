/*
 * Turns the card feed into typed cards. ConfigManager supplies the feed URL from the
 * configuration, which it loads only once. XlApi then fetches that URL as a raw JSON array, and
 * the shared Gson reads each element as a CommunicationItem or a ConnectItem according to its
 * Title key. If the config load or the feed request fails, the Observable ends with that error.
 */
package com.elletec.networklayer.api;

import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.pojo.rtl.BaseConnectItem;
import com.elletec.networklayer.pojo.rtl.CommunicationItem;
import com.elletec.networklayer.pojo.rtl.ConnectItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The second-screen cards, from the feed the configuration names (ConnectCardUrl). A card with a
 * Title is a communication card, any other a connect card.
 */
public class ConnectRepository {

    private final XlApi api;
    private final ConfigManager configManager;
    private final Gson gson;

    public ConnectRepository(XlApi api, ConfigManager configManager, Gson gson) {
        this.api = api;
        this.configManager = configManager;
        this.gson = gson;
    }

    public Observable<List<BaseConnectItem>> getConnectItems() {
        return configManager.observeConfig()
                .flatMap(config -> api.getConnectItems(config.ConnectCardUrl))
                .map(array -> {
                    List<BaseConnectItem> items = new ArrayList<>();
                    // The feed order is kept, and an empty array gives an empty list. An element
                    // that is not a JSON object makes getAsJsonObject throw, which fails the whole
                    // list. Example: [{"Title":"Quiz"},{"Id":1}] gives a CommunicationItem, then a
                    // ConnectItem.
                    for (JsonElement element : array) {
                        items.add(element.getAsJsonObject().has("Title")
                                ? gson.fromJson(element, CommunicationItem.class)
                                : gson.fromJson(element, ConnectItem.class));
                    }
                    return items;
                });
    }
}
