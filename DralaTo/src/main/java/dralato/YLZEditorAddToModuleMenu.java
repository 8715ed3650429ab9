package dralato;

import com.fenbetor.idt.model.ylzcbp.ModuleUpdater;
import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * 增加到模块编辑器菜单
 *
 */
public class YLZEditorAddToModuleMenu extends ActionDelegate
		implements IEditorActionDelegate {
	private Shell shell;
	private String filePath = "";
	private String projPath = "";

	/**
	 * The paths come from the last non-null editor seen by setActiveEditor. They stay empty until
	 * an editor has been activated.
	 */
	public void run(IAction action) {
		File projFile = new File(projPath, ".project");
		File asPropFile = new File(projPath, ".actionScriptProperties");
		File mxmlFile = new File(filePath);

		ModuleUpdater updater = new ModuleUpdater(shell, projFile, asPropFile,  projPath.length());
		String path = updater.insertModule(mxmlFile);

		if (path == null) {
			MessageDialog.openWarning(shell, "增加到模块失败", "该文件不是模块文件，不能添加到配置文件。");
		} else {
			MessageDialog.openInformation(shell, "增加到模块成功", "成功将模块文件" + filePath + "增加到配置文件，请刷新项目，重新编译。");
		}
	}

	/**
	 * When there is no active editor, the previous shell and paths are kept unchanged.
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// 没有活动编辑器时为null
		if (targetEditor == null) {
			return;
		}
		shell = targetEditor.getEditorSite().getShell();
		// The editor input must adapt to IFile, meaning it is a workspace file, for the project
		// and location to be read; for a file outside the workspace they are kept, as for no
		// active editor.
		IFile file = targetEditor.getEditorInput().getAdapter(IFile.class);
		if (file == null) {
			return;
		}
		IProject project = file.getProject();
		projPath = ConfigUtil.getProjectPath(project.getName());
		filePath = file.getLocation().toOSString();
	}

}
