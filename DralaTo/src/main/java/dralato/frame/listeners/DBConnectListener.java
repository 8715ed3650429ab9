/*
 * Starts a database connection on a widget selection, such as a button click, through its own
 * Connector.
 */
package dralato.frame.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.YLZCBPView;
import dralato.frame.ConnectionGroup;

/**
 * 单击按钮连接数据库（监听器类）
 * 
 */
public class DBConnectListener implements SelectionListener {

	/**
	 * 执行连接的处理对象
	 */
	private Connector connector;

	/**
	 * 构造函数
	 * 
	 * @param master --- 主框架
	 * @param group --- 连接信息输入组件
	 */
	public DBConnectListener(YLZCBPView master, ConnectionGroup group) {
		this.connector = new Connector(master, group);
	}

	/**
	 * Default selection is ignored, so only widgetSelected connects.
	 */
	public void widgetDefaultSelected(SelectionEvent arg0) {

	}

	public void widgetSelected(SelectionEvent arg0) {
		this.connector.connect();
	}

}
