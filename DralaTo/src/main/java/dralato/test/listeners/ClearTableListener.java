/*
 * Empties the held TestDataGroup's table on each event. The listener does no check or confirmation
 * of its own.
 */
package dralato.test.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import dralato.test.TestDataGroup;

public class ClearTableListener implements Listener
{
	
	private TestDataGroup group;

	public ClearTableListener(TestDataGroup group)
	{
		this.group = group;
	}

	public void handleEvent(Event event)
	{
		group.clearTable();
	}
	
}
