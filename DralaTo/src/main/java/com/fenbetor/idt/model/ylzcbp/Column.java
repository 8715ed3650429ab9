package com.fenbetor.idt.model.ylzcbp;

/**
 * Column metadata. Two columns are equal when their names are, so a list of chosen columns
 * can be removed from the full list (YLZCBPView.fillStatus).
 */
public class Column
{
	//字段名
	private String name = "";
	//注释
	private String comment = "";
	//java.sql.Types值
	private String type = "";
	//长度
	private String length = "";
	//是否主键
	private boolean primaryKey;
	//已选字段中的顺序
	private int index;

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

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getLength()
	{
		return length;
	}

	public void setLength(String length)
	{
		this.length = length;
	}

	public boolean isPrimaryKey()
	{
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey)
	{
		this.primaryKey = primaryKey;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof Column))
			return false;
		String other = ((Column) obj).getName();
		return name == null ? other == null : name.equals(other);
	}

	public int hashCode()
	{
		return name == null ? 0 : name.hashCode();
	}
}
