/*
 * Handles the two buttons of the module batch-setting option and tells them apart by caption. The
 * browse button picks a module directory under the current project and stores it in the
 * UpdateModuleOption. The batch button passes that path and the optimize setting to the Config
 * taken from the YLZCBPView, then turns its numeric result into a message.
 */
package dralato.option.listener;

import com.fenbetor.idt.model.ylzcbp.Config;
import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

import dralato.YLZCBPView;
import dralato.option.UpdateModuleOption;

/**
 * 批量设置模块路径监听器。
 *
 */
public class UpdateModuleListener implements SelectionListener{
	private YLZCBPView master;	
	private Composite parent;
	private UpdateModuleOption option;
	public UpdateModuleListener(UpdateModuleOption option,Composite parent, YLZCBPView master) {
		this.option=option;
		this.parent = parent;
		this.master = master;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Dispatch depends on the exact button captions, so a button whose caption changes matches
		// neither branch and does nothing.
		String title=((Button)e.widget).getText();
		Config config=master.getConfig();
		if(title.equals("浏览...")){//选择模块路径
			String projName=config.getProjectName();
			if(projName==null||"".equals(projName)){
				MessageDialog.openError(parent.getShell(), "错误", "请先选择项目。");
				return;
			}
			DirectoryDialog dialog=new DirectoryDialog(parent.getShell());
			dialog.setText("Flex模块 目录选择");
			dialog.setMessage("请选择Flex模块目录");
			// The dialog starts in the selected project's directory, which is why an empty project
			// name is rejected first.
			dialog.setFilterPath(ConfigUtil.getProjectPath(projName));
			String path=dialog.open();
			if(path!=null){
				option.setPath(path);
			}
		}else if(title.equals("批量设置模块")){//执行批量设置
			Shell shell=parent.getShell();
			// Result 0 means success and 1 to 4 map to the errors below; any other value shows no
			// message.
			int result=config.updateMoudle4Flex(shell,option.getPath(),option.getOptimize());
			if(0==result){
				MessageDialog.openInformation(shell, "成功", "批量设置模块成功。请刷新工程，重新编译。");
			}else if(1==result){
				MessageDialog.openError(shell, "错误", "请先选择项目。");
			}else if(2==result){
				MessageDialog.openError(shell, "错误", "请先选择模块路径。");
				option.pathFocusOn();
			}else if(3==result){
				MessageDialog.openError(shell, "错误", "所选项目不是Flex项目，请先转化项目类型。");
			}else if(4==result){
				MessageDialog.openWarning(shell, "警告", "项目配置里发现多个主程序，请删除多余主程序。");
			}
		}
	}

}
