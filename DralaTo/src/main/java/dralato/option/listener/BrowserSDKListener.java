/*
 * Works like the API directory browser but is titled for the Flex SDK. Pressing the button opens a
 * directory dialog in the user's home directory and, unless cancelled, writes the chosen path into
 * the supplied text field.
 */
package dralato.option.listener;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BrowserSDKListener implements SelectionListener{
		private Shell shell;
		private Text text;
		
		
		public BrowserSDKListener(Shell shell,Text text){
			this.shell=shell;
			this.text=text;
		}
		
		public void widgetSelected(SelectionEvent event) {
			DirectoryDialog dialog=new DirectoryDialog(shell);
			dialog.setText("选择Flex SDK目录");
			dialog.setFilterPath(System.getProperty("user.home"));
			dialog.setMessage("请选择Flex SDK所在目录");
			String path=dialog.open();
			if(path==null){
				return;
			}
			text.setText(path);
			
		}
		/**
		 * Only widgetSelected reacts; default selection, such as pressing Enter, does nothing.
		 */
		@Override
		public void widgetDefaultSelected(SelectionEvent event) {
			
		}

}
