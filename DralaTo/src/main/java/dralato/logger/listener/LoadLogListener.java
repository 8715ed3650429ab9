/*
 * Button listener that, on selection, first empties the log table through the shared LoggerManager
 * and then loads the log information into it again.
 */
package dralato.logger.listener;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.logger.LoggerManager;

public class LoadLogListener implements SelectionListener {
	private LoggerManager manager;

	public LoadLogListener(LoggerManager manager) {
		this.manager = manager;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		// 清空表格
		manager.clearLogInfo();
		// 加载表格
		manager.loadLogInfo();
	}
}
