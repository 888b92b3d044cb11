package nl.elletec.rtlxl.events;

import android.content.Intent;

/**
 * Bundles an activity result's request code, result code and intent as public fields.
 */
public class ResultEvent
{
	public int requestCode;
	public int resultCode;
	public Intent resultIntent;
}
