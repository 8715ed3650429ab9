package dralato.frame.listeners;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * 搜索项监听器，用于定位表格中选中项
 */
public class SearchListener implements Listener {

	/**
	 * Index of the last match, or -1 before any search. Each search starts just after it.
	 */
	private int pos;
	private Table table;
	private Text searchText;
	private boolean found; //是否有结果
	
	/**
	 * 构造函数，用于注入模块表格对象和搜索文本对象
	 * @param table 模块表格对象
	 * @param searchText search框对象
	 */
	public SearchListener(Table table, Text searchText) {
		this.table = table;
		this.searchText = searchText;
		pos = -1;
	}
	
	/**
	 * 回车后触发方法
	 * @param event event对象
	 * @return void
	 */
	public void handleEvent(Event event) {
		//获取到模块项表格所有项
		TableItem[] items = table.getItems();
		//获取到search框中值
		String str = searchText.getText().toUpperCase();
		int count = items.length;
		
		found = false;
		// Searches from just past the previous hit to the end, matching either the module name or
		// the description.
		for(int i=pos+1;i<count;i++) {
			String moduleName = items[i].getText(0).toUpperCase();
			String moduleDesc = items[i].getText(1).toUpperCase();
			if( moduleName.indexOf(str)>=0 || moduleDesc.indexOf(str)>=0 ) {
				pos = i;
				found = true;
				break;
			}
		}
		if( !found ) {
			// Wraps around to the rows up to the previous hit, so a single match is found again.
			// The count bound covers a table that has shrunk since that hit.
			for(int i=0;i<=pos && i<count;i++) {//从头开始搜索
				String moduleName = items[i].getText(0).toUpperCase();
				String moduleDesc = items[i].getText(1).toUpperCase();
				if( moduleName.indexOf(str)>=0 || moduleDesc.indexOf(str)>=0 ) {
					pos = i;
					found = true;
					break;
				}
			}
		}
		if( found ) {//找到，设定选中
			table.select(pos);
		}else {
			MessageDialog.openWarning(table.getShell(),"警告","没有找到相应模块。");
		}
	}

}
