/*
 * Editor action that compiles the file open in the active editor. setActiveEditor stores the
 * shell, project path and OS file path each time a workspace file's editor becomes active. run
 * schedules a user-visible FlexCompilerJob with those stored values.
 */
package dralato;

import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

import dralato.compile.FlexCompilerJob;

/**
 * 重新编译当前编辑的文件
 *
 */
public class YLZEditorCompileMenu extends ActionDelegate
		implements IEditorActionDelegate {
	private Shell shell;
	private String filePath = "";
	/**
	 * Both paths start empty, so a run before any workspace editor is active passes empty strings
	 * to the job.
	 */
	private String projPath = "";

	public void run(IAction action) {
		FlexCompilerJob job = new FlexCompilerJob(shell, filePath, projPath);
		job.setUser(true);
		job.schedule();
	}

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// 没有活动编辑器时为null
		if (targetEditor == null) {
			return;
		}
		shell = targetEditor.getEditorSite().getShell();
		IFile file = targetEditor.getEditorInput().getAdapter(IFile.class);
		// For a file outside the workspace the paths are kept, as for no active editor.
		if (file == null) {
			return;
		}
		IProject project = file.getProject();
		projPath = ConfigUtil.getProjectPath(project.getName());
		filePath = file.getLocation().toOSString();
	}

}
