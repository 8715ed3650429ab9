/*
 * Starts a send run. On each event it collects the basic-info, test-data and result groups from
 * the TestManager and runs a SendDataThread with them.
 */
package dralato.test.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import dralato.test.BasicInfoGroup;
import dralato.test.ResultDataGroup;
import dralato.test.SendDataThread;
import dralato.test.TestDataGroup;
import dralato.util.TestManager;

public class SendDataListener implements Listener
{
	
	private TestManager manager;
	
	public SendDataListener(TestManager manager)
	{
		this.manager = manager;
	}

	public void handleEvent(Event event)
	{
		// The groups are fetched from the manager at event time, so the thread uses whatever
		// groups the manager holds at that moment.
		BasicInfoGroup basicInfoGroup = manager.getBasicInfoGroup();
		TestDataGroup  testDataGroup  = manager.getTestDataGroup();
		ResultDataGroup resultDataGroup = manager.getResultDataGroup();
		SendDataThread thread = new SendDataThread(basicInfoGroup,testDataGroup,resultDataGroup);
		// Each event starts a new thread, which keeps the work off the UI thread. Repeated events
		// start separate threads that run at the same time.
		thread.start();
	}

}
