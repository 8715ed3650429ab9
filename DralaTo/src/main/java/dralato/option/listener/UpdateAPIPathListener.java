/*
 * Saves an API location typed into a text field by writing, under the configuration directory, a
 * small HTML help page that redirects to that location's index.html. On selection, an empty field
 * only shows an error dialog; otherwise the page is written, and any I/O failure is printed and
 * shown in a dialog.
 */
package dralato.option.listener;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 保存YLZFlexAPI路径侦听器。
 * */
public class UpdateAPIPathListener implements SelectionListener{
	private Text text;
	private Shell shell;
	public UpdateAPIPathListener(Text text){
		this.text=text;
		// The shell is taken once from the field, so error dialogs open over the same window.
		shell=text.getShell();
	}
	/**
	 * Default selection (such as Enter) does nothing; only widgetSelected saves.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String str=text.getText();
		if(str==null||"".equals(str)){
			MessageDialog.openError(shell, "设置API路径出错", "请先输入API的路径");
			return;
		}
		String path=ConfigUtil.getPropertiesPath();
		// The help page at help/5.YLZFlex API.html is replaced on every save.
		File file=new File(path+"/help/5.YLZFlex API.html");
		try {
			// UTF-8, as the page declares.
			Writer fw=new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			fw.write("<html><head><title>YLZFlex API</title>");
			fw.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
			// A zero-second meta refresh sends the browser straight to <path>/index.html, e.g.
			// "D:/api" redirects to "D:/api/index.html".
			fw.write("<meta http-equiv=\"refresh\" content=\"0;url=");
			// The input is added unchanged, e.g. "D:/api/" gives "D:/api//index.html".
			fw.write(str+"/index.html\"></head><body>跳转到YLZFlex API</body></html>");
			fw.flush();
			fw.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			MessageDialog.openError(shell, "设置API路径出错", e1.getMessage());
		}
		
	}

}
