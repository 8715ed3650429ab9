/*
 * Holds the settings for one code-generation run: project name, database, encoding, layer type, a
 * function and a current Module. The table, pojo, java and flex accessors read and write through
 * the current module, so replacing it with setModule changes what they touch; moduleList is kept
 * apart and is not synchronised with it. Two string helpers are also here, along with
 * updateMoudle4Flex, which resolves the project root through ConfigUtil and hands the .project and
 * .actionScriptProperties files to a ModuleUpdater.
 */
package com.fenbetor.idt.model.ylzcbp;

import com.fenbetor.idt.common.Globals;
import com.fenbetor.idt.util.ConfigUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class Config
{
	//配置信息之工程属性
	private String project = "";
	//配置信息之Database
	private Database database = new Database();
	//配置信息Module
	private Module module = new Module();
	private List<Module> moduleList = new ArrayList<Module>();
	private String encoding = "UTF-8";
	//层次类型
	private int layerType = Globals.VS_FACADE_BS;
	private Function fun;

	public String getEncoding()
	{
		return encoding;
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public int getLayerType()
	{
		return layerType;
	}

	public void setLayerType(int type)
	{
		layerType = type;
	}

	public String getProjectName()
	{
		return project;
	}

	public void setProject(String pro)
	{

		this.project = pro;
	}

	public Database getDatabase()
	{
		return database;
	}

	public void setDatabase(Database database)
	{
		this.database = database;
	}

	/**
	 * Delegates to the current module and returns whatever that module holds.
	 */
	public Table getTable()
	{
		return module.getTable();
	}

	public void setTable(Table table)
	{
		module.setTable(table);
	}

	public Pojo getPojo()
	{
		return module.getPojo();
	}

	public void setPojo(Pojo pojo)
	{
		module.setPojo(pojo);
	}

	public Java getJava()
	{
		return module.getJava();
	}

	public void setJava(Java java)
	{
		module.setJava(java);
	}

	public Flex getFlex()
	{
		return module.getFlex();
	}

	public void setFlex(Flex flex)
	{
		module.setFlex(flex);
	}

	public Module getModule()
	{
		return module;
	}

	/**
	 * After this call getTable, getPojo, getJava and getFlex act on the new module; moduleList is
	 * not updated.
	 */
	public void setModule(Module module)
	{
		this.module = module;
	}

	public List<Module> getModuleList()
	{
		return moduleList;
	}

	public void setModuleList(List<Module> moduleList)
	{
		this.moduleList = moduleList;
	}

	public Function getFun()
	{
		return fun;
	}

	public void setFun(Function fun)
	{
		this.fun = fun;
	}

	/**
	 * 改成首字母大写
	 * 
	 * @param name
	 * @return
	 */
	public String getUpCaseFirst(String name)
	{
		// Uppercases the first character and lowercases the rest, e.g. "uSERinfo" becomes
		// "Userinfo".
		return name.substring(0, 1).toUpperCase()
				+ name.substring(1, name.length()).toLowerCase();
	}

	/**
	 * Returns 1 for a null or empty project, 2 for a null or empty path, and otherwise
	 * ModuleUpdater's code: 0 when done, 3 when it is not a Flex project, 4 when the settings file
	 * is unreadable. projectPath.length() is passed so that module paths can be cut down to
	 * project-relative ones.
	 */
	public int updateMoudle4Flex(Shell shell, String path, boolean optimize)
	{
		if (project == null || "".equals(project))
			return 1;
		if (path == null || "".equals(path))
			return 2;
		//工程跟路径
		String projectPath = ConfigUtil.getProjectPath(project);
		//.project
		String projectFileName = projectPath + File.separator + ".project";
		//.actionScriptProperties
		String asPropertiesFileName = projectPath + File.separator
				+ ".actionScriptProperties";
		//实例化模块更新器，传入工程.project 工程.actionscript 
		ModuleUpdater moduleUpdater = new ModuleUpdater(shell, projectFileName,
				asPropertiesFileName, projectPath.length());
		//更新
		return moduleUpdater.updateModules(path, optimize);
	}

	/**
	 * Prints each line of a fixed local file to standard error twice, once as read and once after
	 * ConfigUtil.toUTF8.
	 */
	public static void main(String[] args)
	{
		File file = new File("/tmp/dat");
		try
		{
			BufferedReader reader = new BufferedReader(
					new FileReader(file));
			String str;
			while ((str = reader.readLine()) != null)
			{
				System.err.println(str);
				System.err.println(ConfigUtil.toUTF8(str));
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * java.sql.Types 与java字段类型的对应
	 * 
	 * @param type
	 * @return
	 */
	public String type2Java(String type)
	{

		// Compares the type code as a string: "12" yields java.lang.String and "4" yields
		// java.math.BigDecimal, while a code not listed, such as "16", is returned unchanged.
		if (type.equals("12") || type.equals("1") || type.equals("-1"))
		{
			type = "java.lang.String";

		}
		else if (type.equals("-5") || type.equals("3") || type.equals("5")
				|| type.equals("-6") || type.equals("2") || type.equals("4")
				|| type.equals("8") || type.equals("6"))
		{
			type = "java.math.BigDecimal";

		}
		else if (type.equals("91"))
		{
			type = "java.sql.Date";

		}
		else if (type.equals("93"))
		{
			type = "java.sql.Timestamp";

		}
		else if (type.equals("2005") || type.equals("2004"))
		{
			type = "Byte[]";

		}
		return type;
	}
}
