/*
 * Keeps a per-project XML file that records a version number for each named module, creating it
 * with a commented root element when it does not exist. The parsed document and the last project
 * path are static, so all instances share them. Each constructor call drops the shared document,
 * and the next updateModuleVersion reloads it from disk before editing it and rewriting the whole
 * file.
 */
package dralato.compile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * 用于更新对象缓存服务配置
 * 
 */
public class FlexCacheUpdater {

    /**
     * Project path from the previous construction, compared with the next one to set changed.
     */
    private static String oldPath;

    private static Document document;

    private boolean changed = false;

    private File cacheFile;

    /**
     * Resolves the file as projectPath/flexsrcBasePath/config/CacheConfig.xml, e.g. "/ws/app" and
     * "flex_src" give /ws/app/flex_src/config/CacheConfig.xml.
     */
    public FlexCacheUpdater(String projectPath, String flexsrcBasePath) throws DocumentException {
        // 路径不一致，则需要重新初始化
        if (oldPath == null || "".equals(oldPath))
            oldPath = projectPath;
        if (!oldPath.equals(projectPath)) {
            oldPath = projectPath;
            changed = true;
        }
        String source = projectPath + "/" + flexsrcBasePath;
        cacheFile = new File(source, "config/CacheConfig.xml");
        document = null;
    }

    /**
     * Loads the existing file, or builds an in-memory default that reaches disk only through the
     * next writeToFile.
     */
    private void initDocument() throws DocumentException {
        if (cacheFile.exists())
            initDocumentWith(cacheFile);
        else {
            createDefaultDocument();
        }
    }

    private void initDocumentWith(File src) throws DocumentException {
        SAXReader reader = new SAXReader();
        // 禁止解析外部实体
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        document = reader.read(src);
    }

    private void createDefaultDocument() {
        document = DocumentHelper.createDocument();
        Element root = document.addElement("root");
        root.addComment("name 为缓存对象名称，将以SharedObject形式缓存于客户端");
        root.addComment("version 对象目前版本，如客户端版本与配置文件不同，则会自动更新，指定为alway表示忽略缓存，一直更新");
    }

    public void updateModuleVersion(String moduleName, long moduleVersion) throws DocumentException, IOException {
        if (document == null || changed)
            initDocument();
        // Replaces the extension, e.g. "Main.mxml" becomes "Main.swf". Entries are keyed by the
        // compiled file name.
        moduleName = moduleName.replaceAll("\\.mxml$", ".swf");
        boolean bool = false;
        Element root = document.getRootElement();
        // The XPath matches data elements at any depth, and every match with the module's name
        // gets the new version; each such element needs a name and a version attribute, since both
        // are dereferenced without a null check.
        List<Element> list = root.selectNodes("//data");
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Element data = (Element) iterator.next();
            if (data.attributeValue("name").equals(moduleName)) {
                Attribute versionAttr = data.attribute("version");
                versionAttr.setText(moduleVersion + "");
                bool = true;
            }
        }
        // An unknown module is appended under the root, e.g. "Main.swf" with version 1700 becomes
        // a data element with name "Main.swf" and version "1700".
        if (!bool) {
            Element data = root.addElement("data");
            data.addAttribute("name", moduleName);
            data.addAttribute("version", moduleVersion + "");
        }
        writeToFile();
    }

    private void writeToFile() throws IOException {
        // Truncates the file and writes the whole document, pretty-printed in UTF-8.
        FileOutputStream fout = new FileOutputStream(cacheFile);
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");
        XMLWriter writer = new XMLWriter(fout, format);
        writer.write(document);
        writer.close();
    }
}
