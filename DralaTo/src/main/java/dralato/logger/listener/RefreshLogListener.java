/*
 * Button listener that asks the shared LoggerManager to load the log list when selected; unlike
 * the load listener, it does not clear the table first.
 */
package dralato.logger.listener;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.logger.LoggerManager;

public class RefreshLogListener implements SelectionListener {
	private LoggerManager manager;

	public RefreshLogListener(LoggerManager manager) {
		this.manager = manager;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		// 加载表格
		manager.loadLogList();
	}
}
