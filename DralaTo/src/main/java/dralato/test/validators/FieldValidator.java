/*
 * Validates a new field name for a table. The input is trimmed, then rejected if it is empty or
 * equal to an existing column header.
 */
package dralato.test.validators;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class FieldValidator implements IInputValidator
{

	private Table table;
	
	public FieldValidator(Table table)
	{
		this.table = table;
	}

	public String isValid(String str)
	{
		str = str.trim();
		if(str == null || str.equals(""))return "请先输入字段名";
		TableColumn[] columns = table.getColumns();
		// The comparison uses the trimmed input and is case-sensitive. With a header "Name", "Name
		// " is rejected but "name" passes.
		for(int i=0;i<columns.length;i++)
		{
			if(columns[i].getText().equals(str))return "字段名重复，请重新输入";
		}
		return null;
	}

}
