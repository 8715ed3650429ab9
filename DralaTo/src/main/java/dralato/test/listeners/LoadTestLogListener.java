/*
 * Calls loadTestLog on the held ResultDataGroup when the widget is selected. Default selection is
 * ignored, so only plain selection triggers a load.
 */
package dralato.test.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.test.ResultDataGroup;

public class LoadTestLogListener implements SelectionListener
{
	
	private ResultDataGroup group;
	
	public LoadTestLogListener(ResultDataGroup group)
	{
		this.group = group;
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{

	}

	public void widgetSelected(SelectionEvent event)
	{
		group.loadTestLog();
	}

}
