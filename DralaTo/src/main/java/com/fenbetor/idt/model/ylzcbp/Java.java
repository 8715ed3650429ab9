/*
 * Holds the package names for the Java layers (service, vs, facade and business, with their
 * implementation packages) and two generated ids. Every field starts as an empty string rather
 * than null, so reading one before its setter runs yields "". The accessors store and return
 * values unchanged.
 */
package com.fenbetor.idt.model.ylzcbp;

public class Java
{
	//serviec包
	private String servicePackage = "";
	//vs包
	private String vsPackage = "";
	//vsimple包
	private String vsimplPackage = "";
	//外观接口包
	private String facadePackage = "";
	//外观包
	private String facadeimplPackage = "";
	//业务层接口类所在包
	private String bsPackage = "";
	//业务层实现类所在包
	private String bsimplPackage = "";
	//vs层生成Id
	private String vsid = "";
	//service层生成Id
	private String serviceid = "";

	public String getServicePackage()
	{
		return servicePackage;
	}

	public void setServicePackage(String service)
	{
		servicePackage = service;
	}

	public String getVsPackage()
	{
		return vsPackage;
	}

	public void setVsPackage(String vs)
	{
		vsPackage = vs;
	}

	public String getVsimplPackage()
	{
		return vsimplPackage;
	}

	public void setVsimplPackage(String vsimpl)
	{
		vsimplPackage = vsimpl;
	}

	public String getFacadePackage()
	{
		return facadePackage;
	}

	public void setFacadePackage(String facade)
	{
		facadePackage = facade;
	}

	public String getFacadeimplPackage()
	{
		return facadeimplPackage;
	}

	public void setFacadeimplPackage(String facadeimpl)
	{
		facadeimplPackage = facadeimpl;
	}

	public String getBsPackage()
	{
		return bsPackage;
	}

	public void setBsPackage(String bs)
	{
		bsPackage = bs;
	}

	public String getBsimplPackage()
	{
		return bsimplPackage;
	}

	public void setBsimplPackage(String bsimpl)
	{
		bsimplPackage = bsimpl;
	}

	/**
	 * Id for the vs layer, kept apart from the package names; it is empty until set.
	 */
	public String getVsid()
	{
		return vsid;
	}

	public void setVsid(String vsid)
	{
		this.vsid = vsid;
	}

	public String getServiceid()
	{
		return serviceid;
	}

	public void setServiceid(String serviceid)
	{
		this.serviceid = serviceid;
	}

}
