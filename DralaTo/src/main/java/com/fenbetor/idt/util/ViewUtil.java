/*
 * Static helpers let an Eclipse plug-in write generated code into workspace Java projects and find
 * packages there. createFile writes bytes straight to disk. createCode goes through the Java
 * model, so the new compilation unit is also opened in a Java editor and saved. Both writers ask
 * the user before replacing an existing file. getClasses builds on getPackages, while
 * getOrCreatePackage and getPackage repeat the same project lookup and source-root search and
 * differ only in whether a missing package is created. Lookup failures give null, some after a
 * dialog, some after a stack trace, some silently.
 */
package com.fenbetor.idt.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * Static helpers for writing generated files and looking up packages in Eclipse workspace
 * projects; failures are shown to the user in a dialog, printed to stderr or passed to the caller.
 */
public class ViewUtil {
	/**
	 * Writes fileContent under apath/fileName using the given charset, asking before overwriting.
	 * Returns false only when the parent directory can't be made or the user declines to
	 * overwrite; a write error goes to the caller.
	 */
	public static boolean createFile(String apath,Shell shell,
			String fileContent, String fileName,String encoding) throws IOException {

		// out starts null so the finally block closes a stream only if one was opened; a close
		// failure is printed, not thrown, so it can't hide an exception already leaving the
		// method.
		OutputStream out = null;
		try {
			File target = new File(apath + File.separator + fileName);
			// mkdirs is tried only when the parent folder is missing, and its failure ends the
			// method with false before anything is written.
			if (!target.getParentFile().exists() && ! target.getParentFile().mkdirs()) {
				return false;
			}
			
			boolean rewrite = true;
			if (target.exists()){
				// openConfirm gives true only for OK, so closing or cancelling the dialog leaves
				// rewrite false.
				rewrite = MessageDialog.openConfirm(shell, "确定覆盖", "项目中已经存在文件" + fileName + ",确定覆盖？");
			} 
			if ( ! rewrite) return false;
			
			out = new FileOutputStream(target);
			
			// An unknown charset name makes getBytes throw UnsupportedEncodingException, a
			// subclass of IOException, so it reaches the catch below.
			out.write(fileContent.getBytes(encoding));
			out.flush();
		} catch (IOException e) {
			// The exception is printed and then rethrown, so the caller still sees every write
			// failure.
			e.printStackTrace(System.err);
			throw e;
		} finally {
			try {
				if (null != out) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace(System.err);
			}
		}
		return true;
	}
	
	/**
	 * Creates fileName in package pk with fileContent as its source, then opens it in a Java
	 * editor and saves it. Returns false when the user declines to overwrite or the Java model
	 * rejects the unit (after a dialog); an editor that fails to open is only printed and the
	 * result is still true.
	 */
	public static boolean createCode(IPackageFragment pk,Shell shell,String fileContent,String fileName){
		// The existence check uses the package folder's file system location, wherever the
		// project lies, e.g. /ws/proj/src/com/a plus Foo.java gives /ws/proj/src/com/a/Foo.java.
		String path = pk.getResource().getLocation().toOSString();
		path = path + File.separator + fileName;
		File file = new File(path);
		boolean rewrite = true;
		if (file.exists()){
			rewrite = MessageDialog.openConfirm(shell, "确定覆盖", "项目中已经存在文件" + fileName + ",确定覆盖？");
		}
		if ( ! rewrite) return false;				
		try {
			// force is true so an existing unit is replaced; the user has already agreed to that
			// above.
			ICompilationUnit unit = pk.createCompilationUnit(fileName, fileContent, true, null);
			IEditorPart javaEditor = JavaUI.openInEditor(unit);
			javaEditor.doSave(null);
		} catch (JavaModelException e) {
			e.printStackTrace(System.err);
			MessageDialog.openInformation(shell, "提示" + ":"
					+ e.getClass().getName(), e.getMessage());
			return false;
		} catch (PartInitException e) {
			e.printStackTrace(System.err);
		}
		return true;
	}
	
	/**
	 * Collects the direct children of every package fragment of the project, package by package. A
	 * package whose children can't be read is printed and skipped, so the result may be partial
	 * but is never null.
	 */
	public static IJavaElement[] getClasses(Shell shell, String projectName) {
		IPackageFragment[] packages = getPackages(shell, projectName);
		// getPackages has already reported the problem to the user
		if (packages == null) {
			return new IJavaElement[0];
		}
		List<IJavaElement> res = new ArrayList<IJavaElement>();
		for (int i = 0; i < packages.length; i++) {
			try {
				System.out.println(packages[i].getElementName());
				IJavaElement[] classes = packages[i].getChildren();
				for (int j = 0; j < classes.length; j++) {
					res.add(classes[j]);
				}
			} catch (JavaModelException e) {
				e.printStackTrace(System.err);
			}
		}
		IJavaElement[] ret = new IJavaElement[res.size()];
		return res.toArray(ret);
	}

	/**
	 * Finds the named Java project, opens it if closed, and returns all its package fragments.
	 * Gives null after a dialog when the project is missing or won't open, and after a stack trace
	 * when the fragments can't be read.
	 */
	public static IPackageFragment[] getPackages(Shell shell, String projectName) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IJavaModel javaModel = JavaCore.create(workspace.getRoot());
		// getJavaProject returns a handle even for an unknown name, which is why exists() is
		// checked before use.
		IJavaProject javaProject = javaModel.getJavaProject(projectName);

		if (!javaProject.exists()) {
			MessageDialog.openInformation(shell, "提示", "无效项目名称");
			return null;
		}
		if (!javaProject.isOpen()) {
			try {
				javaProject.open(null);
			} catch (JavaModelException e) {
				MessageDialog.openInformation(shell, "提示" + ":"
						+ e.getClass().getName(), "打开project错误\n"
						+ e.getMessage());
				return null;
			}
		}
		try {
			return javaProject.getPackageFragments();
		} catch (JavaModelException e) {
			e.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Resolves packageName in the project's first source folder and creates the package there if
	 * it doesn't exist yet.
	 */
	public static IPackageFragment getOrCreatePackage(Shell shell,
			String projectName, String packageName) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IJavaModel javaModel = JavaCore.create(workspace.getRoot());
		IJavaProject javaProject = javaModel.getJavaProject(projectName);

		if (!javaProject.exists()) {
			MessageDialog.openInformation(shell, "提示", "无效项目名称");
			return null;
		}
		if (!javaProject.isOpen()) {
			try {
				javaProject.open(null);
			} catch (JavaModelException e) {
				MessageDialog.openInformation(shell, "提示" + ":"
						+ e.getClass().getName(), "打开project错误\n"
						+ e.getMessage());
				return null;
			}
		}
		IPackageFragmentRoot packageRoot = null;
		try {
			IPackageFragmentRoot[] pkgRoots = javaProject
					.getPackageFragmentRoots();
			// Only the first K_SOURCE root in the order getPackageFragmentRoots returns is used,
			// e.g. roots [lib.jar, src, test] pick src.
			for (int i = 0; i < pkgRoots.length; i++) {

				if (pkgRoots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
					packageRoot = pkgRoots[i];
					break;
				}
			}
			// A project with no source root, or one whose root doesn't exist, gives null with no
			// dialog.
			if (null == packageRoot)
				return null;
			if (!packageRoot.exists())
				return null;
			if (!packageRoot.isOpen())
				packageRoot.open(null);
		} catch (JavaModelException e) {
			MessageDialog.openInformation(shell, "提示", e.getMessage());
			return null;
		}
		// getPackageFragment returns a handle whether or not the package exists, hence the
		// exists() check that follows.
		IPackageFragment pkg = packageRoot.getPackageFragment(packageName);
		if (null == pkg) {
			MessageDialog.openInformation(shell, "提示", "无效包名:" + packageName);
			return null;
		}
		if (!pkg.exists()) {
			try {
				pkg = packageRoot.createPackageFragment(packageName, true, null);
			} catch (JavaModelException e) {
				e.printStackTrace(System.err);
				return null;
			}
		}
		return pkg;
	}

	/**
	 * Same lookup as getOrCreatePackage, but the package handle is returned without creating
	 * anything, so callers must check exists() themselves.
	 */
	public static IPackageFragment getPackage(Shell shell, String projectName,
			String packageName) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IJavaModel javaModel = JavaCore.create(workspace.getRoot());
		IJavaProject javaProject = javaModel.getJavaProject(projectName);

		if (!javaProject.exists()) {
			MessageDialog.openInformation(shell, "提示", "无效项目名称");
			return null;
		}
		if (!javaProject.isOpen()) {
			try {
				javaProject.open(null);
			} catch (JavaModelException e) {
				MessageDialog.openInformation(shell, "提示" + ":"
						+ e.getClass().getName(), "打开project错误\n"
						+ e.getMessage());
				return null;
			}
		}
		IPackageFragmentRoot packageRoot = null;
		try {
			IPackageFragmentRoot[] pkgRoots = javaProject
					.getPackageFragmentRoots();
			for (int i = 0; i < pkgRoots.length; i++) {

				if (pkgRoots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
					packageRoot = pkgRoots[i];
					break;
				}
			}
			if (null == packageRoot)
				return null;
			if (!packageRoot.exists())
				return null;
			if (!packageRoot.isOpen())
				packageRoot.open(null);
		} catch (JavaModelException e) {
			MessageDialog.openInformation(shell, "提示", e.getMessage());
			return null;
		}
		IPackageFragment pkg = packageRoot.getPackageFragment(packageName);
		if (null == pkg) {
			MessageDialog.openInformation(shell, "提示", "无效包名:" + packageName);
			return null;
		}
		return pkg;
	}
}
