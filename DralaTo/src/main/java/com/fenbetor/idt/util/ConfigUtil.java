/*
 * Works out the file-system locations the plugin uses, and reads and writes each project's
 * configuration. Plugin-wide files such as the flex and test logs live under the workspace
 * metadata folder given by getPropertiesPath, which depends on the plugin folder name from
 * getFileRoot. Per-project files live in a ".dralato" folder inside the path from getProjectPath.
 * saveConfig and loadConfig share one XStream setup, so the XML element names written are the ones
 * read back. It also lists the class names in a package from a JVM class path read once at class
 * load, switches or adds the current module of a Config, and maps type codes to Java type names.
 */
package com.fenbetor.idt.util;

import com.thoughtworks.xstream.XStream;
import com.fenbetor.idt.model.ylzcbp.Column;
import com.fenbetor.idt.model.ylzcbp.Config;
import com.fenbetor.idt.model.ylzcbp.Database;
import com.fenbetor.idt.model.ylzcbp.Flex;
import com.fenbetor.idt.model.ylzcbp.Java;
import com.fenbetor.idt.model.ylzcbp.Module;
import com.fenbetor.idt.model.ylzcbp.Pojo;
import com.fenbetor.idt.model.ylzcbp.Table;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

import dralato.Activator;

public class ConfigUtil {

	/**
	 * Read in this order by getClassPath; properties the running JVM does not define are skipped.
	 */
	private static String[] CLASS_PATH_PROP = { "java.class.path",
			"java.ext.dirs", "sun.boot.class.path" };
	/**
	 * Must stay below CLASS_PATH_PROP: static fields initialise in source order and getClassPath
	 * reads that array, so moving this line up would meet a null array. The list is built once at
	 * class load and never refreshed.
	 */
	private static List<File> CLASS_PATH_ARRAY = getClassPath();

	/**
	 * 获得当前插件的根目录
	 * 
	 * @return
	 */
	public static String getFileRoot() {
		// Resolves the bundle's root entry to a local URL. A resolved jar URL has a path such as
		// "file:/C:/p/dralato.jar!/", which becomes "C:\p\dralato.jar" on Windows. On other
		// systems "file:" is dropped and "!/" removed. On an IOException the empty string is
		// returned.
		URL bundleRootURL = Activator.getDefault().getBundle().getEntry("");
		URL pluginURL;
		String path = "";
		try {
			pluginURL = FileLocator.resolve(bundleRootURL);
			path = pluginURL.getPath();
			path = path.replace("!/", "");
			String os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("windows") >= 0) {
				path = path.replace("file:/", "");
				path = path.replace("/", "\\");
			} else {
				path = path.replace("file:", "");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 得到当前props目录
	 * 
	 * @return
	 */
	public static String getPropertiesPath() {
		// Built from the workspace instance location, e.g. "/home/u/ws/" gives
		// "/home/u/ws/.metadata/.plugins/dralato" before the suffix. The result always ends in
		// File.separator, so callers append file names directly.
		String path = Platform.getInstanceLocation().getURL().getPath()
				+ ".metadata" + File.separator + ".plugins" + File.separator
				+ "dralato";

		String fileRoot = getFileRoot();
		File file = new File(fileRoot);
		fileRoot = file.getName();
		// Uses the fourth dot-separated part of the plugin folder name, e.g. "dralato_1.2.3.v5"
		// gives "-v5" and the folder "dralato-v5". With fewer than four parts nothing is
		// appended.
		String[] array = fileRoot.split("\\.");
		path += (array.length >= 4 ? ("-" + array[3]) : "");

		path += File.separator;

		return path;
	}

	/**
	 * 获取配置文件的目录
	 * 
	 * @param projName
	 * @return
	 */
	public static String getConfigDirPath(String projName) {
		// Null or empty names give null rather than a path.
		String dirPath = null;
		// 先找项目路径
		if (projName != null && !"".equals(projName)) {
			String projPath = getProjectPath(projName);
			dirPath = projPath + "/" + ".dralato";
		}
		return dirPath;
	}

	/**
	 * 获取日志文件目录(所有日志文件的根目录)
	 * 
	 * @param projName
	 * @return
	 */
	public static String getCreateLogDirPath(String projName) {
		// The same ".dralato" folder as getConfigDirPath, so logs and config share one directory;
		// null for a null or empty name.
		String dirPath = null;
		if (projName != null && !"".equals(projName)) {
			String projPath = getProjectPath(projName);
			dirPath = projPath + "/" + ".dralato";
		}
		return dirPath;
	}
	/**
	 * 获取发送测试数据相关日志目录
	 * 
	 * @return
	 */
	public static String getTestLogDirPath() {
		String path = ConfigUtil.getPropertiesPath();
		// Joined onto getPropertiesPath, which already ends in a separator.
		return path + File.separator + "test.logs/";
	}
	/**
	 * 获取发送测试数据相关日志文件路径
	 * 
	 * @param channel
	 * @param service
	 * @return
	 */
	public static String getTestLogFilePath(String channel,String service) {
		String path = ConfigUtil.getPropertiesPath();
		channel = channel.replace("http://", "");
		String[] array = channel.split("/");
		StringBuffer sb = new StringBuffer("");
		sb.append(path).append(File.separator);
		sb.append("test.logs/").append(File.separator);
		sb.append(array[0].replace(":", "_")).append("_").append(array[1]).append("_");
		sb.append(service).append(".log");
		return sb.toString();
	}

	/**
	 * 获取配置文件的路径
	 * 
	 * @param projName
	 * @return
	 */
	public static String getConfigFilePath(String projName) {
		// Null for a null or empty name; otherwise config.xml in the project's ".dralato" folder,
		// the file saveConfig writes and loadConfig reads.
		String filePath = null;
		if (projName != null && !"".equals(projName)) {
			String projPath = getProjectPath(projName);
			filePath = projPath + "/" + ".dralato/config.xml";
		}
		return filePath;
	}

	/**
	 * 获取create.log文件的路径
	 * 
	 * @param projName
	 * @return
	 */
	public static String getCreateLogFilePath(String projName) {
		// Null for a null or empty name; otherwise create.log beside config.xml.
		String filePath = null;
		if (projName != null && !"".equals(projName)) {
			String projPath = getProjectPath(projName);
			filePath = projPath + "/" + ".dralato/create.log";
		}
		return filePath;
	}

	/**
	 * 初始化运行时的类路径
	 * 
	 * @return
	 */
	private static List<File> getClassPath() {
		// Each property value is split on File.pathSeparator, so "a.jar:b/classes" on Unix gives
		// two entries. Entries are kept even if they do not exist; getClassNamesInPackage skips
		// those later.
		List<File> ret = new ArrayList<File>();
		for (String pro : CLASS_PATH_PROP) {
			String value = System.getProperty(pro);
			// 新版本JDK中部分属性已不存在
			if (value == null)
				continue;
			String[] parts = value.split(File.pathSeparator); // 路径分隔符
			for (String path : parts) {
				ret.add(new File(path));
			}
		}

		return ret;
	}

	/**
	 * 查出包名中包含指定类的完整名
	 * 
	 * @param pkgName
	 * @return
	 */
	public static List<String> getClassNamesInPackage(String pkgName) {
		// Each class-path entry is either searched as a folder holding rPath or read as a jar.
		// Results from all entries are appended without removing repeats, so a class found on two
		// entries appears twice.
		List<String> ret = new ArrayList<String>();
		// 将类名转换为相对路径
		String rPath = pkgName.replace('.', '/') + "/";

		try {
			for (File classPath : CLASS_PATH_ARRAY) {
				if (!classPath.exists())
					continue;// 此路径不存在
				if (classPath.isDirectory()) {
					// 此classPath是文件夹
					File dir = new File(classPath, rPath);
					if (!dir.exists())
						continue; // 此路径下面没有该类
					for (File file : dir.listFiles()) {// 在此路径下的所有文件中查找
						if (file.isFile()) {
							String clsName = file.getName();
							// Drops the last six characters, the length of ".class": "Foo.class"
							// in package "a.b" gives "a.b.Foo". Only files directly in the folder
							// are taken, not those in subfolders.
							clsName = pkgName + "."
									+ clsName.substring(0, clsName.length() - 6);
							ret.add(clsName);
						}
					}
				} else {// 是jar文件(判断很松懈啊哦)，下面就要用到JDK中的关联JAR包的API了
					// Any entry that is not a folder is opened as a jar. An I/O failure here is
					// rethrown unchecked by the catch below.
					FileInputStream fis = new FileInputStream(classPath);
					JarInputStream jis = new JarInputStream(fis, false);
					
					JarEntry e = null;
					while (true) {
						e = jis.getNextJarEntry();
						if (e == null)
							break;
						String eName = e.getName();
						// Entries under rPath at any depth are taken, so subpackage classes are
						// included here, unlike in the folder branch. For example
						// "a/b/c/Foo.class" becomes "a.b.c.Foo".
						if (eName.startsWith(rPath) && !eName.endsWith("/")) {
							ret.add(eName.replace('/', '.').substring(0,eName.length() - 6));
						}
						jis.closeEntry();
					}
					jis.close();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	/**
	 * 保存配置文件
	 * 
	 * @param config
	 */
	public static void saveConfig(Config config) {
		try {
			// Nothing is written when the config has no project name.
			String projName = config.getProjectName();
			if (projName != null && !"".equals(projName)) {
				// 先到项目目录下创建.ylzplugin目录
				String dirPath = getConfigDirPath(projName);
				File dir = new File(dirPath);
				if (!dir.exists()) {
					// If the folder cannot be created, the save is dropped without any message.
					if (!dir.mkdirs()) {
						return;
					}
				}
				// 再得到配置文件路径
				String path = getConfigFilePath(projName);
				File f = new File(path);
				OutputStream out = new FileOutputStream(f);
				OutputStreamWriter writer = new OutputStreamWriter(out,
						Charset.forName("UTF-8"));
				// The XML declaration is written by hand before the XStream output, so the file
				// states the UTF-8 encoding the writer uses. Closing the writer flushes it and
				// closes the file.
				writer.write("<?xml version='1.0' encoding='UTF-8'?>\n");
				XStream xstream = ConfigUtil.initXStream();
				xstream.toXML(config, writer);
				writer.close();
			}
		} catch (IOException e) {
			// Only an IOException is caught and printed; other failures reach the caller.
			e.printStackTrace();
		}
	}

	/**
	 * 加载配置文件
	 * 
	 * @param projName
	 * @return
	 */
	public static Config loadConfig(String projName) {
		try {
			// Returns null when config.xml does not exist or reading fails. It uses the same
			// XStream setup as saveConfig, so the element names match.
			String path = getConfigFilePath(projName);
			File f = new File(path);
			if (!f.exists()) {
				return null;
			}
			InputStream is = new FileInputStream(f);
			InputStreamReader isr = new InputStreamReader(is,
					Charset.forName("UTF-8"));
			XStream xstream = ConfigUtil.initXStream();
			Config config = (Config) xstream.fromXML(isr);
			isr.close();
			return config;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 初始化XStream
	 * 
	 * @return
	 */
	private static XStream initXStream() {
		// Security defaults are set up first, then every type in the model package and its
		// subpackages ("**") is allowed so those classes can be read back. The aliases fix the
		// element names in config.xml; for example the field moduleList is written as <Modules>.
		// Files written before an alias changes keep the old names.
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "com.fenbetor.idt.model.ylzcbp.**" });
		xstream.alias("Config", Config.class);
		xstream.alias("Database", Database.class);
		xstream.alias("Table", Table.class);
		xstream.alias("Pojo", Pojo.class);
		xstream.alias("Java", Java.class);
		xstream.alias("Flex", Flex.class);
		xstream.alias("CurrentModule", Module.class);
		xstream.alias("Column", Column.class);
		xstream.aliasField("Modules", Config.class, "moduleList");
		xstream.aliasField("ProjectName", Config.class, "project");
		return xstream;
	}

	public static void loadModule(Config config, String name) {
		// The current module, if any, is first appended to the list so it is searched as well. The
		// first module with the given name becomes current and is removed from the list. The loop
		// stops right after the removal, so the changed list is not iterated further.
		List<Module> list = config.getModuleList();
		Module currentModule = config.getModule();
		if (null != currentModule) {
			list.add(currentModule);
		}

		for (Module module : list) {
			if (module.getName().equals(name)) {
				config.setModule(module);
				list.remove(module);
				break;
			}
		}
	}

	public static void addModule(Config config, String name, String desc,
			String author, String email) {
		List<Module> list = config.getModuleList();
		Module currentModule = config.getModule();

		// A current module without a name is filled in place. Otherwise it is kept in the list and
		// a new module that shares its table becomes current. The current module must not be null.
		if (currentModule.getName() == null
				|| "".equals(currentModule.getName())) {
			currentModule.setAuthor(author);
			currentModule.setDesc(desc);
			currentModule.setEmail(email);
			currentModule.setName(name);
		} else {

			list.add(currentModule);

			Module newModule = new Module();
			newModule.setAuthor(author);
			newModule.setDesc(desc);
			newModule.setEmail(email);
			newModule.setName(name);
			newModule.setTable(currentModule.getTable());

			config.setModule(newModule);
		}
	}

	public static String toUTF8(String val) {
		try {
			// Reinterprets the string's ISO-8859-1 bytes as UTF-8, e.g. "Ã©" becomes "é". This
			// undoes UTF-8 bytes that were decoded as ISO-8859-1.
			val = new String(val.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return val;
	}

	public static String type2Java(String type) {
		// Codes are compared as strings, such as the DATA_TYPE text stored by DBUtil.getColumns.
		// The listed codes map to String, BigDecimal, Date, Timestamp or "Byte[]". Any other code,
		// e.g. "-7", is returned unchanged.
		if (type.equals("12") || type.equals("1") || type.equals("-1")) {
			type = "java.lang.String";
		} else if (type.equals("-5") || type.equals("3") || type.equals("5")
				|| type.equals("-6") || type.equals("2") || type.equals("4")
				|| type.equals("8") || type.equals("6")) {
			type = "java.math.BigDecimal";
		} else if (type.equals("91")) {
			type = "java.sql.Date";
		} else if (type.equals("93")) {
			type = "java.sql.Timestamp";
		} else if (type.equals("2005") || type.equals("2004")) {
			type = "Byte[]";
		}
		
		return type;
	}
	
	/**
	 * 根据项目名称获得项目所在磁盘的路径
	 * @param projName
	 * @return
	 */
	public static String getProjectPath(String projName) {
		// The project handle is obtained even if the project does not exist. Without a raw
		// location, the path is the workspace root plus the name, e.g. "/ws" and "demo" give
		// "/ws/demo".
		IProject proj = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(projName);
		String path = "";
		if (proj.getRawLocation() != null) {
			path = proj.getRawLocation().toOSString();
		}else{
			path = ResourcesPlugin.getWorkspace().getRoot().getRawLocation().toOSString();
			path += File.separator + projName;
		}
		return path;
	}
	
	/**
	 * 获取Eclipse的工作路径
	 * @return
	 */
	public static String getWorkspacePath(){
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
	}
	
	/**
	 * flex日志文件路径
	 * @return
	 */
	public static String getFlexLogFile(){
		String path = ConfigUtil.getPropertiesPath();
		// getPropertiesPath ends in a separator, so flex.log, like flex.tmp below, sits directly
		// in the plugin data folder.
		path += "flex.log";
		return path;
	}
	
	/**
	 * flex临时文件路径
	 * @return
	 */
	public static String getFlexTmpLogFile(){
		String path = ConfigUtil.getPropertiesPath();
		path += "flex.tmp";
		return path;
	}
}
