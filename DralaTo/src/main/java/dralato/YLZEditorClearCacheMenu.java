/*
 * Editor action that clears the Flex compiler cache of the project owning the file in the active
 * editor. setActiveEditor records the shell and project path whenever the editor changes. run only
 * asks for confirmation and then clears using the stored path.
 */
package dralato;

import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

import dralato.compile.FlexCompilerCache;

/**
 * 编辑器清除缓存操作菜单
 *
 */
public class YLZEditorClearCacheMenu extends ActionDelegate
		implements IEditorActionDelegate {
	private Shell shell;
	/**
	 * This field has no initial value: it is null until an editor showing a workspace file has
	 * been activated.
	 */
	private String projPath;

	public void run(IAction action) {
		boolean clear = MessageDialog.openQuestion(shell, "是否清除编译Flex的缓存", "当清除编译Flex的缓存后，编译的效率会明显下降。是否清除缓存？");
		if (clear) {
			FlexCompilerCache.clearCache(projPath);
		}
	}

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// 没有活动编辑器时为null
		if (targetEditor == null) {
			return;
		}
		shell = targetEditor.getEditorSite().getShell();
		IFile file = targetEditor.getEditorInput().getAdapter(IFile.class);
		// For a file outside the workspace projPath is kept, as for no active editor.
		if (file == null) {
			return;
		}
		IProject project = file.getProject();
		projPath = ConfigUtil.getProjectPath(project.getName());
	}

}
