/*
 * Marks the held ResultDataGroup active on widget selection by calling its setActive. Default
 * selection does nothing, so only plain selection has an effect.
 */
package dralato.test.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.test.ResultDataGroup;

public class ActiveLogListener implements SelectionListener
{
	
	private ResultDataGroup group;
	
	public ActiveLogListener(ResultDataGroup group)
	{
		this.group = group;
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{
		
	}

	public void widgetSelected(SelectionEvent event)
	{
		group.setActive();
	}

}
