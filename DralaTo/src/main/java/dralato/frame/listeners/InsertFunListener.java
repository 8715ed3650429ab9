/*
 * Opens a dialog for a new function's name and description, and on OK stores them as a Function on
 * the view's shared Config before asking DralaToCreator to generate it. The order matters, because
 * insertFunc reads the function back from that same Config.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.model.ylzcbp.Config;
import com.fenbetor.idt.model.ylzcbp.Function;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

import dralato.YLZCBPView;
import dralato.frame.FunNameValidator;
import dralato.frame.FunctionInfoDialog;
import dralato.util.DralaToCreator;

public class InsertFunListener implements SelectionListener {

	private YLZCBPView master;
	private Composite parent;
	
	/**
	 * 构造函数
	 * @param parent Composite组件类
	 * @param master YLZCBPView组件类
	 */
	public InsertFunListener(Composite parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	/**
	 * 触发事件
	 * @param event
	 * @return void
	 */
	public void widgetSelected(SelectionEvent event) {
		// The name field starts empty and its input is checked by FunNameValidator.
		FunctionInfoDialog dialog = new FunctionInfoDialog(parent.getShell(),"新增函数","函数名:","",new FunNameValidator());
		dialog.setMaster(master);
		int result = dialog.open();
		// A cancelled dialog changes nothing.
		if( result==Window.OK ) {
			String methodName = dialog.getValue();
			String methodDesc = dialog.getDesc();
			
			Config config = master.getConfig();
			Function fun = new Function();
			fun.setDesc(methodDesc);
			fun.setFunname(methodName);
			// This replaces whatever function the Config held; insertFunc below reads it through
			// master.getConfig().
			config.setFun(fun);
			
			DralaToCreator creator = new DralaToCreator();
			creator.insertFunc(master.getConfig(),parent.getShell());
			
			MessageDialog.openInformation(parent.getShell(),"完成新增函数","已经完成新增函数，请刷新项目方便查看。");
		}
	}

}
