/*
 * Context-menu action that compiles the first selected resource. It resolves the file's OS path
 * and its project's path from the selection recorded by selectionChanged. It then schedules a
 * FlexCompilerJob with the shell from setActivePart, so the compile runs as a background job
 * rather than inside run.
 */
package dralato;

import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

import dralato.compile.FlexCompilerJob;

/**
 *编译选择的文件
 *
 */
public class YLZCompileMenu implements IObjectActionDelegate {
	private IStructuredSelection selection;
	
	private Shell shell;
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
		FlexCompilerJob job = new FlexCompilerJob(shell, filePath, projPath);
		// Marking it a user job lets the Eclipse job framework show its progress to the user.
		job.setUser(true);
		job.schedule();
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
