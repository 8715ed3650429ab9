/*
 * Starts a database connection when Enter is released in a widget it is attached to, through its
 * own Connector.
 */
package dralato.frame.listeners;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

import dralato.YLZCBPView;
import dralato.frame.ConnectionGroup;

/**
 * 按回车键连接数据库（监听器类）
 *
 */
public class DBConnectKeyListener implements KeyListener {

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
	public DBConnectKeyListener(YLZCBPView master, ConnectionGroup group) {
		this.connector = new Connector(master, group);
		
	}

	public void keyPressed(KeyEvent arg0) {

	}

	public void keyReleased(KeyEvent arg0) {
		// SWT reports the Enter key as a carriage return in the character field. Other keys are
		// ignored here, and keyPressed does nothing.
		if ('\r' == arg0.character) {
			this.connector.connect();
		}
	}
	

}
