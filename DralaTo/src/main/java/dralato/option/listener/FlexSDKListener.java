/*
 * Saves the Flex SDK path typed in a text field into a file named flex.sdk inside the directory
 * from ConfigUtil.getPropertiesPath, overwriting any earlier content. An empty field shows an
 * error dialog instead of writing. A write failure is printed and reported in an error dialog with
 * the same title.
 */
package dralato.option.listener;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 设置Flex SDK目录侦听器。
 * */
public class FlexSDKListener implements SelectionListener{
	private Text text;
	private Shell shell;
	public FlexSDKListener(Text text){
		this.text=text;
		shell=text.getShell();
	}
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String str=text.getText();
		if(str==null||"".equals(str)){
			MessageDialog.openError(shell, "设置Flex SDK路径出错", "请先输入Flex SDK的路径");
			return;
		}
		String path=ConfigUtil.getPropertiesPath();
		File file=new File(path,"flex.sdk");
		try {
			FileWriter fw=new FileWriter(file);
			// Backslashes become forward slashes, so C:\flex\sdk is stored as C:/flex/sdk.
			fw.write(str.replace("\\", "/"));
			fw.flush();
			fw.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			MessageDialog.openError(shell, "设置Flex SDK路径出错", e1.getMessage());
		}
		
		
	}

}
