/*
 * Forwards a button click to the Workspace given at construction by calling loadCreateLog(true).
 * The listener keeps no other state, so that Workspace must be non-null.
 */
package dralato.frame.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.frame.Workspace;

public class LoadInfoListener implements SelectionListener {

	private Workspace workspace;
	
	/**
	 * 构造函数，用户自动构建参数
	 * @param workspace 传入工作场所对象参数，必须传入，以便进行数据操作。
	 */
	public LoadInfoListener(Workspace workspace) {
		this.workspace = workspace;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	/**
	 * 触发读取数据库是否已经创建项目的判断方法
	 * @param event 触发事件对象
	 * @return void
	 */
	public void widgetSelected(SelectionEvent event) {
		workspace.loadCreateLog(true);
	}
}
