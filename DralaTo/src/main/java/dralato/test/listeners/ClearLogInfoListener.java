/*
 * Clears the selected log info in the held ResultDataGroup when the widget is selected. Default
 * selection is ignored, so only plain selection clears anything.
 */
package dralato.test.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.test.ResultDataGroup;

public class ClearLogInfoListener implements SelectionListener
{
	
	private ResultDataGroup group;
	
	public ClearLogInfoListener(ResultDataGroup group)
	{
		this.group = group;
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{
		
	}

	public void widgetSelected(SelectionEvent event)
	{
		group.clearSelectedLogInfo();
	}

}
