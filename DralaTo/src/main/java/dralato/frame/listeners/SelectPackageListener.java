/*
 * Hands a button click to the view's selectPackage, passing the shell of the parent composite and
 * the text field to act on. All of the package selection is done by the view.
 */
package dralato.frame.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import dralato.YLZCBPView;

/**
 * 选择方法，包方式选择的响应
 */
public class SelectPackageListener implements SelectionListener {

	private YLZCBPView master;
	private Shell shell;
	private Text text;
	
	/**
	 * SelectPackageListener构造方法
	 * @param master YLZCBPView对象
	 * @param parent Composite对象，用于获取Shell对象
	 * @param text Text文本框对象
	 */
	public SelectPackageListener(YLZCBPView master,Composite parent,Text text) {
		this.master = master;
		// The shell is read once here, so every click reuses the parent's shell from construction
		// time.
		this.shell = parent.getShell();
		this.text = text;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	/**
	 * 点击方法响应函数触发方法
	 * @param event 事件对象
	 * @return void
	 */
	public void widgetSelected(SelectionEvent event) {
		master.selectPackage(shell,text);
	}

}
