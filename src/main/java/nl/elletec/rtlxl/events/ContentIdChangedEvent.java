package nl.elletec.rtlxl.events;

/**
 * Holds a content id, which may be null, together with a float confidence.
 */
public class ContentIdChangedEvent
{
	public Long mContentId;
	public float mConfidence;

	public ContentIdChangedEvent(Long contentId, float confidence)
	{
		mContentId = contentId;
		mConfidence = confidence;
	}
}
