/*
 * Reloads the log list of the held ResultDataGroup when the widget is selected. Default selection
 * is ignored, so only plain selection refreshes the list.
 */
package dralato.test.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.test.ResultDataGroup;

public class RefreshLogListListener implements SelectionListener
{
	
	private ResultDataGroup group;
	
	
	public RefreshLogListListener(ResultDataGroup group)
	{
		this.group = group;
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{
		
	}

	public void widgetSelected(SelectionEvent event)
	{
		group.loadLogList();
	}

}
