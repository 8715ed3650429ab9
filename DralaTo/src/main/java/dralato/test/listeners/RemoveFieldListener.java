/*
 * Deletes the field named by a column's header from the TestDataGroup, then rebuilds the table.
 */
package dralato.test.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

import dralato.test.TestDataGroup;

public class RemoveFieldListener implements Listener
{
	
	private TestDataGroup group;
	private TableColumn column;
	
	public RemoveFieldListener(TestDataGroup group,TableColumn column)
	{
		this.group = group;
		this.column =column;
	}

	public void handleEvent(Event event)
	{
		// The name is read when the event fires, not at construction, so it reflects any rename
		// made in the meantime.
		String fieldName = column.getText();
		group.removeField(fieldName);
		group.rebuildTable();
	}

}
