/*
 * Handles the BS, Facade, VS and Service generation buttons by their labels. Each click needs a
 * project name and a successful fillConfig, then the layer-specific isConfigFilled check, before
 * DralaToCreator writes the code. A label that matches none of the four still runs fillConfig but
 * generates nothing.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.common.Globals;
import com.fenbetor.idt.model.ylzcbp.Config;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import dralato.YLZCBPView;
import dralato.util.DralaToCreator;

/**
 * Java代码创建监听器
 *
 */
public class CreateJavaListener implements SelectionListener{

	private YLZCBPView master;
	
	private Composite parent;
	
	private DralaToCreator creator;

	/**
	 * 构造函数
	 * @param parent
	 * @param master
	 */
	public CreateJavaListener(Composite parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;
		this.creator = new DralaToCreator();
	}
	public void widgetDefaultSelected(SelectionEvent arg0) {
		
	}

	
	public void widgetSelected(SelectionEvent event) {
		// The label is read from the clicked Button, so the strings compared below must match the
		// button texts exactly.
		String buttonText = ((Button)event.widget).getText();
		
		// 如果项目名为空，则不进行代码创建
		if (master.getConfig().getProjectName() == null
				|| "".equals(master.getConfig().getProjectName())) {
			MessageDialog.openError(parent.getShell(), "错误", "请先选择项目。");
			return;
		}
		
		// 填充配置文件
		boolean configFilled = master.fillConfig();
		if(!configFilled){
			return;
		}
		
		// 生成BS层代码
		Shell shell = parent.getShell();
		Config config = master.getConfig();
		if (buttonText.equals("生成BS层代码")) {
			boolean isFilled = master.isConfigFilled(shell, Globals.BS);
			if(!isFilled){
				return;
			}
			// The interface template runs first and the implementation only if it succeeded. The
			// success message needs both, so a failed BS step leaves BSIMPL ungenerated.
			boolean created = this.creator.createJava(shell, config, "BS");
			if (created) {				
				created = this.creator.createJava(shell, config, "BSIMPL");
				if (created) {
					MessageDialog.openInformation(shell, "提示", "生成BS层代码成功。");
				}
			}
		}

		// 生成Facade层代码
		else if (buttonText.equals("生成Facade层代码")) {
			boolean isFilled = master.isConfigFilled(shell, Globals.FACADE);
			if(!isFilled){
				return;
			}
			
			// Same two-step order: FACADEIMPL is written only after FACADE succeeds.
			boolean created = this.creator.createJava(shell, config, "FACADE");
			if (created) {				
				created =  this.creator.createJava(shell, config, "FACADEIMPL");
				if (created) {
					MessageDialog.openInformation(shell, "提示", "生成Facade层代码成功。");
				}
			}
		}
		
		// 生成VS层代码
		else if (buttonText.equals("生成VS层代码")) {
			boolean isFilled = master.isConfigFilled(shell, Globals.VS);
			if(!isFilled){
				return;
			}
			boolean created = this.creator.createJava(shell, config,"VS");
			if (created) {				
				created = this.creator.createJava(shell, config, "VSIMPL");
				if (created) {
					MessageDialog.openInformation(shell, "提示", "生成VS层代码成功。请刷新项目，以更新的vs.cfg.xml。");
				}
			}
		}
		
		// 生成Service代码
		else if (buttonText.equals("生成Service代码")) {
			boolean isFilled = master.isConfigFilled(shell, Globals.SERVICE);
			if(!isFilled){
				return;
			}
			// Service has a single template, so one successful createJava is enough for the
			// message.
			boolean created = this.creator.createJava(shell, config, "SERVICE");
			if(created){
				MessageDialog.openInformation(shell, "提示", "生成Service代码成功。请刷新项目，以更新的service.cfg.xml。");
			}
		}
	}
	
	
}
