/*
 * Generates a cache configuration XML for a Flex project from its .actionScriptProperties file
 * when the listened control is selected. The handler checks that a project is chosen and collects
 * an output name for every application and module entry. It then writes one data element per name
 * to config/CacheConfig.xml under the compiler's source folder, asking before it replaces an
 * existing file. Parse and write errors are shown in an error dialog, and success shows an
 * information dialog.
 */
package dralato;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 更新Flex缓存事件监听器
 *
 */
public class UpdateFlexCacheListener implements SelectionListener {
	private YLZCBPView master;
	private Shell parent;
	public UpdateFlexCacheListener(YLZCBPView master, Shell parent) {
		this.master = master;
		this.parent = parent;
	}
	public void widgetDefaultSelected(SelectionEvent event) {
		// ignore this
	}

	public void widgetSelected(SelectionEvent event) {
		String projName = master.getConfig().getProjectName();
		// An empty or missing project name stops here with an error, before any file is read.
		if (projName == null || "".equals(projName)) {
			MessageDialog.openError(parent, "错误", "请先选择项目。");
			return;
		}
		String dirPath = ConfigUtil.getProjectPath(projName);
		try {
			List<String> moduleList = getModuleList(dirPath);
			// Nothing is written when the user keeps the existing file.
			if (!createCacheModule(moduleList)) {
				return;
			}
		} catch (DocumentException | IOException e) {
			e.printStackTrace();
			MessageDialog.openError(parent, "生成失败", "生成缓存模板文件失败：" + e.getMessage());
			return;
		}
		MessageDialog.openInformation(parent, "生成成功", "生成缓存模板文件成功，请刷新项目查看文件");
	}

	/**
	 * 根据Flash Builder的project相关设置文件.actionScriptProperties文件,获取项目中的模块文件列表
	 * 
	 * @param dirPath
	 *            项目根路径
	 * @return 模块文件列表
	 * @throws DocumentException
	 */
	private List<String> getModuleList(String dirPath)
			throws DocumentException {
		File file = new File(dirPath, ".actionScriptProperties");

		List<String> moduleNameList = new ArrayList<String>();
		// 解析XML文件，获得Document对象
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity resolves to an empty input, so a DTD or entity reference
				// in the file is not fetched.
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = reader.read(file);
		Element rootElement = doc.getRootElement();

		List<Element> applicationElements = rootElement
				.selectNodes("//application");
		// Each application path has its ".mxml" extension replaced. For example,
		// "src/Main.mxml" becomes "src/Main.swf". The directory part is kept.
		for (Element element : applicationElements) {
			String path = element.attributeValue("path");
			// The pattern is anchored at the end, so a name such as "Main.mxml.bak" is left
			// unchanged.
			path = path.replaceAll("\\.mxml$", ".swf");
			moduleNameList.add(path);
		}
		List<Element> moduleElements = rootElement.selectNodes("//module");
		for (Element element : moduleElements) {
			String path = element.attributeValue("destPath");
			// Only the part after the last slash is kept, so "modules/Report.swf" gives
			// "Report.swf". A path with no slash is kept whole. So is one whose only slash is at
			// position 0, such as "/Report.swf", because index must be above 0.
			int index = path.lastIndexOf("/");
			if (index > 0) {
				path = path.substring(index + 1);
			}
			moduleNameList.add(path);
		}
		return moduleNameList;
	}

	/**
	 * 创建缓存文件
	 * 
	 * @param moduleList
	 *            系统中包含的模块列表
	 * @return 是否写入了缓存文件
	 * @throws DocumentException
	 *             读取源文件错误
	 * @throws IOException
	 *             写入文件错误
	 */
	private boolean createCacheModule(List<String> moduleList)
			throws DocumentException, IOException {
		String projName = master.getConfig().getProjectName();
		// The name is checked again here because this method reads it itself; an empty name
		// returns false and writes nothing.
		if (projName == null || "".equals(projName)) {
			return false;
		}
		String dirPath = ConfigUtil.getProjectPath(projName);
		String flexsrcPath = getFlexSrcPath(dirPath);

		// With a source folder of "src", the target becomes <project>/src/config/CacheConfig.xml.
		dirPath += "/" + flexsrcPath;
		File file = new File(dirPath, "config/CacheConfig.xml");

		// Declining the confirmation returns false, so the caller skips the success message.
		if (file.exists()) {
			boolean override = MessageDialog.openConfirm(parent,
					"是否覆盖缓存文件", "缓存文件已经存在，是否覆盖？");
			if (!override) {
				return false;
			}
		}
		Document doc = createDocument(moduleList);
		writeToFile(file, doc);
		return true;
	}

	/**
	 *建立XML文档对象,并以xml文档对象的形式表示
	 * 
	 * @param moduleList
	 *            系统中包含的模块列表
	 * @return xml文档对象
	 */
	private Document createDocument(List<String> moduleList) {
		Document doc = DocumentHelper.createDocument();
		// 添加节点信息
		Element rootElement = doc.addElement("root");

		rootElement
				.addComment("name 为缓存对象名称，将以SharedObject形式缓存于客户端");
		rootElement
				.addComment("缓存对象名称name支持：* 任意个字符匹配,? 单个任意字符匹配的简单正则式模式");
		rootElement
				.addComment("对于频繁调用的模块可以设置CacheRAM=\"true\",缓存到系统内存中,但不宜过多采用");
		rootElement
				.addComment("version 对象目前版本，如客户端版本与配置文件不同，则会自动更新，指定为alway表示忽略缓存，一直更新");

		// Each name becomes a data element with CacheRAM false and version 1.0. List order and
		// duplicates carry over as they are.
		for (String name : moduleList) {
			Element element = rootElement.addElement("data");
			element.addAttribute("CacheRAM", "false");
			element.addAttribute("version", "1.0");
			element.addAttribute("name", name);
		}
		return doc;
	}

	/**
	 * 写XML文件到文件
	 * 
	 * @param file
	 *            目标文件
	 * @param doc
	 *            XML对象
	 * @throws IOException
	 *             写文件出错
	 */
	private void writeToFile(File file, Document doc) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		OutputFormat format = OutputFormat.createPrettyPrint();
		// 输出UTF-8
		format.setEncoding("UTF-8"); 
		// 创建XMLWriter对象输出Document信息
		XMLWriter writer = new XMLWriter(fos, format);
		writer.write(doc);
		// Closing the writer flushes the pretty-printed UTF-8 output to the file.
		writer.close();
	}
	/**
	 * 获取项目设置src目录
	 * @param dirPath
	 * @return
	 * @throws DocumentException
	 */
	private String getFlexSrcPath(String dirPath) throws DocumentException {
		File file = new File(dirPath, ".actionScriptProperties");
		
		// 解析XML文件，获得Document对象
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = reader.read(file);
		Element rootElement = doc.getRootElement();

		// The path comes from the sourceFolderPath attribute of the compiler element directly
		// under the root.
		Element element = rootElement.element("compiler");
		String path = element.attributeValue("sourceFolderPath");

		return path;
	}
}
