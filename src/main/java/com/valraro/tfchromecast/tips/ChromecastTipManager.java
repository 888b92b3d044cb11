package com.valraro.tfchromecast.tips;

/**
 * Shows cast tips while no player is visible. Nothing in this app initialises it, so getInstance refuses.
 */
public class ChromecastTipManager {

    private static ChromecastTipManager instance;
    private boolean playerVisible;

    public static ChromecastTipManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ChromecastTipManager is not initialized");
        }
        return instance;
    }

    public void setPlayerVisible(boolean playerVisible) {
        this.playerVisible = playerVisible;
    }
}
