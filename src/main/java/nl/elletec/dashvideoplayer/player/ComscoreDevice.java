/*
 * Three device categories, each holding a lowercase string returned by getValue.
 */
package nl.elletec.dashvideoplayer.player;

public enum ComscoreDevice {

    PHONE("phone"),
    TABLET("tablet"),
    TV("tv");

    private String value;

    ComscoreDevice(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
