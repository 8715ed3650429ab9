/*
 * Generates source and configuration files for an Eclipse project from templates, for the layers
 * picked by the config's layer type. Each public create method resolves a target package or
 * folder, checks that the files it depends on already exist, updates the project's XML config
 * files where needed, then renders a template through CodeUtil and writes the result. insertFunc
 * walks the layer files and splices a generated method into each one at a marker line. Every XML
 * read goes through the one SAXReader field, so the parser settings made in the constructor apply
 * to all of them. Failures are reported to the user through SWT dialogs and a false return, not by
 * throwing.
 */
package dralato.util;

import com.fenbetor.idt.common.Globals;
import com.fenbetor.idt.common.TemplateNames;
import com.fenbetor.idt.model.ylzcbp.Config;
import com.fenbetor.idt.model.ylzcbp.Flex;
import com.fenbetor.idt.model.ylzcbp.Function;
import com.fenbetor.idt.model.ylzcbp.Java;
import com.fenbetor.idt.model.ylzcbp.Module;
import com.fenbetor.idt.model.ylzcbp.ModuleUpdater;
import com.fenbetor.idt.util.CodeUtil;
import com.fenbetor.idt.util.ConfigUtil;
import com.fenbetor.idt.util.DBUtil;
import com.fenbetor.idt.util.ViewUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.SAXException;

import dralato.logger.CreateLogger;

/**
 * <b>function:</b>代码生成的操作类
 * 
 */
public class DralaToCreator {
	/**
	 * One parser shared by isDuplicate, the three config updaters and updateEntityPackageName; a
	 * document is re-read from disk on every call, so no parsed state carries over between calls.
	 */
	private SAXReader reader;

	public DralaToCreator() {
		super();
		this.reader = new SAXReader();
		// 不解析外部实体
		try {
			// External general and parameter entities and the external DTD are switched off before
			// any config file is parsed. If the parser rejects a feature, the error is printed and
			// the object is still built, with that feature left as the parser default.
			this.reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			this.reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * 创建POJO层威力哦Hibernate的Hbm文件
	 * 
	 * @param shell
	 * @param config
	 * @param type
	 * @return
	 */
	public boolean createHbm(Shell shell, Config config, String type) {
		String projectName = config.getProjectName();
		Module module = config.getModule();
		String packageName = module.getPojo().getEntityPackage();
		CreateLogger logger = new CreateLogger(projectName);
		int layerType = config.getLayerType();
		// 如果包不存在,先创建
		IPackageFragment pack = ViewUtil.getOrCreatePackage(shell, projectName, packageName);
		if (pack == null) {
			MessageDialog.openInformation(shell, "提示", "包名不正确");
			return false;
		}
		// The Hbm file is named from the table name through getUpName, while createPOJO and
		// isExist use the table's class name; the type-specific suffix from getDist is appended to
		// either.
		String fileName = CodeUtil.getUpName(module.getTable().getName());
		fileName += TemplateNames.getDist(type);
		try {
			String temPath = TemplateNames.getTemPath(type, layerType); // 获取模版路径
			boolean isDuplicate = false;
			String encoding = config.getEncoding();
			// 判断xml文件里是否重复
			if (this.isEntityDuplicate(config, fileName)) {
				// Confirming sets isDuplicate to true, which tells updateHibernateConfigureFile to
				// rewrite the existing mapping in place instead of adding a second one; cancelling
				// returns before anything is written.
				isDuplicate = MessageDialog.openConfirm(shell, "确定重新生成文件", "发现hibernate.cfg.xml里已存在" + fileName + "的配置," + "\n"
						+ "确定重新生成文件？");
				if (isDuplicate == false) {
					return false;
				}
			}
			// The config file is updated before the template is rendered, so if rendering or file
			// creation then fails, the mapping entry stays in hibernate.cfg.xml. Any
			// DocumentException or IOException inside the update is only printed, and generation
			// goes on.
			this.updateHibernateConfigureFile(config, pack.getElementName().replace(".", File.separator), fileName,
					isDuplicate);
			String fileContent = CodeUtil.generateFileContent(config, temPath, encoding);
			// 创建文件
			String appPath = ConfigUtil.getProjectPath(projectName);
			// The file goes to <project>/src/<package folders>, the same folder that the mapping
			// resource built from the package name points at.
			appPath = appPath + File.separator + "src" + File.separator
					+ pack.getElementName().replace(".", File.separator);
			ViewUtil.createFile(appPath, shell, fileContent, fileName, encoding);
			logger.logCreateFile(appPath + File.separator + fileName);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "错误:" + e.getClass().getName(), e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * 通过fileName判断hibernate.cfg.xml文件里是否已存在此Entity的配置
	 * 
	 * @param config
	 * @param fileName
	 * @return
	 */
	private boolean isEntityDuplicate(Config config, String fileName) {
		// 根据projecName获取hibernate.cfg.xml文件
		String projName = config.getProjectName();
		// hibernate.cfg.xml is always looked for directly under the project's src folder.
		String filePath = ConfigUtil.getProjectPath(projName) + File.separator + "src" + File.separator
				+ "hibernate.cfg.xml";
		File file = new File(filePath);
		// A missing or unparsable file makes isDuplicate return false, so it reads as "no such
		// entity yet".
		return this.isDuplicate(file, "mapping", "resource", fileName);
	}

	/**
	 * 更新hibernate.cfg.xml文件
	 * 
	 * @param config
	 *            配置文件
	 * @param appPath
	 *            插入的路径
	 * @param fileName
	 *            插入的文件名
	 * @param isReWrite
	 *            是否在Dialog中选择重新生成
	 */
	private void updateHibernateConfigureFile(Config config, String appPath, String fileName, boolean isReWrite) {
		try {
			String projName = config.getProjectName();
			CreateLogger logger = new CreateLogger(projName);
			String filePath = ConfigUtil.getProjectPath(projName) + File.separator + "src" + File.separator
					+ "hibernate.cfg.xml";
			File file = new File(filePath);
			// 读取配置文件		
			Document document = reader.read(file);
			// Backslashes become slashes so the resource has the same form on every OS; for
			// example, appPath "a\b" with fileName "Foo.xml" gives "a/b/Foo.xml".
			String resource = (appPath + File.separator + fileName).replace("\\", "/");
			Element mappingElement = null;
			// createHbm passes true only after isEntityDuplicate has found a mapping that ends in
			// this file name, so the lookup below is expected to find one.
			if (isReWrite == true) {
				// On rewrite, the existing mapping of this file name (the whole last part of its
				// resource) has its resource replaced in place, so no second mapping is added.
				mappingElement = (Element) document.selectSingleNode("//mapping[contains(concat('/',@resource,'|'),'/" + fileName + "|')]");
				// The element is serialised before and after the attribute change, so the log
				// holds both the old and the new mapping text.
				String oldStr = mappingElement.asXML();
				mappingElement.addAttribute("resource", resource);
				String newStr = mappingElement.asXML();
				StringBuffer sb = new StringBuffer("");
				sb.append("使用 '");
				sb.append(newStr);
				sb.append("' 代替 '");
				sb.append(oldStr);
				sb.append("'。");
				logger.logUpdate(filePath, new String(sb));
			} else {
				// A new mapping is appended as the last child of the session-factory element under
				// the root.
				Element rootElement = document.getRootElement();
				Element sessionFactoryElement = rootElement.element("session-factory");
				mappingElement = sessionFactoryElement.addElement("mapping");
				mappingElement.addAttribute("resource", resource);
				StringBuffer sb = new StringBuffer("");
				sb.append("增加 '");
				sb.append(mappingElement.asXML());
				sb.append("'。");
				logger.logUpdate(filePath, new String(sb));
			}
			// 写入配置文件
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(config.getEncoding());
			XMLWriter writer = new XMLWriter(new FileOutputStream(file), format);
			writer.write(document);
			writer.flush();
			writer.close();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成Flex文件
	 * 
	 * @param shell
	 * @param config
	 * @param type
	 * @return
	 */
	public boolean createFlex(Shell shell, Config config, String type) {
		String projName = config.getProjectName();
		CreateLogger logger = new CreateLogger(projName);
		int layerType = config.getLayerType();
		try {
			Module module = config.getModule();
			Flex flex = module.getFlex();
			String fileName = flex.getName();
			String dir = flex.getDir();
			// Unlike the Java generators, the Flex file is written straight into the folder named
			// by flex.getDir(), not into a source package.
			fileName += TemplateNames.getDist(type);
			String temPath = TemplateNames.getTemPath(type, layerType);
			String parenttype = flex.getParenttype();
			// A Flex file whose parent type is a module needs the Service file on disk first;
			// isExist checks for it under the service package.
			if (parenttype.equals("模块") && !this.isExist(config, "SERVICE")) {
				MessageDialog.openInformation(shell, "提示", "Flex依赖Service代码，请先在Java服务代码里生成Service代码。");
				return false;
			}
			// 创建文件
			String encoding = config.getEncoding();
			String fileContent = CodeUtil.generateFileContent(config, temPath, encoding);
			ViewUtil.createFile(dir, shell, fileContent, fileName, encoding);
			String file = dir + File.separator + fileName;
			// 父模块
			if (parenttype.equals("模块")) {
				// Only module-typed Flex files are registered. The string that insertModule
				// returns becomes the location column of the new sysfunction row.
				String location = this.insertFlexModule(config, dir, fileName);
				Connection conn = DBUtil.createConnection(config.getDatabase());
				// With auto-commit off, the single insert becomes visible only at commit; if it
				// throws, the catch below returns false even though the Flex file has already been
				// written.
				conn.setAutoCommit(false);
				PreparedStatement ps = conn
						.prepareStatement("insert into sysfunction (functionid,location,title,orderno,type,description,active,showdw,clienttype) "
								+ "values (?,?,?,?,?,?,?,?,?)");
				// A random UUID with its hyphens removed gives a 32-character hex id for the new
				// row.
				String functionid = UUID.randomUUID().toString().replaceAll("-", "");
				ps.setString(1, functionid);
				ps.setString(2, location);
				// Title and description come from the module's name and description; the other
				// columns are fixed values.
				ps.setString(3, config.getModule().getName());
				ps.setInt(4, 99);
				ps.setString(5, "1");
				ps.setString(6, config.getModule().getDesc());
				ps.setString(7, "1");
				ps.setString(8, "0");
				ps.setString(9, "1");
				ps.executeUpdate();
				conn.commit();
				ps.close();
				conn.close();
			}
			logger.logCreateFile(file);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openInformation(shell, "错误:" + e.getClass().getName(), e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * 插入flex模块
	 * 
	 * @param config
	 * @param dir
	 * @param fileName
	 * @return
	 */
	private String insertFlexModule(Config config, String dir, String fileName) {
		// 要操作的工程文件
		String projName = config.getProjectName();
		// 用户的工程路径
		String projPath = ConfigUtil.getProjectPath(projName);
		File projFile = new File(projPath, ".project");
		File asPropFile = new File(projPath, ".actionScriptProperties");
		File mxmlFile = new File(dir, fileName);
		// The project's .project and .actionScriptProperties files, plus the length of the project
		// path, are handed to ModuleUpdater together with the new mxml file.
		ModuleUpdater updater = new ModuleUpdater(null, projFile, asPropFile, projPath.length());
		return updater.insertModule(mxmlFile);
	}

	/**
	 * 生成POJO的Java文件
	 * 
	 * @param shell
	 * @param config
	 * @param type
	 * @return
	 */
	public boolean createPOJO(Shell shell, Config config, String type) {
		String projectName = config.getProjectName();
		Module module = config.getModule();
		CreateLogger logger = new CreateLogger(projectName);
		int layerType = config.getLayerType();
		String packageName = "";
		// 确定包名
		if (type.equals("ENTITY")) {
			packageName = module.getPojo().getEntityPackage();
		} else if (type.equals("DTO")) {
			packageName = module.getPojo().getDtoPackage();
		} else if (type.equals("DAO")) {
			packageName = module.getPojo().getDaoPackage();
		} else {
			return false;
		}
		// POJO files are named from the table's class name plus the type suffix; isExist builds
		// the same name for DAO and DTO.
		String fileName = module.getTable().getClassName();
		fileName += TemplateNames.getDist(type);
		// 如果包不存在,先创建
		IPackageFragment pack = ViewUtil.getOrCreatePackage(shell, projectName, packageName);
		// getOrCreatePackage may already have created a folder by this point; a null result only
		// means there is no usable package to write into.
		if (pack == null) {
			MessageDialog.openInformation(shell, "提示", "包名不正确");
			return false;
		}
		try {
			String temPath = TemplateNames.getTemPath(type, layerType); // 获取模版路径
			String encoding = config.getEncoding();
			String fileContent = CodeUtil.generateFileContent(config, temPath, encoding);
			// 创建文件
			ViewUtil.createCode(pack, shell, fileContent, fileName);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			MessageDialog.openInformation(shell, "错误:" + e.getClass().getName(), e.getMessage());
			return false;
		}
		// The logged path is the package folder's location, wherever the project lies.
		String path = pack.getResource().getLocation().toOSString();
		String file = path + File.separator + fileName;
		logger.logCreateFile(file);
		return true;
	}

	/**
	 * 判断type所要求生成的文件是否已经生成
	 * 
	 * @param config
	 * @param type
	 * @return
	 */
	private boolean isExist(Config config, String type) {
		String fileName = null;
		String filePath = null;
		Module module = config.getModule();
		// ENTITY is not checked as a file: it counts as existing when hibernate.cfg.xml has a
		// matching mapping. As a side effect, the config's entity package is then reset from that
		// mapping's resource path.
		if (type.equals("ENTITY")) {
			fileName = module.getTable().getClassName();
			fileName += TemplateNames.getDist("ENTITY.HBM");
			if (this.isEntityDuplicate(config, fileName)) {
				this.updateEntityPackageName(config, fileName);
				return true;
			}
			return false;
		} else if (type.equals("DAO")) {
			fileName = module.getTable().getClassName();
			filePath = module.getPojo().getDaoPackage();
		} else if (type.equals("DTO")) {
			fileName = module.getTable().getClassName();
			filePath = module.getPojo().getDtoPackage();
		} else if (type.equals("BS")) {
			fileName = config.getModule().getName().trim();
			filePath = module.getJava().getBsPackage();
		} else if (type.equals("BSIMPL")) {
			fileName = config.getModule().getName().trim();
			filePath = module.getJava().getBsimplPackage();
		} else if (type.equals("FACADE")) {
			fileName = config.getModule().getName().trim();
			filePath = module.getJava().getFacadePackage();
		} else if (type.equals("FACADEIMPL")) {
			fileName = config.getModule().getName().trim();
			filePath = module.getJava().getFacadeimplPackage();
		} else if (type.equals("VS")) {
			fileName = config.getModule().getName().trim();
			filePath = module.getJava().getVsPackage();
		} else if (type.equals("VSIMPL")) {
			fileName = config.getModule().getName().trim();
			filePath = module.getJava().getVsimplPackage();
		} else if (type.equals("SERVICE")) {
			fileName = config.getModule().getName().trim();
			filePath = module.getJava().getServicePackage();
		} else {
			// An unrecognised type counts as not existing, so a caller that depends on it shows
			// its dependency message.
			return false;
		}
		// The check mirrors where the create methods write: package "a.b" and module "Foo" give
		// <project>/src/a/b/Foo plus the suffix for the type.
		fileName += TemplateNames.getDist(type);
		String projectPath = ConfigUtil.getProjectPath(config.getProjectName());
		filePath = filePath.replace(".", File.separator);
		File targetFile = new File(projectPath + File.separator + "src" + File.separator + filePath + File.separator
				+ fileName);
		return targetFile.exists();
	}

	/**
	 * 根据hibernate.cfg.xml中的配置重新设置Entity的包名
	 * 
	 * @param config
	 * @param fileName
	 */
	private void updateEntityPackageName(Config config, String fileName) {
		try {
			// 根据projecName获取hibernate.cfg.xml文件
			String projName = config.getProjectName();
			String filePath = ConfigUtil.getProjectPath(projName) + File.separator + "src" + File.separator
					+ "hibernate.cfg.xml";
			File file = new File(filePath);
			Document document = reader.read(file);
			// The first mapping whose resource ends in "/" + fileName, or is fileName, is used.
			Element mappingElement = (Element) document.selectSingleNode("//mapping[contains(concat('/',@resource,'|'),'/" + fileName
					+ "|')]");
			// asXML of the attribute gives text like resource="a/b/Foo.xml"; after the prefix is
			// removed the trailing quote stays on the last segment.
			String str = mappingElement.attribute("resource").asXML();
			str = str.replace("resource=\"", "");
			// Example: "a/b/Foo.xml\"" splits into [a, b, Foo.xml"], so length is 1; the loop
			// appends "a." and the line after the loop appends "b", giving "a.b". The file-name
			// segment, with the quote, is dropped.
			String[] arr = str.split("/");
			int length = arr.length - 2;
			StringBuffer sb = new StringBuffer();
			int i;
			for (i = 0; i < length; i++) {
				sb.append(arr[i]);
				sb.append(".");
			}
			sb.append(arr[i]);
			// The derived package overwrites the entity package in the shared config, so later
			// template rendering in this session uses the package that hibernate.cfg.xml already
			// refers to.
			config.getPojo().setEntityPackage(new String(sb));
		} catch (DocumentException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * 生成Java服务代码文件
	 * 
	 * @param shell
	 * @param config
	 * @param type
	 * @return
	 */
	public boolean createJava(Shell shell, Config config, String type) {
		String projectName = config.getProjectName();
		Module module = config.getModule();
		CreateLogger logger = new CreateLogger(projectName);
		int layerType = config.getLayerType();
		String packageName = "";
		// 确定包名
		if (type.equals("BS")) {
			packageName = module.getJava().getBsPackage();
		} else if (type.equals("BSIMPL")) {
			packageName = module.getJava().getBsimplPackage();
		} else if (type.equals("FACADE")) {
			packageName = module.getJava().getFacadePackage();
		} else if (type.equals("FACADEIMPL")) {
			packageName = module.getJava().getFacadeimplPackage();
		} else if (type.equals("VS")) {
			packageName = module.getJava().getVsPackage();
		} else if (type.equals("VSIMPL")) {
			packageName = module.getJava().getVsimplPackage();
		} else if (type.equals("SERVICE")) {
			packageName = module.getJava().getServicePackage();
		} else {
			return false;
		}
		// 如果包不存在,先创建
		IPackageFragment pack = ViewUtil.getOrCreatePackage(shell, projectName, packageName);
		// The package is created before the dependency checks below, so a failed check can still
		// leave an empty package in the project.
		if (pack == null) {
			MessageDialog.openInformation(shell, "提示", "包名不正确");
			return false;
		}
		// 依赖性检查
		if (type.equals("BS") || type.equals("BSIMPL")) {
			if (!this.isExist(config, "ENTITY")) {
				MessageDialog.openInformation(shell, "提示", "本文件依赖Entity文件，请先在Pojo里生成相应的Entity文件。");
				return false;
			}
			if (!this.isExist(config, "DTO")) {
				MessageDialog.openInformation(shell, "提示", "本文件依赖Dto文件，请先在Pojo里生成相应的Dto文件。");
				return false;
			}
		} else if (type.equals("FACADE") || type.equals("FACADEIMPL")) {
			if (!this.isExist(config, "BS")) {
				MessageDialog.openInformation(shell, "提示", "本文件依赖BS层代码，请先生成相应的BS层代码。");
				return false;
			}
		} else if (type.equals("VS") || type.equals("VSIMPL")) {
			// Layer types other than the three compared here make no dependency check for VS
			// files.
			if (layerType == Globals.VS_FACADE_BS) {
				if (!this.isExist(config, "FACADE")) {
					MessageDialog.openInformation(shell, "提示", "本文件依赖Facade层代码，请先生成相应的Facade层代码。");
					return false;
				}
			} else if (layerType == Globals.VS_BS) {
				if (!this.isExist(config, "BS")) {
					MessageDialog.openInformation(shell, "提示", "本文件依赖BS层代码，请先生成相应的BS层代码。");
					return false;
				}
			} else if (layerType == Globals.VS_ONLY) {
				if (!this.isExist(config, "ENTITY")) {
					MessageDialog.openInformation(shell, "提示", "本文件依赖Entity文件，请先在Pojo里生成相应的Entity文件。");
					return false;
				}
				if (!this.isExist(config, "DTO")) {
					MessageDialog.openInformation(shell, "提示", "本文件依赖Dto文件，请先在Pojo里生成相应的Dto文件。");
					return false;
				}
			}
		} else if (type.equals("SERVICE")) {
			if (layerType == Globals.BS_ONLY) {
				if (!this.isExist(config, "BS")) {
					MessageDialog.openInformation(shell, "提示", "本文件依赖BS层代码，请先生成相应的BS层代码。");
					return false;
				}
			} else {
				if (!this.isExist(config, "VS")) {
					MessageDialog.openInformation(shell, "提示", "本文件依赖VS层代码，请先生成相应的VS层代码。");
					return false;
				}
			}
		} else if (type.equals("FLEX_EDITOR1") || type.equals("FLEX_QUERY1") || type.equals("FLEX_QUERY_EDITOR1")
				|| type.equals("FLEX_EDITOR2") || type.equals("FLEX_QUERY2") || type.equals("FLEX_QUERY_EDITOR2")
				|| type.equals("FLEX_EDITOR3") || type.equals("FLEX_QUERY3") || type.equals("FLEX_QUERY_EDITOR3")) {
			if (!this.isExist(config, "SERVICE")) {
				MessageDialog.openInformation(shell, "提示", "Flex文件依赖Service代码,请先在Java服务代码标签页里生成Service代码");
				return false;
			}
		}
		String fileName = config.getModule().getName().trim();
		fileName += TemplateNames.getDist(type);
		// Java服务层代码需要配置配置文件,同时判断配置是否已存在
		if (type.equals("SERVICE")) {
			if (!this.updateServiceConfigureFile(shell, config, fileName)) {
				return false;
			}
		}
		// VS层代码需要配置vs.cfg.xml文件
		if(type.equals("VS"))
		{
			// vs.cfg.xml registers the implementation class, so the VSIMPL file name is used even
			// though the type being generated is VS.
			String vsimplFileName=config.getModule().getName().trim();
			vsimplFileName +=TemplateNames.getDist("VSIMPL");
			if(!this.updateVSConfigureFile(shell, config, vsimplFileName))
			{
				return false;
			}
		}
		// 继续生成文件
		try {
			String temPath = TemplateNames.getTemPath(type, layerType); // 获取模版路径
			String encoding = config.getEncoding();
			String fileContent = CodeUtil.generateFileContent(config, temPath, encoding);
			// 创建文件
			ViewUtil.createCode(pack, shell, fileContent, fileName);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			MessageDialog.openInformation(shell, "错误:" + e.getClass().getName(), e.getMessage());
			return false;
		}
		// As in createPOJO, the logged path is the package folder's location.
		String path = pack.getResource().getLocation().toOSString();
		String file = path + File.separator + fileName;
		logger.logCreateFile(file);
		return true;
	}
	/**
	 * 在vs.cfg.xml中增加VS服务节点
	 * 
	 * @param shell
	 * @param config
	 * @param fileName
	 * @return
	 */
	private boolean updateVSConfigureFile(Shell shell, Config config, String fileName) {
		try {
			String projName = config.getProjectName();
			Module module = config.getModule();
			// The vs id must not already be a service id in vs.cfg.xml.
			String vsid = config.getJava().getVsid();
			// The class path is the package, a dot and the file name with ".java" removed; for
			// example, package "a.b" and "Foo.java" give "a.b.Foo".
			String classPath = module.getJava().getVsimplPackage() + "." + fileName;
			classPath=classPath.replace(".java", "");
			String filePath = ConfigUtil.getProjectPath(projName) + File.separator + "src" + File.separator
					+ "vs.cfg.xml";
			File file = new File(filePath);
			CreateLogger logger = new CreateLogger(projName);
			// isDuplicate parses the file on its own, and the file is parsed again below for
			// editing; a file that cannot be read passes this check and then fails at the read
			// below.
			if(this.isDuplicate(file, "service", "id", vsid))
			{
				MessageDialog.openWarning(shell, "警告", "已存在id为'" + vsid + "'的配置在vs.cfg.xml中，请重新输入。");
				return false;
			}
			Document document = reader.read(file);
			Element rootElement = document.getRootElement();
			// Unlike service.cfg.xml, the new service element goes directly under the root, with
			// an empty ejbname and type "0".
			Element serviceElement = rootElement.addElement("service");
			serviceElement.addAttribute("id", vsid);
			serviceElement.addAttribute("pojoname", classPath);
			serviceElement.addAttribute("ejbname", "");
			serviceElement.addAttribute("type", "0");
			serviceElement.addAttribute("desc", config.getModule().getDesc());
			StringBuffer sb = new StringBuffer("");
			sb.append("增加 '");
			sb.append(serviceElement.asXML());
			sb.append("'。");
			logger.logUpdate(filePath, new String(sb));
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(config.getEncoding());
			XMLWriter writer = new XMLWriter(new FileOutputStream(file), format);
			writer.write(document);
			writer.close();
		} catch (DocumentException | IOException e) {
			e.printStackTrace(System.err);
			MessageDialog.openInformation(shell, "错误:" + e.getClass().getName(), e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * 添加service服务节点
	 * 
	 * @param config
	 * @param fileName
	 */
	private boolean updateServiceConfigureFile(Shell shell, Config config, String fileName) {
		try {
			// 根据projecName获取service.cfg.xml文件
			String projName = config.getProjectName();
			Module module = config.getModule();
			String serviceid = config.getJava().getServiceid();
			String classPath = module.getJava().getServicePackage() + "." + fileName;
			classPath = classPath.replace(".java", "");
			String moduleDesc = config.getModule().getDesc();
			String filePath = ConfigUtil.getProjectPath(projName) + File.separator + "src" + File.separator
					+ "service.cfg.xml";
			File file = new File(filePath);
			// One service id yields four entries, one per operation, each named with a fixed
			// suffix such as "Add".
			String addService = serviceid + "Add";
			String deleteService = serviceid + "Delete";
			String queryService = serviceid + "Query";
			String updateService = serviceid + "Update";
			// If any of the four ids is already present, none of them is added, which keeps the
			// four entries for a module together.
			if (this.isDuplicate(file, "service", "id", addService)
					|| this.isDuplicate(file, "service", "id", deleteService)
					|| this.isDuplicate(file, "service", "id", queryService)
					|| this.isDuplicate(file, "service", "id", updateService)) {
				MessageDialog.openWarning(shell, "警告", "已经存在相同的Service ID在配置文件中请重新输入service id。");
				return false;
			}
			CreateLogger logger = new CreateLogger(projName);
			Document document = reader.read(file);
			Element rootElement = document.getRootElement();
			// The four new entries are appended under the services element of the root, and all
			// point at the same service class with a different method each.
			Element servicesElement = rootElement.element("services");
			Element addElement = servicesElement.addElement("service");
			addElement.addAttribute("id", addService);
			addElement.addAttribute("type", classPath);
			addElement.addAttribute("method", "executeAdd");
			addElement.addAttribute("desc", moduleDesc + "增加");
			Element deleteElement = servicesElement.addElement("service");
			deleteElement.addAttribute("id", deleteService);
			deleteElement.addAttribute("type", classPath);
			deleteElement.addAttribute("method", "executeDelete");
			deleteElement.addAttribute("desc", moduleDesc + "删除");
			Element queryElement = servicesElement.addElement("service");
			queryElement.addAttribute("id", queryService);
			queryElement.addAttribute("type", classPath);
			queryElement.addAttribute("method", "executeQuery");
			queryElement.addAttribute("desc", moduleDesc + "查询");
			Element updateElement = servicesElement.addElement("service");
			updateElement.addAttribute("id", updateService);
			updateElement.addAttribute("type", classPath);
			updateElement.addAttribute("method", "executeUpdate");
			updateElement.addAttribute("desc", moduleDesc + "更新");
			StringBuffer sb = new StringBuffer("");
			sb.append("增加 '");
			sb.append(addElement.asXML());
			sb.append("'、'");
			sb.append(deleteElement.asXML());
			sb.append("'、'");
			sb.append(queryElement.asXML());
			sb.append("' 和 '");
			sb.append(updateElement.asXML());
			sb.append("'。");
			// A single log entry lists all four added elements in the order they were added.
			logger.logUpdate(filePath, new String(sb));
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(config.getEncoding());
			XMLWriter writer = new XMLWriter(new FileOutputStream(file), format);
			writer.write(document);
			writer.close();
		} catch (DocumentException | IOException e) {
			e.printStackTrace(System.err);
			MessageDialog.openInformation(shell, "错误:" + e.getClass().getName(), e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * 根据element的attribute来判断更新的数据是否重复
	 * 
	 * @param file
	 * @param element
	 * @param attribute
	 * @param arg
	 * @return
	 */
	private boolean isDuplicate(File file, String element, String attribute, String arg) {
		try {
			// 读取配置文件
			Document document = reader.read(file);
			// 判断是否信息已存在
			StringBuffer sb = new StringBuffer("//");
			sb.append(element);
			sb.append("[contains(concat('/',@");
			sb.append(attribute);
			sb.append(",'|'),'/");
			sb.append(arg);
			sb.append("|')]");
			// A value counts as a duplicate when it equals arg or ends in "/" + arg, as a mapping
			// resource path ends in its file name. arg sits inside single quotes in the XPath. A
			// file that cannot be read or parsed counts as no duplicate.
			List list = document.selectNodes(new String(sb));
			// Any one matching node is enough; the number of matches is not used.
			if (list != null && list.size() > 0) {
				return true;
			}
		} catch (DocumentException e) {
			e.printStackTrace(System.err);
		}
		return false;
	}
	/**
	 * 增加方法
	 * 
	 * @param config
	 * @param shell
	 */
	public void insertFunc(Config config, Shell shell) {
		// The Service file must exist first, because the Service file is the last target of every
		// insertion run below.
		if (!this.isExist(config,"SERVICE")) {
			MessageDialog.openError(shell, "错误", "增加方法依赖于Service层代码，请先生成Service层代码。");
			return;
		}
		// 确定要在哪些模板上插入代码
		int layerType = config.getLayerType();
		Function fun = config.getFun();
		String methodName = fun.getFunname(); // 方法名
		String methodDesc = fun.getDesc(); // 方法描述
		// The layer type decides which layer files receive the method, innermost layer first. An
		// unmatched layer type inserts into the Service file only.
		switch (layerType) {
		case Globals.VS_FACADE_BS:
			// Each call handles its own failures with a dialog and returns normally, so an error
			// in one file does not stop insertion into the next.
			this.insertFunc(config, shell, methodName, methodDesc, "BS");
			this.insertFunc(config, shell, methodName, methodDesc, "BSIMPL");
			this.insertFunc(config, shell, methodName, methodDesc, "FACADE");
			this.insertFunc(config, shell, methodName, methodDesc, "FACADEIMPL");
			this.insertFunc(config, shell, methodName, methodDesc, "VS");
			this.insertFunc(config, shell, methodName, methodDesc, "VSIMPL");
			break;
		case Globals.VS_BS:
			this.insertFunc(config, shell, methodName, methodDesc, "BS");
			this.insertFunc(config, shell, methodName, methodDesc, "BSIMPL");
			this.insertFunc(config, shell, methodName, methodDesc, "VS");
			this.insertFunc(config, shell, methodName, methodDesc, "VSIMPL");
			break;
		case Globals.BS_ONLY:
			this.insertFunc(config, shell, methodName, methodDesc, "BS");
			this.insertFunc(config, shell, methodName, methodDesc, "BSIMPL");
			break;
		case Globals.VS_ONLY:
			this.insertFunc(config, shell, methodName, methodDesc, "VS");
			this.insertFunc(config, shell, methodName, methodDesc, "VSIMPL");
			break;
		}
		// The Service file gets the method whatever the layer type is.
		this.insertFunc(config, shell, methodName, methodDesc, "SERVICE");
	}
	
	/**
	 * 在相应的文件处插入方法
	 * 
	 * @param config
	 * @param shell
	 * @param methodName
	 * @param methodDesc
	 * @param type
	 */
	private void insertFunc(Config config, Shell shell, String methodName, String methodDesc, String type) {
		String projectName = config.getProjectName();
		Module module = config.getModule();
		Java javaConfig = module.getJava();
		String packageName = "";
		int layerType = config.getLayerType();
		// The method template is looked up under the layer type plus "FUN"; for example, BS gives
		// BSFUN.
		String funType = type + "FUN";
		// 确定包名
		if (type.equals("BS")) {
			packageName = javaConfig.getBsPackage();
		} else if (type.equals("BSIMPL")) {
			packageName = javaConfig.getBsimplPackage();
		} else if (type.equals("FACADE")) {
			packageName = javaConfig.getFacadePackage();
		} else if (type.equals("FACADEIMPL")) {
			packageName = javaConfig.getFacadeimplPackage();
		} else if (type.equals("VS")) {
			packageName = javaConfig.getVsPackage();
		} else if (type.equals("VSIMPL")) {
			packageName = javaConfig.getVsimplPackage();
		} else if (type.equals("SERVICE")) {
			// A type not listed leaves the package name empty; the callers in this class pass only
			// the listed types.
			packageName = javaConfig.getServicePackage();
		}
		// 如果包不存在,先创建
		IPackageFragment pack = ViewUtil.getOrCreatePackage(shell, projectName, packageName);
		if (pack == null) {
			MessageDialog.openInformation(shell, "提示", "包名不正确");
			return;
		}
		String fileName = config.getModule().getName().trim();
		// The target file is located the same way isExist does it, from the package folders and
		// the trimmed module name plus the type suffix.
		fileName += TemplateNames.getDist(type);
		String projectPath = ConfigUtil.getProjectPath(config.getProjectName());
		String filePath = packageName.replace(".", File.separator);
		// 源文件位置
		File file = new File(projectPath + File.separator + "src" + File.separator + filePath + File.separator
				+ fileName);
		StringBuffer origInfo = new StringBuffer(); // 源文件信息
		// 模版文件位置
		String templateFile = TemplateNames.getTemPath(funType, layerType);
		try {
			// The method text is rendered once, before reading, and is inserted at every marker
			// line found in the file.
			String funcStr = CodeUtil.generateFileContent(config, templateFile, config.getEncoding());
			// This local reader hides the SAXReader field of the same name. The whole file is read
			// into memory, in the project's encoding, before it is reopened for writing, because
			// opening the output stream truncates the file.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(file), config.getEncoding()));
			String str = "";
			while ((str = reader.readLine()) != null) {
				// All whitespace is removed before comparing, so indentation or spaces inside the
				// marker comment still match.
				String s = str.replaceAll("\\s", "");
				if (s.equals("//不要删除或编辑此行")) {
					// The marker line is replaced by the generated text and is not copied itself.
					// Every other line is copied, with its line ending rewritten as "\n".
					origInfo.append(funcStr);
					origInfo.append("\n");
					continue;
				}
				origInfo.append(str);
				origInfo.append("\n");
			}
			reader.close();
			// Opening the output stream truncates the file, which is why it is opened only after
			// the whole content has been read into origInfo.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), config.getEncoding());
			writer.write(new String(origInfo));
			writer.flush();
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "错误", "在" + fileName + "中增加方法失败：" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "错误", "在" + fileName + "中增加方法失败：" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "错误", "在" + fileName + "中增加方法失败：" + e.getMessage());
		}
	}
	
}
