/*
 * Traverse listener bound to a Text widget. It only delegates to DBTraverseListener, passing the
 * widget to the parent constructor and forwarding each traverse event.
 */
package dralato.test.listeners;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Text;

import dralato.frame.listeners.DBTraverseListener;

public class ChannelTraverseListener extends DBTraverseListener
{

	public ChannelTraverseListener(Text channel)
	{
		super(channel);
	}

	public void keyTraversed(TraverseEvent evnt)
	{
		super.keyTraversed(evnt);
	}
	
}
