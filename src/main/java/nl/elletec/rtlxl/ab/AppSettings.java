package nl.elletec.rtlxl.ab;

/**
 * The A/B-test settings of a screen. The player screen holds them, but nothing reads them yet.
 */
public class AppSettings {
}
