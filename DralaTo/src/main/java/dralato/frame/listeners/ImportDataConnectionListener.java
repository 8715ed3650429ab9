package dralato.frame.listeners;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.xml.sax.SAXException;

import dralato.YLZCBPView;
import dralato.frame.ConnectionGroup;

/**
 * 导入数据配置的监听器，主要用于定位项目目录，进行项目解析，最终定位到hibernate的配置文件hibernate.cfg.xml，并根据该文件导入数据库连接配置
 */
public class ImportDataConnectionListener implements SelectionListener {

	private YLZCBPView master;
	private ConnectionGroup group;
	
	/**
	 * 构造函数，用户自动生成数据库连接对象，并传入YLZCBPView对象方便获取相关配置信息。
	 * @param master YLZCBPView对象，用于获取项目名称，方便定位hibernate.cfg.xml文件所在项目，进而所在目录。
	 * @param group 连接配置组，最终用于配置连接的即是该对象。采用传递指针方式，不需要有返回值。
	 */
	public ImportDataConnectionListener(YLZCBPView master,ConnectionGroup group) {
		this.master = master;
		this.group = group;
	}
	
	/**
	 * 默认鼠标点击监听，这里用不到
	 * @param event 触发事件
	 * @return void
	 */
	public void widgetDefaultSelected(SelectionEvent event) {}

	/**
	 * 鼠标点击触发事件，定位项目目录，解析hibernate.cfg.xml文件，并根据文件内容配置连接组。
	 * @param event 点击事件
	 * @return void
	 */
	public void widgetSelected(SelectionEvent event) {
		String projName = master.getConfig().getProjectName();
		// Without an open project there is no directory in which to look for the file.
		if( projName==null ) {
			MessageDialog.openError(group.getShell(), "错误","没有打开项目，不能导入数据配置");
			return;
		}
		String projPath = ConfigUtil.getProjectPath(projName);
		// The file is always looked up at src/hibernate.cfg.xml under the project root.
		File file = new File(projPath,"src/hibernate.cfg.xml");
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体和外部DTD
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch(SAXException e) {
			// If a feature cannot be set, the trace is printed and parsing still goes ahead.
			e.printStackTrace();
		}
		
		try {
			Document doc = reader.read(file);
			Element root = doc.getRootElement();
			// Each connection property is matched anywhere in the document by its name attribute,
			// with or without the "hibernate." prefix. A missing one gives an empty value.
			Node drivernode = root.selectSingleNode(
					"//property[@name=\"connection.driver_class\" or @name=\"hibernate.connection.driver_class\"]");
			Node urlnode = root.selectSingleNode(
					"//property[@name=\"connection.url\" or @name=\"hibernate.connection.url\"]");
			Node usernode = root.selectSingleNode(
					"//property[@name=\"connection.username\" or @name=\"hibernate.connection.username\"]");
			Node passwdnode = root.selectSingleNode(
					"//property[@name=\"connection.password\" or @name=\"hibernate.connection.password\"]");
			// Whitespace is removed only from the driver and the URL. The user name and password
			// are kept exactly as written.
			group.setDriver(drivernode == null ? "" : drivernode.getText().replaceAll("\\s",""));
			group.setUrl(urlnode == null ? "" : urlnode.getText().replaceAll("\\s",""));
			group.setUser(usernode == null ? "" : usernode.getText());
			group.setPassword(passwdnode == null ? "" : passwdnode.getText());
			Connector connector = new Connector(master,group);
			connector.connect();// 导入连接配置后直接连接到数据库
		}catch(DocumentException e) {
			// On a missing or unreadable file the connection group keeps the values it had
			// before.
			e.printStackTrace();
			MessageDialog.openError(group.getShell(), "错误", "读取hibernate.cfg.xml出错：" + e.getMessage());
		}
	}

}
