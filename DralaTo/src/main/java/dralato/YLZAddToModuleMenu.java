/*
 * Context-menu action that adds the first selected workspace resource to the module configuration
 * of its project. The workbench supplies the current structured selection and the active part's
 * shell. run turns the resource into its project path and OS file path, hands the project's
 * .project and .actionScriptProperties files to ModuleUpdater, and reports the result in a dialog.
 */
package dralato;

import com.fenbetor.idt.model.ylzcbp.ModuleUpdater;
import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 *增加到模块中
 *
 */
public class YLZAddToModuleMenu implements IObjectActionDelegate {
	private IStructuredSelection selection;
	
	private Shell shell;
	/**
	 * These paths are kept between runs; each run overwrites them from the current selection.
	 */
	private String filePath = "";
	private String projPath = "";

	public void run(IAction action) {
		Object obj = selection.getFirstElement();
		try {
			IResource file = (IResource) obj;
			IProject project = file.getProject();
			projPath = ConfigUtil.getProjectPath(project.getName());
			filePath = file.getLocation().toOSString(); 
		} catch (ClassCastException e) {
			e.printStackTrace(System.err);
		}
		File projFile = new File(projPath, ".project");
		File asPropFile = new File(projPath, ".actionScriptProperties");
		File mxmlFile = new File(filePath);

		ModuleUpdater updater = new ModuleUpdater(shell, projFile, asPropFile,  projPath.length());
		String path = updater.insertModule(mxmlFile);

		// A null result from insertModule gives the warning; any other value reports success with
		// the full file path.
		if (path == null) {
			MessageDialog.openWarning(shell, "增加到模块失败", "该文件不是模块文件，不能添加到配置文件。");
		} else {
			MessageDialog.openInformation(shell, "增加到模块成功", "成功将模块文件" + filePath + "增加到配置文件，请刷新项目，重新编译。");
		}
	}

	public void selectionChanged(IAction action, ISelection newSelection) {
		if (newSelection instanceof IStructuredSelection) {
			selection = (IStructuredSelection) newSelection;
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart part) {
		shell = part.getSite().getShell();
	}
}
