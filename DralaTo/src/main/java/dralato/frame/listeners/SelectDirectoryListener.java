/*
 * Lets the user pick a directory for a text field, with the dialog opening in the current
 * project's folder. It needs an open project: with a null or empty project name it shows an error
 * and stops. Cancelling the dialog leaves the field unchanged; otherwise the field receives the
 * chosen directory path.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import dralato.YLZCBPView;

/**
 * 目录选择监听器
 */
public class SelectDirectoryListener implements SelectionListener {
	
	private YLZCBPView master;
	private Shell shell;
	private Text text;
	private String title;
	
	/**
	 * 构造方法，注入所有依赖对象
	 * @param master YLZCBPView
	 * @param shell Shell对象
	 * @param text 选中的文本框
	 * @param title 弹出选择框标题
	 */
	public SelectDirectoryListener(YLZCBPView master, Shell shell, Text text,String title) {
		this.master = master;
		this.shell = shell;
		this.text = text;
		this.title = title;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	/**
	 * 选中目录触发方法
	 * @param event 触发事件
	 * @return void
	 */
	public void widgetSelected(SelectionEvent event) {
		String projectName = master.getConfig().getProjectName();
		if( projectName==null || "".equals(projectName) ) {
			MessageDialog.openError(shell,"错误","请先选择项目。");
			return;
		}
		DirectoryDialog folderdlg = new DirectoryDialog(shell);  
	    folderdlg.setText(this.title);
	    // The start folder is resolved by ConfigUtil from the project name checked above.
	    folderdlg.setFilterPath(ConfigUtil.getProjectPath(projectName));  
	    folderdlg.setMessage("请选择Flex文件所在目录");  
	    String selecteddir = folderdlg.open();
	    // DirectoryDialog returns null when the user cancels.
	    if( selecteddir==null ) {
	    	return;
	    }
	    text.setText(selecteddir);
	}

}
