/*
 * Lets the user pick a directory in an SWT dialog on the given shell, starting in the user's home
 * directory, and copies the chosen path into the given text field. Cancelling the dialog makes
 * open() return null and leaves the field unchanged.
 */
package dralato.option.listener;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BrowserListener implements SelectionListener{
	private Shell shell;
	private Text text;
	
	
	public BrowserListener(Shell shell,Text text){
		this.shell=shell;
		this.text=text;
	}
	
	public void widgetSelected(SelectionEvent event) {
		DirectoryDialog dialog=new DirectoryDialog(shell);
		dialog.setText("选择API目录");
		dialog.setFilterPath(System.getProperty("user.home"));
		dialog.setMessage("请选择API所在目录");
		String path=dialog.open();
		if(path==null){
			return;
		}
		text.setText(path);
		
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {
		
	}
}
