package com.fenbetor.idt.model.ylzcbp;

/**
 * Target packages of the Entity, DTO and DAO. Every field starts as an empty string.
 */
public class Pojo
{
	//Entity包
	private String entityPackage = "";
	//DTO包
	private String dtoPackage = "";
	//DAO包
	private String daoPackage = "";

	public String getEntityPackage()
	{
		return entityPackage;
	}

	public void setEntityPackage(String entityPackage)
	{
		this.entityPackage = entityPackage;
	}

	public String getDtoPackage()
	{
		return dtoPackage;
	}

	public void setDtoPackage(String dtoPackage)
	{
		this.dtoPackage = dtoPackage;
	}

	public String getDaoPackage()
	{
		return daoPackage;
	}

	public void setDaoPackage(String daoPackage)
	{
		this.daoPackage = daoPackage;
	}
}
