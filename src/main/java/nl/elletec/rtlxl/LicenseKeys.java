package nl.elletec.rtlxl;

/**
 * The SyncNow audio-watermark licences, issued per app by the detector's maker. None ships with
 * this build, so every detector refuses them.
 */
public final class LicenseKeys {

    public static final String PRIMARY_LICENSE = null;
    public static final String SECONDARY_LICENSE = null;

    private LicenseKeys() {
    }
}
