/*
 * Reacts to tab changes in the given view. Selecting the second tab (index 1) activates the test
 * manager and selecting the fourth (index 3) activates the help info; other tabs do nothing.
 */
package dralato;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TabFolder;

import dralato.help.HelpInfo;
import dralato.util.TestManager;

/**
 * 选择后的Tab变更监听器
 *
 */
public class TabFolderSelectionListener implements SelectionListener {
	private YLZCBPView master;
	
	public TabFolderSelectionListener(YLZCBPView master) {
		this.master = master;
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		// ignore this
	}

	public void widgetSelected(SelectionEvent event) {
		TabFolder folder = master.getTabFolder();
		TestManager manager = master.getTestManager();
		HelpInfo info = master.getHelpInfo();
		if (folder.getSelectionIndex() == 1) {
			manager.setActivated();
		} else if (folder.getSelectionIndex() == 3) {
			info.setActived();
		}
	}

}
