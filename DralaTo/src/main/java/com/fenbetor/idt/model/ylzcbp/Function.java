/*
 * Plain holder for a function's name and description, set and read through its accessors.
 */
package com.fenbetor.idt.model.ylzcbp;

public class Function
{
	private String desc;
	private String funname;

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getFunname()
	{
		return funname;
	}

	public void setFunname(String funname)
	{
		this.funname = funname;
	}

}
