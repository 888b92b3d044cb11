/*
 * Plain holder for a pixel URL and two string-to-string maps named clip and playlist, with public
 * fields and no constructor.
 */
package nl.elletec.rtlxl.pojo.rtl;

import java.util.Map;

public class StreamSenseLabelMessage {

    public String pixelurl;

    public Map<String, String> clip;

    public Map<String, String> playlist;

}
