/*
 * Carries one long delta value as a public field for event bus subscribers.
 */
package nl.elletec.rtlxl.events;

public class AudioDeltaReceivedEvent
{
	public long mDelta;

	public AudioDeltaReceivedEvent(long delta)
	{
		mDelta = delta;
	}
}
