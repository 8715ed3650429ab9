/*
 * Looks up template settings in properties files bundled on the classpath under /resource.
 * getTemPath picks one of four files by a relation type, and getDist reads one fixed file. Both
 * reopen and reparse their file on every call and return the value of the given key as a string.
 * The PATH_* constants carry the same file names as the literals the methods load, and the other
 * constants are plain string values for callers.
 */
package com.fenbetor.idt.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public final class TemplateNames
{
	// ~~~~~~~~~~~~~~~~~~~~~ 模板文件名 ~~~~~~~~~~~~~~~~~~~~~//
	public static final String PATH_YLZCBP0_TEM = "ylzcbp0.tem.properties";
	public static final String PATH_YLZCBP1_TEM = "ylzcbp1.tem.properties";
	public static final String PATH_YLZCBP2_TEM = "ylzcbp2.tem.properties";
	public static final String PATH_YLZCBP3_TEM = "ylzcbp3.tem.properties";
	public static final String PATH_YLZCBP_DIST = "ylzcbp.dist.properties";
	
	
	// Commonly-used templates
	public static final String YLZCBP_ENTITY = "ENTITY";
	public static final String YLZCBP_ENTITY_HBM = "ENTITY.HBM";
	public static final String YLZCBP_DTO = "DTO";
	public static final String YLZCBP_DAO = "DAO";
	public static final String YLZCBP_BS = "BS";
	public static final String YLZCBP_BSIMPL = "BSIMPL";
	public static final String YLZCBP_FACADE = "FACADE";
	public static final String YLZCBP_FACADEIMPL = "FACADEIMPL";
	public static final String YLZCBP_VS = "VS";
	public static final String YLZCBP_VSIMPL = "VSIMPL";
	public static final String YLZCBP_SERVICE = "SERVICE";
	//flex page
	public static final String YLZCBP_FLEX_EDITOR1 = "FLEX_EDITOR1";
	public static final String YLZCBP_FLEX_QUERY1 = "FLEX_QUERY1";
	public static final String YLZCBP_FLEX_QUERY_EDITOR1 = "FLEX_QUERY_EDITOR1";
	//开发版
	public static final String YLZCBP_FLEX_EDITOR2 = "FLEX_EDITOR2";
	public static final String YLZCBP_FLEX_QUERY2 = "FLEX_QUERY2";
	public static final String YLZCBP_FLEX_QUERY_EDITOR2 = "FLEX_QUERY_EDITOR2";
	//客户版
	public static final String YLZCBP_FLEX_EDITOR3 = "FLEX_EDITOR3";
	public static final String YLZCBP_FLEX_QUERY3 = "FLEX_QUERY3";
	public static final String YLZCBP_FLEX_QUERY_EDITOR3 = "FLEX_QUERY_EDITOR3";

	/*
	 * 根据type 读取不同模板文件中的属性值
	 */
	public static String getTemPath(String name,int type)
	{
		// Starts with the single-table file, so any type other than 1, 2 or 3 (for example 7)
		// reads ylzcbp0.tem.properties; the branches below only replace it.
		URL url = TemplateNames.class.getResource("/resource/ylzcbp0.tem.properties");
		if(type == 0){//对应单表
			url = TemplateNames.class.getResource("/resource/ylzcbp0.tem.properties");	
		}else if(type == 1){//对应一对多
			url = TemplateNames.class.getResource("/resource/ylzcbp1.tem.properties");		
		}else if(type == 2){//对应多对多
			url = TemplateNames.class.getResource("/resource/ylzcbp2.tem.properties");		
		}else if(type == 3){//对应一对多向导创建的cru
			url = TemplateNames.class.getResource("/resource/ylzcbp3.tem.properties");		
		}
		// Load errors are printed and swallowed, which leaves the properties empty, so the lookup
		// below then runs against an empty set.
		Properties p = new Properties();
		try
		{
			InputStream in = url.openStream();
			p.load(in);
			in.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Properties.get returns the stored value for the exact key, with no defaults applied.
		Object val = p.get(name);
		return val.toString();
	}
	
	/**
	 * Same load-and-lookup as getTemPath, but always against ylzcbp.dist.properties, with no type
	 * to choose a file.
	 */
	public static String getDist(String name)
	{
		URL url = TemplateNames.class.getResource("/resource/ylzcbp.dist.properties");
		Properties p = new Properties();
		try
		{
			InputStream in = url.openStream();
			p.load(in);
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}		
		Object val = p.get(name);
		return val.toString();
	}
	
}
