/*
 * Opens the plugin's compile log in a workbench editor from a context-menu action, or warns when
 * the log file is absent. The workbench hands the active part to setActivePart before run, and run
 * relies on the shell captured there for the warning dialog.
 */
package dralato;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class YLZViewLogMenu implements IObjectActionDelegate {

    private Shell shell;

    public void run(IAction action) {
        String path = ConfigUtil.getFlexLogFile();
        File logFile = new File(path);
        if (!logFile.exists()) {
            // asyncExec queues the dialog on the UI thread and returns at once, so run exits
            // without waiting for the user to close it.
            shell.getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    MessageDialog.openWarning(shell, "无法打开编译日志", "编译日志文件不存在，无法打开日志文件");
                }
            });
            return;
        }
        // 打开文件
        IFileStore fileStore = EFS.getLocalFileSystem().getStore(logFile.toURI());
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try {
            // The file store lies outside the workspace, so the editor opens directly on the file;
            // an editor that fails to start is only logged to stderr.
            IDE.openEditorOnFileStore(page, fileStore);
        } catch (PartInitException e) {
            e.printStackTrace(System.err);
        }
    }

    public void selectionChanged(IAction action, ISelection selection) {
    }

    public void setActivePart(IAction action, IWorkbenchPart part) {
        shell = part.getSite().getShell();
    }

}
