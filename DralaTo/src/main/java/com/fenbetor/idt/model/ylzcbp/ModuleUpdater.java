/*
 * Registers Flex module MXML files in a project's .actionScriptProperties XML. updateModules first
 * checks that the project is a Flex project. It then loads the settings document and the main
 * application, asking the user through ChooseApplicationDialog when several exist, and walks a
 * directory tree. Each MXML file whose root element is Module gets a module element added, and the
 * document is rewritten to disk after every file. The loaded document, source folder path and
 * application name are shared state, so backupASPropertiesFile must run before any insertion or
 * write.
 */
package com.fenbetor.idt.model.ylzcbp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.SAXException;

public class ModuleUpdater
{
	/**
	 * Length of the project root path; insertModule cuts this many characters off the front of
	 * absolute paths to get project-relative ones.
	 */
	private int pathlen;
	private File dotProjectFile;
	private File asPropertiesFile;
	/**
	 * Settings document loaded by backupASPropertiesFile; insertModule edits it in memory and
	 * writeToFile saves it.
	 */
	private Document document;
	private String sourceFolderPath;
	private String application;
	private SAXReader saxReader;
	private Shell shell;

	public ModuleUpdater(Shell shell, String projectFileName,
			String asPropertiesFileName, int pathlen)
	{
		this.shell = shell;
		dotProjectFile = new File(projectFileName); //$NON-NLS-1$
		asPropertiesFile = new File(asPropertiesFileName); //$NON-NLS-1$
		this.pathlen = pathlen;
		saxReader = createSaxReader();
	}

	public ModuleUpdater(Shell shell, File projectFile, File asPropertiesFile,
			int pathlen)
	{
		this.shell = shell;
		this.dotProjectFile = projectFile;
		this.asPropertiesFile = asPropertiesFile;
		this.pathlen = pathlen;
		saxReader = createSaxReader();
	}

	//不解析外部实体
	private static SAXReader createSaxReader()
	{
		// Both readers in this class come from here, with external general and parameter entities
		// switched off; if the parser rejects a feature, the error is printed and the reader is
		// still returned.
		SAXReader reader = new SAXReader();
		try
		{
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		return reader;
	}

	/**
	 * Returns 0 when the walk ran, 3 when the settings file is missing or no .project line holds
	 * flexnature, and 4 when the settings file could not be parsed.
	 */
	public int updateModules(String path, boolean optimize)
	{
		if (asPropertiesFile.exists()
				&& grep("flexnature", dotProjectFile)) //$NON-NLS-1$
		{
			if (!backupASPropertiesFile()) return 4;
			File directory = new File(path);
			updateModulesInDirectory(directory, asPropertiesFile, optimize);
		}
		else
			return 3;
		return 0;
	}

	private boolean backupASPropertiesFile()
	{
		try
		{
			// Loads the document that insertModule edits and writeToFile saves, so it must run
			// before either. A DocumentException is printed, and false is returned.
			document = saxReader.read(asPropertiesFile);
			Element root = document.getRootElement();
			Element compiler = root.element("compiler"); //$NON-NLS-1$
			sourceFolderPath = compiler.attributeValue("sourceFolderPath"); //$NON-NLS-1$
			Element applications = root.element("applications");
			// nodeCount counts every child node of applications, not only application elements.
			// The user is asked only when that count exceeds 3 and a shell exists; otherwise the
			// root's mainApplicationPath is used.
			int num = applications.nodeCount();
			if (num > 3 && shell != null)
			{
				application = chooseApplication(root);
			}
			else
			{
				application = root.attributeValue("mainApplicationPath"); //$NON-NLS-1$
			}
		}
		catch (DocumentException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;

	}

	private String chooseApplication(Element root)
	{
		Element applications = root.element("applications");
		// Collects the path attribute of each application element in document order; the dialog
		// preselects the first, so closing it unchanged yields the first path.
		List<?> nodes = applications.selectNodes("application"); //$NON-NLS-1$
		List<String> names = new ArrayList<String>();
		for (Object node : nodes)
		{
			Element element = (Element) node;
			names.add(element.attributeValue("path")); //$NON-NLS-1$
		}
		ChooseApplicationDialog dialog = new ChooseApplicationDialog(shell);
		dialog.setNameList(names);
		dialog.open();
		return dialog.getApplication();
	}

	private void updateModulesInDirectory(File directory, File asPropertiesFile,
			boolean optimize)
	{
		// Recurses into subdirectories, and for each name ending in mxml inserts and then saves at
		// once. Saving after each file matters because insertModule's duplicate check greps the
		// file on disk, not the in-memory document.
		String fileNames[] = directory.list();//列出项目指定的目录内容
		int count = fileNames.length;
		for (int i = 0; i < count; i++)
		{
			String fileName = fileNames[i];
			File file = new File(directory.getAbsolutePath(), fileName);//为每个在列出目录中的条目获取一个绝对路径名
			if (file.isDirectory())	updateModulesInDirectory(file, asPropertiesFile, optimize);
			if (fileName.endsWith("mxml")) //$NON-NLS-1$
			{
				insertModule(file,optimize);
				        writeToFile();
			}
		}
	}

	private void writeToFile()
	{
		OutputFormat format = OutputFormat.createPrettyPrint();
		try
		{
			FileOutputStream fos = new FileOutputStream(asPropertiesFile); //$NON-NLS-1$
			XMLWriter xmlWriter = new XMLWriter(fos, format);
			xmlWriter.write(document);
			xmlWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private boolean isModule(File file)
	{
		try
		{
			// Parses the whole file; a file that is not well-formed XML has its error printed and
			// is treated as not a module.
			Document doc = saxReader.read(file);
			Element rootElement = doc.getRootElement();
			return rootElement.getName().equals("Module"); //$NON-NLS-1$
		}
		catch (DocumentException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Entry point for a single file: it reloads the settings, inserts with optimize true, saves,
	 * and returns the swf path, or null when the file is not a module.
	 */
	public String insertModule(File file)
	{
		backupASPropertiesFile();
		String path = insertModule(file, true);
		 writeToFile();
		return path;
	}

	private String insertModule(File file,boolean optimize)
	{
		// Non-modules return null before the document is touched.
		if (!isModule(file)) return null;
		String path = file.getAbsolutePath();
		// With root "/ws/app" (pathlen 7), "/ws/app/src/v/A.mxml" becomes "src/v/A.mxml". The
		// ".mxml" extension becomes ".swf". With source folder "src", destPath is "v/A.swf".
		String sourcePath = path.substring(this.pathlen);
		sourcePath = sourcePath.substring(1);
		String destPath = sourcePath.replaceAll("\\.mxml$", ".swf"); //$NON-NLS-1$ //$NON-NLS-2$
		// Drops the source folder name and the separator after it from the front of destPath.
		int len = sourceFolderPath.length();
		destPath = destPath.substring(len + 1);
		// A file whose sourcePath text already appears in the settings file is not added again,
		// but its computed destPath is still returned.
		if (grep(sourcePath, asPropertiesFile)) return destPath;
		Element root = document.getRootElement();
		Element modules = root.element("modules"); //$NON-NLS-1$
		Element module = modules.addElement("module"); //$NON-NLS-1$
		// The application attribute joins the source folder and the chosen application with the
		// platform separator; optimize is stored as "true" or "false".
		module.addAttribute("application", sourceFolderPath + File.separator //$NON-NLS-1$
				+ application);
		module.addAttribute("destPath", destPath); //$NON-NLS-1$
		module.addAttribute("optimize", "" + optimize); //$NON-NLS-1$ //$NON-NLS-2$
		module.addAttribute("sourcePath", sourcePath); //$NON-NLS-1$
		return destPath;
	}

	private boolean grep(String pattern, File file)
	{	
		// Reads the file line by line and reports whether any line holds the pattern after its
		// first character, since indexOf > 0 does not count a match at column 0. Read errors are
		// printed and give false.
		try
		{
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String line;
			boolean found = false;
			while ((line = br.readLine()) != null)
			{
				if (line.indexOf(pattern) > 0)
				{
					found = true;
					break;
				}
			}
			br.close();
			fr.close();
			return found;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}	
		return false;
	}
}
