package com.fenbetor.idt.model.ylzcbp;

/**
 * Folder, name, UI type and parent type of the generated Flex file. Every field starts as an empty string.
 */
public class Flex
{
	//文件路径
	private String dir = "";
	//名称
	private String name = "";
	//界面类型
	private String type = "";
	//生成类型
	private String parenttype = "";

	public String getDir()
	{
		return dir;
	}

	public void setDir(String dir)
	{
		this.dir = dir;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getParenttype()
	{
		return parenttype;
	}

	public void setParenttype(String parenttype)
	{
		this.parenttype = parenttype;
	}
}
