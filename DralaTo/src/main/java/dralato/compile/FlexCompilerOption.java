package dralato.compile;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * 获得Flex编译选项类
 */
public class FlexCompilerOption {
	/**项目文件路径*/
	private String projPath;

	/**.actionScriptProperties XML文件实例*/
	private Document actionScriptDoc;

	/**.flexProperties XML文件实例*/
	private Document flexDoc;

	/**SDK路径 Sample: C:/Program Files/Adobe/Flex SDK_4.5/SDKs/4.5.0*/
	private String sdkPath = "";

	/**
	 * Flex编译选项初始化
	 * @param projPath 项目路径
	 */
	public FlexCompilerOption(String projPath) {
		this.projPath = projPath;
		// The SDK path is resolved before the project files are parsed, so it is set even if
		// either XML file fails to load.
		this.sdkPath = this.initSDKPath();

		SAXReader reader = new SAXReader();
		//不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		File projFile = new File(projPath, ".actionScriptProperties");
		File flexFile = new File(projPath, ".flexProperties");

		// .flexProperties is read only after .actionScriptProperties parses. On a parse error the
		// exception is printed and any unread document stays null; the getters then give no
		// options, no library, theme or main file.
		try {
			this.actionScriptDoc = reader.read(projFile);
			this.flexDoc = reader.read(flexFile);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得当前工程的编译选项
	 * @return Map<String,String>  key: 编译选项名称; value: 编译选项值
	 */
	public Map<String, String> getOptions() {
		// attributeValue returns null for a missing attribute, so any value in this map may be
		// null. The compile job relies on this to fall back from outputFolderLocation to
		// outputFolderPath.
		Map<String, String> map = new HashMap<String, String>();
		if (this.actionScriptDoc == null || this.flexDoc == null) {
			return map;
		}

		Element actionRoot = this.actionScriptDoc.getRootElement();
		Element compiler = actionRoot.element("compiler");

		String additionalCompilerArguments = compiler.attributeValue("additionalCompilerArguments");//附加编译选项
		map.put("additionalCompilerArguments", additionalCompilerArguments);
		String autoRSLOrdering = compiler.attributeValue("autoRSLOrdering");//链接库自动排序
		map.put("autoRSLOrdering", autoRSLOrdering);
		String copyDependentFiles = compiler.attributeValue("copyDependentFiles");
		map.put("copyDependentFiles", copyDependentFiles);
		String generateAccessible = compiler.attributeValue("generateAccessible");//是否生成辅助功能代码
		map.put("generateAccessible", generateAccessible);
		String htmlExpressInstall = compiler.attributeValue("htmlExpressInstall");
		map.put("htmlExpressInstall", htmlExpressInstall);
		String htmlGenerate = compiler.attributeValue("htmlGenerate");//是否生成HTML文档
		map.put("htmlGenerate", htmlGenerate);
		String htmlHistoryManagement = compiler.attributeValue("htmlHistoryManagement");//HTML历史管理
		map.put("htmlHistoryManagement", htmlHistoryManagement);
		String htmlPlayerVersionCheck = compiler.attributeValue("htmlPlayerVersionCheck");
		map.put("htmlPlayerVersionCheck", htmlPlayerVersionCheck);
		String includeNetmonSwc = compiler.attributeValue("includeNetmonSwc");
		map.put("includeNetmonSwc", includeNetmonSwc);
		String outputFolderLocation = compiler.attributeValue("outputFolderLocation");//文件输出位置
		map.put("outputFolderLocation", outputFolderLocation);
		String outputFolderPath = compiler.attributeValue("outputFolderPath");//文件输出路径
		map.put("outputFolderPath", outputFolderPath);
		String removeUnusedRSL = compiler.attributeValue("removeUnusedRSL");//是否移除未使用链接库
		map.put("removeUnusedRSL", removeUnusedRSL);
		String sourceFolderPath = compiler.attributeValue("sourceFolderPath");//源文件路径
		map.put("sourceFolderPath", sourceFolderPath);
		String strict = compiler.attributeValue("strict");//是否严格检查
		map.put("strict", strict);
		String targetPlayerVersion = compiler.attributeValue("targetPlayerVersion");//目标播放版本
		map.put("targetPlayerVersion", targetPlayerVersion);
		String useApolloConfig = compiler.attributeValue("useApolloConfig");//是否使用Apollo配置
		map.put("useApolloConfig", useApolloConfig);
		String useDebugRSLSwfs = compiler.attributeValue("useDebugRSLSwfs");//是否使用Debug资源包
		map.put("useDebugRSLSwfs", useDebugRSLSwfs);
		String verifyDigests = compiler.attributeValue("verifyDigests");//校验摘要
		map.put("verifyDigests", verifyDigests);
		String warn = compiler.attributeValue("warn");//警告
		map.put("warn", warn);

		Element flexRoot = this.flexDoc.getRootElement();

		String serverContextRoot = flexRoot.attributeValue("serverContextRoot");//服务器上下文
		map.put("serverContextRoot", serverContextRoot);
		String serverRoot = flexRoot.attributeValue("serverRoot");//服务器根目录
		map.put("serverRoot", serverRoot);
		String serverRootURL = flexRoot.attributeValue("serverRootURL");//服务器URL
		map.put("serverRootURL", serverRootURL);

		return map;
	}

	/**
	 * 获得链接库
	 * @return File[]数组
	 */
	public File[] getLibraryFiles() {
		List<File> list = new ArrayList<File>();

		// With no SDK configured this returns null rather than an empty array, and the compile job
		// cancels on null.
		if (this.sdkPath.equals("") || this.actionScriptDoc == null) {
			return null;
		}
		//SDK附带的库文件
		list.add(new File(this.sdkPath, "frameworks/libs"));//默认SWC必须
		list.add(new File(this.sdkPath, "frameworks/locale"));//语言包必须

		Element root = this.actionScriptDoc.getRootElement();
		Element compiler = root.element("compiler");
		Element libraryPath = compiler.element("libraryPath");
		List libraryPathEntries = libraryPath.selectNodes("libraryPathEntry");
		for (Object obj : libraryPathEntries) {
			Element libraryPathEntry = (Element) obj;
			String kind = libraryPathEntry.attributeValue("kind");
			String path = libraryPathEntry.attributeValue("path");
			File f = null;

			// Kind 3 is a project path: a leading slash resolves against the workspace, otherwise
			// against the project. Kind 1 adds every file in the folder. Kinds 2 and 4 add
			// nothing.
			switch(kind) {
			case "4":
				break;
			case "3"://Project
				if (path.startsWith("/")) {
					f = new File(ConfigUtil.getWorkspacePath(), path);
				} else {
					f = new File(this.projPath, path);
				}
				list.add(f);
				break;
			case "2"://Folder SWC
				break;
			case "1"://All SWCs
				File dir = new File(this.projPath, path);
				// A folder that does not exist adds nothing.
				File[] files = dir.listFiles();
				for (File file : files == null ? new File[0] : files) {
					list.add(file);
				}
				break;
			default:
				break;
			}
		}

		return list.toArray(new File[list.size()]);
	}

	/**
	 * 获得自定义主题路径
	 * @return 主题目录下的SWC文件数组，未设置SDK路径时为null
	 */
	public File[] getThemeFiles() {
		List<File> list = new ArrayList<File>();
		if (this.sdkPath.equals("") || this.actionScriptDoc == null) {
			return null;
		}
		Element root = this.actionScriptDoc.getRootElement();
		Element theme = root.element("theme");
		// No theme element, or a theme folder that does not exist, gives an empty list.
		if (theme == null || theme.attributeValue("themeLocation") == null) {
			return new File[0];
		}
		String location = theme.attributeValue("themeLocation");

		// The greedy pattern replaces everything from the first "${" to the last "}" with the SDK
		// path. For example, "${SDK_THEMES_DIR}/frameworks/themes/Spark" becomes sdkPath +
		// "/frameworks/themes/Spark".
		location = location.replaceAll("\\$\\{.*\\}", this.sdkPath);
		location = location.replace("\\", "/");//统一使用Linux正斜杠表示法
		File themeDir = new File(location);
		File[] files = themeDir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			// Only .swc files are kept, matched case-insensitively, so Spark.SWC also counts.
			if (f.getName().toLowerCase().endsWith(".swc")) {
				list.add(f);
			}
		}

		return list.toArray(new File[list.size()]);
	}

	/**
	 * 获得 SDK路径
	 * @return Sample: C:/Program Files/Adobe/Flex SDK_4.5/SDKs/4.5.0
	 */
	public String getSDKPath() {
		return this.sdkPath;
	}

	/**
	 * 初始化SDK路径
	 * @return SDK路径 Sample: C:/Program Files/Adobe/Flex SDK_4.5/SDKs/4.5.0
	 */
	private String initSDKPath() {
		// The SDK path is the first line of flex.sdk in the properties folder. A missing file
		// leaves it empty, which the other methods read as no SDK configured.
		String propertiesPath = ConfigUtil.getPropertiesPath();
		File sdkFile = new File(propertiesPath, "flex.sdk");

		String path = "";
		if (!sdkFile.exists()) {
			return path;
		}
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(sdkFile));
			path = reader.readLine();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// An empty file has no first line and counts as no SDK configured. Backslashes become
		// forward slashes so callers can join paths with "/".
		return path == null ? "" : path.replace("\\", "/");
	}

	/**
	 * 获得主程序文件名
	 * @return 主程序文件名 (simple.mxml或simple.as替换为simple.swf)
	 */
	public String getMainFileName() {
		if (this.actionScriptDoc == null) {
			return null;
		}
		Element root = this.actionScriptDoc.getRootElement();
		String mainApplicationPath = root.attributeValue("mainApplicationPath");
		// Only the extension is replaced, e.g. main.mxml or main.as becomes main.swf.
		return mainApplicationPath.replaceAll("\\.(mxml|as)$", ".swf");
	}

	/**
	 * 获得Flex SDK版本
	 * @return flex版本"10.0.0"
	 */
	public String getVersion() {
		// A non-empty version cached in FlexCompilerCache takes precedence over reading
		// flex-config.xml.
		String version = FlexCompilerCache.version;
		if (version != null && !"".equals(version)) {
			return version;
		}

		SAXReader reader = new SAXReader();
		//不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		try {
			File file = new File(this.sdkPath, "frameworks/flex-config.xml");
			if (!file.exists()) {
				// "10.0.0" is the fallback when flex-config.xml is missing or target-player is
				// empty.
				return "10.0.0";
			}
			Document doc = reader.read(file);
			Element root = doc.getRootElement();
			version = root.element("target-player").getText();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		if (version == null || "".equals(version)) {
			return "10.0.0";
		}
		return version;
	}
}
