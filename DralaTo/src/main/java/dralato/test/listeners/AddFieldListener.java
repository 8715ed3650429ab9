/*
 * Asks the user for a new field name and its type, then adds that field to the TestDataGroup and
 * redraws the table.
 */
package dralato.test.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

import dralato.test.InputDataDialog;
import dralato.test.TestDataGroup;
import dralato.test.validators.FieldValidator;

public class AddFieldListener implements Listener
{
	
	private Table table;
	private TestDataGroup group;
	
	public AddFieldListener(TestDataGroup group)
	{
		this.group = group;
		// The table is fetched once here and reused for every event, both as the dialog's parent
		// and for the duplicate-name check.
		this.table = group.getTable();
	}

	public void handleEvent(Event event)
	{
		InputDataDialog dialog = new InputDataDialog(table.getShell(),"输入字段名","输入字段名:","",new FieldValidator(table));
		// Nothing changes unless the dialog returns OK. FieldValidator has already rejected blank
		// names and names that match an existing column header.
		if(dialog.open() == InputDataDialog.OK)
		{
			String fieldName =dialog.getValue();
			String type = dialog.getType();
			group.addField(fieldName, type);
			group.rebuildTable();
		}
	}

}
