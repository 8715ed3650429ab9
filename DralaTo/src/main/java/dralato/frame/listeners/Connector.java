/*
 * Copies the connection fields from the ConnectionGroup into the config's Database, creating a
 * Database when none is set. It then asks master to reload its table list.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.model.ylzcbp.Database;

import org.eclipse.jface.dialogs.MessageDialog;

import dralato.YLZCBPView;
import dralato.frame.ConnectionGroup;

/**
 * 连接数据库的具体处理类，当连接DBConnectListener和DBConnectKeyListener的事件监听被调用时，
 * 其实际执行函数为connector.connect()
 * 
 */
public class Connector {

	private YLZCBPView master;

	/**
	 * 连接信息输入组件
	 */
	private ConnectionGroup group;

	/**
	 * 构造函数
	 * 
	 * @param master --- 主框架
	 * @param group --- 连接信息输入组件
	 */
	public Connector(YLZCBPView master, ConnectionGroup group) {
		this.master = master;
		this.group = group;
	}

	/**
	 * Without a project name, nothing is stored and no connection is attempted.
	 */
	public void connect() {
		// 如果项目名为空，则提示先选择项目
		if (master.getConfig().getProjectName() == null
				|| "".equals(master.getConfig().getProjectName())) {
			MessageDialog.openError(master.getTabFolder().getShell(), "错误",
					"请先选择项目。");
			return;
		}

		try {
			Database db = master.getConfig().getDatabase();
			if(db == null){
				db = new Database();
			}
			db.setDriver(group.getDriver());
			db.setUrl(group.getUrl());
			db.setUserid(group.getUser());
			db.setPassword(group.getPassword());
			master.getConfig().setDatabase(db);
			
			// 连接数据库，获取模块中表的列表信息
			master.setTableList(false);
		} catch (Exception exp) {
			// Any exception from storing the settings or loading tables is printed to stderr and
			// reported in a dialog. The Database already set on the config stays in place.
			exp.printStackTrace(System.err);
			MessageDialog.openError(group.getShell(), "错误", "数据库连接错误");
		}
	}

}
