/*
 * Loads the module named in the first cell of the table's selected row into the view's Config
 * through ConfigUtil, then refreshes the view with fillStatus(false).
 */
package dralato.frame.listeners;

import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import dralato.YLZCBPView;

public class LoadModuleListener implements SelectionListener {

	private YLZCBPView master;
	private Table table;
	
	public LoadModuleListener(YLZCBPView master,Table table) {
		this.master = master;
		this.table = table;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	public void widgetSelected(SelectionEvent event) {
		TableItem[] items = table.getSelection();
		// With no selection nothing is loaded; with several selected rows only the first one is
		// used.
		if( items.length==0 ) {
			return;
		}
		String moduleName = items[0].getText(0);
		ConfigUtil.loadModule(master.getConfig(),moduleName);
		master.fillStatus(false);
	}

}
