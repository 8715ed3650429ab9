/*
 * Context-menu action that clears the Flex compiler cache of the project holding the first
 * selected resource. The project path is worked out first, and then the user confirms, because
 * clearing slows later compiles. Declining leaves the cache untouched.
 */
package dralato;

import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

import dralato.compile.FlexCompilerCache;

/**
 * 清除缓存
 *
 */
public class YLZClearCacheMenu implements IObjectActionDelegate {
	private Shell shell;
	private IStructuredSelection selection;

	public void run(IAction action) {
		Object obj = selection.getFirstElement();
		String projPath = "";
		try {
			IResource file = (IResource) obj;
			IProject project = file.getProject();
			projPath = ConfigUtil.getProjectPath(project.getName());
		    
		} catch (ClassCastException e) {
			e.printStackTrace(System.err);
		}

		boolean clear = MessageDialog.openQuestion(shell, "是否清除编译Flex的缓存", "当清除编译Flex的缓存后，编译的效率会明显下降。是否清除缓存？");
		if (clear) {
			FlexCompilerCache.clearCache(projPath);
		}
	}

	/**
	 * Only structured selections are stored; any other kind leaves the previous one in place for
	 * run.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
	}

	/**
	 * The shell parents the confirmation dialog.
	 */
	public void setActivePart(IAction action, IWorkbenchPart part) {
		shell = part.getSite().getShell();
	}
}
