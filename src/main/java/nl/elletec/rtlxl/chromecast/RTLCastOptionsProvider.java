/*
 * Supplies the shared cast options base class with the phone video player's fully qualified class
 * name as the activity to open, and with a fixed receiver id string.
 */
package nl.elletec.rtlxl.chromecast;

import com.valraro.tfchromecast.options.BaseCastOptionsProvider;

import nl.elletec.rtlxl.activities.PhoneVideoPlayerActivity;

public class RTLCastOptionsProvider extends BaseCastOptionsProvider {
    @Override
    protected String getTargetActivityClassName()
    {
        return PhoneVideoPlayerActivity.class.getName();
    }

    @Override
    protected String getReceiverId()
    {
        return "YOUR_CAST_RECEIVER_ID";
    }
}
