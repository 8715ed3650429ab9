/*
 * Handles the add-module and delete-module buttons over a module table, keeping the table rows and
 * the view's Config in step. Adding opens a ModuleDialog whose name is checked against the Config.
 * It then appends a row and registers the module through ConfigUtil. Deleting asks the view to
 * remove the selected module, then drops its row from the table.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import dralato.YLZCBPView;
import dralato.frame.ModuleDialog;
import dralato.frame.ModuleNameValidator;

/**
 * 模块操作监听器
 */
public class ModuleOperatingListener implements SelectionListener {
	private Composite parent;
	private Table table;
	private YLZCBPView master;
	
	/**
	 * 构造函数，用户构造所有参数
	 * @param parent 按钮组所在组件容器对象
	 * @param table 模块表格对象
	 * @param master YLZViewCBP对象，用于获取项目路径以实现或删除模块
	 */
	public ModuleOperatingListener(Composite parent, Table table, YLZCBPView master) {
		this.parent = parent;
		this.table = table;
		this.master = master;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	/**
	 * 点击模块按钮组事件触发
	 * @param event 触发事件对象
	 * @return void
	 */
	public void widgetSelected(SelectionEvent event) {
		String text = ((Button)event.widget).getText();
		if( text.equals("增加模块") ) {
			ModuleDialog dialog = new ModuleDialog(parent.getShell(),"增加模块","请输入模块名称","",new ModuleNameValidator(master.getConfig()));
			int result = dialog.open();
			if( result==Window.OK ) {
				TableItem[] items = table.getItems();
				// The row count taken before appending is the index the new row gets, so
				// select(len) selects it; for example with 4 rows the new row is index 4.
				int len = items.length;
				TableItem item = new TableItem(table,SWT.NONE);
				String value = dialog.getValue();
				// Capitalizes the first letter, so "order" becomes "Order", and that same name
				// goes to both the table and the Config.
				value = value.substring(0,1).toUpperCase()+value.substring(1);
				String desc = dialog.getDesc();
				String author = dialog.getAuthor();
				String email = dialog.getEmail();
				item.setText(0,value);
				item.setText(1,desc);
				item.setText(2,author);
				item.setText(3,email);
				ConfigUtil.addModule(master.getConfig(),value,desc,author,email);
				table.select(len);
			}
		}else if( text.equals("删除模块") ) {
			TableItem[] items = table.getSelection();
			// With nothing selected nothing is removed.
			if( items.length==0 ) {
				return;
			}
			String moduleName = items[0].getText(0);
			// The view is told first, using the name from the first selected row, and only then is
			// the row removed at the selection index.
			master.removeModule(moduleName);
			table.remove(table.getSelectionIndex());
		}
	}

}
