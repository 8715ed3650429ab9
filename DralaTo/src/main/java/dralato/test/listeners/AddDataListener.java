/*
 * On each event, adds a data row to the held TestDataGroup and then rebuilds its table so the new
 * row shows up.
 */
package dralato.test.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import dralato.test.TestDataGroup;

public class AddDataListener implements Listener
{
	
	private TestDataGroup group;
	
	public AddDataListener(TestDataGroup group)
	{
		this.group = group;
	}

	public void handleEvent(Event event)
	{
		group.addData();
		group.rebuildTable();
	}

}
