/*
 * Renames one table column. It shows an input dialog seeded with the current header, updates the
 * header, and tells the TestDataGroup about the rename.
 */
package dralato.test.listeners;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import dralato.test.TestDataGroup;
import dralato.test.validators.ChangeFieldValidator;

public class ModifyFieldListener implements Listener
{
	
	private TableColumn column;
	private String oldValue;
	private TestDataGroup group;
	private Table table;
	
	public ModifyFieldListener(TestDataGroup group,TableColumn column)
	{
		this.group = group;
		this.table = this.group.getTable();
		this.column =column;
		// The header text is captured at construction. PopupMenuListener builds a new instance
		// each time the menu opens, so this value matches the header as it stood then.
		this.oldValue        = column.getText();
	}

	public void handleEvent(Event event)
	{
		InputDialog dialog = new InputDialog(table.getShell(),"修改字段名","请输入字段名",oldValue,new ChangeFieldValidator(table,oldValue));
		if(dialog.open() == InputDialog.OK)
		{
			// The name is trimmed because ChangeFieldValidator checked the trimmed form. For
			// example, " age " is stored as "age".
			String newValue = dialog.getValue().trim();
			// The header is updated before changeFieldName, and the group receives both the old
			// and the new name.
			column.setText(newValue);
			group.changeFieldName(oldValue, newValue);
		}
	}

}
