/*
 * Copies the resource/ and help/ trees of the plugin into the properties folder, keeping their
 * relative paths. When the plugin root is a directory, install walks both folders recursively.
 * Otherwise it opens the root as a jar and copies each file entry whose name starts with one of
 * those prefixes. Existing files are overwritten in both cases.
 */
package dralato.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 安装属性模板：把插件中的代码模板(resource/)和帮助文档(help/)复制到props目录。
 * 插件根目录可以是文件夹，也可以是jar文件。
 */
public class YLZPropertiesInstaller {

	/** 需要安装的插件目录 */
	private static final String[] DIRS = { "resource/", "help/" };

	private String fileRoot;

	private String propertiesPath;

	public YLZPropertiesInstaller(String fileRoot, String propertiesPath) {
		this.fileRoot = fileRoot;
		this.propertiesPath = propertiesPath;
	}

	public void install() throws IOException {
		File root = new File(fileRoot);
		if (root.isDirectory()) {
			for (String dir : DIRS) {
				copyDirectory(new File(root, dir), new File(propertiesPath, dir));
			}
			return;
		}
		// Any root that is not a directory is opened as a jar, so a missing root or a plain
		// non-jar file ends in an IOException from JarFile.
		JarFile jar = new JarFile(root);
		try {
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				for (String dir : DIRS) {
					// Directory entries are skipped because copy creates the parent folders of
					// each file itself; entry resource/java/Dao.txt, for example, goes to
					// propertiesPath/resource/java/Dao.txt.
					if (entry.getName().startsWith(dir) && !entry.isDirectory()) {
						copy(jar.getInputStream(entry), new File(propertiesPath, entry.getName()));
					}
				}
			}
		} finally {
			jar.close();
		}
	}

	private void copyDirectory(File from, File to) throws IOException {
		File[] files = from.listFiles();
		// listFiles gives null when from is missing or not a folder, so a missing resource or help
		// folder copies nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				copyDirectory(file, new File(to, file.getName()));
			} else {
				// The target folder is made only when a file is copied into it, so empty source
				// folders are not recreated.
				to.mkdirs();
				Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private void copy(InputStream in, File target) throws IOException {
		target.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(target);
		try {
			in.transferTo(out);
		} finally {
			// Both streams are closed even when transferTo fails, so the caller hands over
			// ownership of in.
			out.close();
			in.close();
		}
	}
}
