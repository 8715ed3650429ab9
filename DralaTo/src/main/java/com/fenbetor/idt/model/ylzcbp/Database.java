package com.fenbetor.idt.model.ylzcbp;

/**
 * Database connection settings. Every field starts as an empty string.
 */
public class Database
{
	//驱动类
	private String driver = "";
	//连接地址
	private String url = "";
	//用户名
	private String userid = "";
	//密码
	private String password = "";

	public String getDriver()
	{
		return driver;
	}

	public void setDriver(String driver)
	{
		this.driver = driver;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
}
