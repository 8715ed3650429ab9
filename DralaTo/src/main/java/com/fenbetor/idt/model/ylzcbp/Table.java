/*
 * Describes a database table: name, comment, all columns, the columns flagged as primary keys and
 * a separately chosen selection. Primary-key state lives in two places. One is each Column's flag,
 * which setPrimaryKeyColumns and setPrimaryKeyColumnsByString rewrite by name. The other is the
 * primaryKeyColumns list, which only setColumns rebuilds from those flags.
 */
package com.fenbetor.idt.model.ylzcbp;

import java.util.ArrayList;
import java.util.List;

public class Table
{
	private String name;
	private String comment;
	private List<Column> columns = new ArrayList<Column>();
	private List<Column> primaryKeyColumns = new ArrayList<Column>();
	private List<Column> selectedColumns = new ArrayList<Column>();

	public List<Column> getColumns()
	{
		return columns;
	}

	public void setColumns(List<Column> columns)
	{
		// Keeps the given list itself and rebuilds primaryKeyColumns from the columns' current
		// flags, so flags must be set before this call.
		this.columns = columns;
		primaryKeyColumns.clear();
		for(Column column:columns)
		{
			if(column.isPrimaryKey())
				primaryKeyColumns.add(column);
		}
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getClassName()
	{
		// Only the first character is uppercased, e.g. name "USER_INFO" gives "User_info".
		return name.substring(0, 1).toUpperCase()
				+ name.substring(1, name.length()).toLowerCase();
	}

	public List<Column> getPrimaryKeyColumns()
	{
		return primaryKeyColumns;
	}
	
	public String getPrimaryKeyName()
	{
		// Uses the first entry of primaryKeyColumns, so with a composite key the others are
		// ignored, and with none an IndexOutOfBoundsException is thrown.
		return primaryKeyColumns.get(0).getName();
	}
	
	public List<Column> getSelectedColumns()
	{
		return selectedColumns;
	}

	public void setPrimaryKeyColumns(List<Column> list)
	{
		// Clears every flag, then flags each column whose name exactly equals a given column's
		// name; names that match no column are ignored, and primaryKeyColumns is left as it was.
		clearAllPrimaryKey();
		for(Column c1:list)
			for(Column c2:columns)
				if(c1.getName().equals(c2.getName()))
						c2.setPrimaryKey(true);
	}

	public void setPrimaryKeyColumnsByString(List<String> list)
	{
		clearAllPrimaryKey();
		for(String str:list)
			for(Column c2:columns)
				if(str.equals(c2.getName()))
						c2.setPrimaryKey(true);
	}

	public void setSelectedColumns(List<Column> list)
	{
		this.selectedColumns = list;
	}
	
	private void clearAllPrimaryKey()
	{
		for(Column column:columns)
			column.setPrimaryKey(false);
	}
}
