package dralato.frame.listeners;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Text;

/**
 * 光标选择替换部分的监听器，按tab键时，自动将连接url中第一个尖括号占位项（如主机项）选中。
 */
public class DBTraverseListener implements TraverseListener {

	private Text url;
	/**
	 * 构造方法
	 * @param url 数据库连接url
	 */
	public DBTraverseListener(Text url) {
		this.url = url;
	}
	
	/**
	 * tab键监听函数
	 * @param evnt 触发事件
	 */
	public void keyTraversed(TraverseEvent evnt) {
		String text = url.getText();
		// If there is no "<" placeholder, Tab keeps its normal traversal.
		int start = text.indexOf("<");
		if( start==-1 ) {
			return;
		}
		// Without a closing ">" the placeholder runs to the end of the text.
		int end = text.indexOf(">") < 0 ? text.length() : text.indexOf(">")+1;
		if( evnt.detail==SWT.TRAVERSE_TAB_NEXT ) {
			evnt.doit = false;
			url.setSelection(start,end);
		}
	}

}
