/*
 * When a driver is chosen in a combo, fills the URL field with a template for that driver and
 * selects its "<HOST>" placeholder, so the user's typing replaces it.
 */
package dralato.frame.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

import dralato.frame.ConnectionGroup;

public class SelectDBDriverListener implements SelectionListener {

	private Text url;
	
	/**
	 * 构造函数，用于注入数据库连接Url栏，以填充驱动语句
	 * @param url 数据库连接Url栏
	 */
	public SelectDBDriverListener(Text url) {
		this.url = url;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	/**
	 * 触发选定函数
	 * @param event 触发事件
	 * @return void
	 */
	public void widgetSelected(SelectionEvent event) {
		// Focus is moved to the URL field first so the selection set below is visible and typing
		// goes there.
		url.setFocus();
		String text = ((Combo)event.widget).getText();
		// The choice is matched by position in ConnectionGroup.drivers: entries 0, 1 and 2 get
		// Oracle, PostgreSQL and MySQL templates, and any other text leaves the URL as it was.
		if( text.equals(ConnectionGroup.drivers[0]) ) {
			url.setText("jdbc:oracle:thin:@<HOST>:1521:<SID>");
			// "jdbc:oracle:thin:@" is 18 characters, so 18 to 24 spans the six-character "<HOST>".
			url.setSelection(18,24);
		}else if( text.equals(ConnectionGroup.drivers[1]) ){
			url.setText("jdbc:postgresql://<HOST>:5432/<DBNAME>");
			url.setSelection(18,24);
		}else if( text.equals(ConnectionGroup.drivers[2]) ) {
			url.setText("jdbc:mysql://<HOST>:3306/<DBNAME>");
			url.setSelection(13,19);
		}
	}

}
