/*
 * Validates a renamed column header. The input is trimmed, then rejected if it is empty,
 * unchanged, or already used by a column. A null return means the input is accepted.
 */
package dralato.test.validators;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/***
 * 更改字段名验证器
 */
public class ChangeFieldValidator implements IInputValidator
{
	
	private String oldValue;
	private Table  table;
	
	
	public ChangeFieldValidator(Table table,String oldValue)
	{
		this.table = table;
		this.oldValue  = oldValue;
	}

	public String isValid(String str)
	{
		str = str.trim();
		if(str == null || str.equals(""))return "请先输入字段名";
		// This check must come before the column loop. The old name is itself a column header, so
		// without it an unchanged name would get the "already exists" message instead. With
		// headers "id" and "name" and oldValue "id": " id" gives the unchanged message, "name"
		// gives the duplicate message, and "age" returns null.
		if(str.equals(oldValue))return "字段名没有修改，请先修改";
		TableColumn[] columns = table.getColumns();
		for(int i=0;i<columns.length;i++)
		{
			if(columns[i].getText().equals(str))return "字段名已经存在，请重新输入";
		}
		return null;
	}

}
