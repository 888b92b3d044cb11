/*
 * Plain holder of a type, a value and an int request id for a custom Chromecast message, with
 * public fields and no constructor.
 */
package nl.elletec.rtlxl.pojo.rtl;

public class CustomChromecastMessage {

    public String type;
    public String value;
    public int requestId;

}
