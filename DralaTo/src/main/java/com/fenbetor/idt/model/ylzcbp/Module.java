package com.fenbetor.idt.model.ylzcbp;

/**
 * A business module. The strings start empty; table, pojo, java and flex stay null until
 * YLZCBPView.fillConfig or ConfigUtil.addModule sets them.
 */
public class Module
{
	//模块名称
	private String name = "";
	//描述
	private String desc = "";
	//作者
	private String author = "";
	//邮箱
	private String email = "";
	//数据库表
	private Table table;
	//POJO包
	private Pojo pojo;
	//Java服务包
	private Java java;
	//Flex界面
	private Flex flex;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public Table getTable()
	{
		return table;
	}

	public void setTable(Table table)
	{
		this.table = table;
	}

	public Pojo getPojo()
	{
		return pojo;
	}

	public void setPojo(Pojo pojo)
	{
		this.pojo = pojo;
	}

	public Java getJava()
	{
		return java;
	}

	public void setJava(Java java)
	{
		this.java = java;
	}

	public Flex getFlex()
	{
		return flex;
	}

	public void setFlex(Flex flex)
	{
		this.flex = flex;
	}
}
