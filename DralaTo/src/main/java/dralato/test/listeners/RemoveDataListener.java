/*
 * Calls removeData on the held TestDataGroup on each event. No table rebuild is requested from
 * here.
 */
package dralato.test.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import dralato.test.TestDataGroup;

public class RemoveDataListener implements Listener
{
	
	private TestDataGroup group;

	public RemoveDataListener(TestDataGroup group)
	{
		this.group = group;
	}

	public void handleEvent(Event event)
	{
		group.removeData();
	}
	
}
