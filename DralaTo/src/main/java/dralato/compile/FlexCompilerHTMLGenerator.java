/*
 * Produces the HTML wrapper page for a compiled Flex application and copies supporting files into
 * the project's output folder. The constructor reads the main file name and the output and source
 * folder options through FlexCompilerCache, which also loads the version fields the template later
 * uses. The page is html-template/index.template.html rendered by Velocity. The copy methods
 * flatten each source folder's contents directly into the output folder, overwriting files of the
 * same name, except for the runtime libraries.
 */
package dralato.compile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * 自动生成html页面，以对应生成的flash文件
 * 
 */
@SuppressWarnings("deprecation")
public class FlexCompilerHTMLGenerator {

    private String projPath;

    private String mainApp;

    private String outputFolder;

    private String sourceFolderPath;

    public FlexCompilerHTMLGenerator(String projPath) {
        this.projPath = projPath.replace("\\", "/");

        // Removes ".swf" wherever it occurs, e.g. "Main.swf" becomes "Main", which names the page
        // and fills the template's application and swf values.
        mainApp = FlexCompilerCache.getMainFileName(projPath).replace(".swf", "");
        Map<String, String> option = FlexCompilerCache.getOptions(projPath);

        outputFolder = option.get("outputFolderLocation");
        sourceFolderPath = option.get("sourceFolderPath");
    }

    /**
     * For main file Main.swf this writes Main.html into the output folder; any failure, including
     * a missing template, is printed and not passed to the caller.
     */
    public void gernerateHtmlFile() {
        try {
            String info = gernerateContext();
            File file = new File(outputFolder, mainApp + ".html");
            FileWriter fw = new FileWriter(file);
            fw.write(info);
            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyOtherHtmlFiles() throws IOException {
        File folder = new File(projPath, "html-template");
        // A project without this folder has nothing to copy.
        if (!folder.isDirectory())
            return;
        // Sub-folders are copied as whole trees, e.g. html-template/history/x.js lands at
        // history/x.js under the output folder.
        for (File file : folder.listFiles()) {
            if (file.isDirectory())
                copyDirectory(file, outputFolder);
            else {
                if (file.getName().equals("index.template.html"))
                    continue;
                copyFile(file, outputFolder);
            }
        }
    }

    /**
     * Copies the SDK's runtime shared library files whose path ends in "swf" in any case, skipping
     * any already in the output folder so existing copies are kept.
     */
    public void copyRSLSFiles() throws IOException {
        String sdkPath = FlexCompilerCache.getSDKPath(projPath);
        File folder = new File(sdkPath, "frameworks/rsls");
        for (File file : folder.listFiles()) {
            if (file.getAbsolutePath().toLowerCase().endsWith("swf")) {
                File f = new File(outputFolder, file.getName());
                if (!f.exists())
                    copyFile(file, outputFolder);
            }
        }
    }

    public void copyAssetsDir() throws IOException {
        File folder = new File(projPath, sourceFolderPath + "/assets");
        if (!folder.isDirectory())
            return;
        // Only top-level .mxml files are left out; sub-folders are copied whole, including any
        // .mxml files inside them.
        for (File file : folder.listFiles()) {
            if (file.isDirectory())
                copyDirectory(file, outputFolder);
            else {
                if (!file.getName().toLowerCase().endsWith(".mxml"))
                    copyFile(file, outputFolder);
            }
        }
    }

    public void copyConfigDir() throws IOException {
        File folder = new File(projPath, sourceFolderPath + "/config");
        if (!folder.isDirectory())
            return;
        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.isDirectory())
                copyDirectory(file, outputFolder);
            else {
                copyFile(file, outputFolder);
            }
        }
    }

    /**
     * Copies the whole tree, into a target directory that may already exist, overwriting its
     * files.
     */
    private void copyDirectory(File folder, String outputFolder) throws IOException {
        File tf = new File(outputFolder, folder.getName());
        tf.mkdirs();

        // Recursion mirrors the tree, each level's files going into the matching subdirectory of
        // the target.
        for (File file : folder.listFiles()) {
            if (file.isDirectory())
                copyDirectory(file, tf.getAbsolutePath());
            else
                copyFile(file, tf.getAbsolutePath());
        }
    }

    /**
     * Overwrites a target of the same name. Errors go to the caller, with both files closed.
     */
    private void copyFile(File file, String outputFolder) throws IOException {
        File tf = new File(outputFolder, file.getName());
        try (FileInputStream fis = new FileInputStream(file);
                FileOutputStream fos = new FileOutputStream(tf)) {
            byte[] bytes = new byte[4096];

            int len = 0;
            // read returns -1 at end of file, and only the len bytes actually read are written, so
            // the last partial chunk is not padded.
            while ((len = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            fos.flush();
        }
    }

    /**
     * 生成文件内容
     */
    private String gernerateContext() throws Exception {
        StringWriter sw = new StringWriter();
        // A fresh engine on each call loads templates from the project directory, so the template
        // name used below resolves to projPath/html-template/index.template.html.
        VelocityEngine engine = new VelocityEngine();
        Properties properties = new Properties();
        // 以项目目录作为模板文件的加载路径
        properties.put("file.resource.loader.path", projPath);

        // The template is read as UTF-8 and the merged output is emitted as UTF-8.
        properties.setProperty("input.encoding", "UTF-8");
        properties.setProperty("output.encoding", "UTF-8");

        // 初始化VelocityEngine
        engine.init(properties);

        // Each map key is exposed to the template as a reference of the same name.
        Map<String, String> info = getReplacableInfo();
        VelocityContext context = new VelocityContext(info);

        // 取得velocity的模版
        Template t = engine.getTemplate("html-template/index.template.html");

        // 输出流
        t.merge(context, sw);

        return sw.toString();
    }

    private Map<String, String> getReplacableInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "");
        map.put("bgcolor", "#FFFFFF");
        map.put("useBrowserHistory", "--");
        // These static fields are filled only by FlexCompilerCache.reloadOptions, which the
        // constructor's cache lookups ensure has run at least once.
        map.put("version_major", FlexCompilerCache.version_major);
        map.put("version_minor", FlexCompilerCache.version_minor);
        map.put("version_revision", FlexCompilerCache.version_revision);
        map.put("expressInstallSwf", "playerProductInstall.swf");
        map.put("application", mainApp);
        map.put("swf", mainApp);
        map.put("width", "100%");
        map.put("height", "100%");
        return map;
    }
}
