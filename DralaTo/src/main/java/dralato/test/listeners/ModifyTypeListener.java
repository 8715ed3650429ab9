/*
 * Changes the data type of the field shown in one column. It opens an InputDataDialog, reads the
 * chosen type, and passes it to the TestDataGroup.
 */
package dralato.test.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import dralato.test.InputDataDialog;
import dralato.test.TestDataGroup;

public class ModifyTypeListener implements Listener
{
	
	private TestDataGroup group;
	private Table  table;
	private TableColumn column;
	
	public ModifyTypeListener(TestDataGroup group,TableColumn column)
	{
		this.group = group;
		this.column = column;
		this.table = group.getTable();
	}

	public void handleEvent(Event evnt)
	{
		// The field name is read from the header when the event fires, so an earlier rename is
		// picked up.
		String field = column.getText();
		// No validator is passed, so the name shown in the dialog is not checked here.
		InputDataDialog dataDialog = new InputDataDialog(table.getShell(),"更改字段数据类型","字段名", field,null);
		dataDialog.open();
		String type = dataDialog.getType();
		group.changeFieldType(field, type);
	}

}
