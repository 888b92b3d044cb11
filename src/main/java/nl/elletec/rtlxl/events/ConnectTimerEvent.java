package nl.elletec.rtlxl.events;

import com.elletec.networklayer.pojo.rtl.BaseConnectItem;

/**
 * Pairs a connect item with a flag that tells subscribers whether to add it; both fields are
 * public.
 */
public class ConnectTimerEvent
{
	public boolean addItem;

	public BaseConnectItem connectItem;

	public ConnectTimerEvent(boolean addItem, BaseConnectItem connectItem)
	{
		super();

		this.addItem = addItem;
		this.connectItem = connectItem;
	}
}
