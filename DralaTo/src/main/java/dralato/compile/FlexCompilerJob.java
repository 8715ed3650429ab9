/*
 * Compiles one MXML or ActionScript file to a SWF as an Eclipse background job and reports the
 * outcome in SWT dialogs. A compiler Application is looked up in FlexCompilerCache by the file's
 * absolute path. Only on a miss is a new one configured from the SDK path, project options,
 * library files and theme files that the cache supplies, adding output path, source path, locale
 * and, for Application roots, services, context root and support files. The build then runs with a
 * FlexCompilerJobMeter feeding the job's monitor, and a successful compiler is stored back in the
 * cache. Dialogs are posted through Display.asyncExec because run executes off the UI thread.
 */
package dralato.compile;

import com.fenbetor.idt.util.ConfigUtil;

import flex2.tools.oem.Application;
import flex2.tools.oem.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.InputSource;

import dralato.logger.FlexCompilerLogger;

/**
 * flex mxml文件编译工程类
 */
public class FlexCompilerJob extends Job {

	/**应用程序窗口*/
	private Shell shell;

	/**mxml或as文件的绝对路径*/
	private String filePath;

	/**项目路径*/
	private String projPath;

	/**Flex编译工程*/
	private Application app;

	/**起始时间*/
	private long startTime;

	/**结束时间*/
	private long endTime;

	/**编译成功后文件大小*/
	private long fileSize;

	/**编译失败的输出*/
	private String info;

	/**
	 * Flex 编译工程初始化
	 * @param shell 应用程序窗口
	 * @param filePath mxml或as文件的绝对路径
	 * @param projPath mxml或as文件所在项目的路径
	 */
	public FlexCompilerJob(Shell shell, String filePath, String projPath) {
		super("正在编译文件……");
		this.shell = shell;
		this.filePath = filePath;
		this.projPath = projPath;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		//0. 初始化mxml文件
		File mxmlFile = new File(this.filePath);
		// Fetched up front so every exit path below can post its dialog to the UI thread.
		final Display display = shell.getDisplay();

		//1. 获得编译器配置
		app = FlexCompilerCache.getApplication(mxmlFile.getAbsolutePath());
		// On a cache hit all configuration is skipped, and the cached compiler is built again with
		// its earlier output file and options.
		if (app == null) {
			if (!isCompilableFile(mxmlFile)) {//不能编译的文件
				display.asyncExec(new Runnable() {
					public void run() {
						MessageDialog.openWarning(shell, "编译警告", "不是模块文件或主程序，不能进行编译");
					}
				});
				// The job ends cancelled and no compile is attempted.
				return Status.CANCEL_STATUS;
			}

			//获得SDK路径
			String sdkPath = FlexCompilerCache.getSDKPath(projPath);
			// An empty SDK path means none is configured, so the job stops before creating a
			// compiler.
			if (sdkPath.equals("")) {
				display.asyncExec(new Runnable() {
					public void run() {
						MessageDialog.openError(shell, "取得SDK出错", "取得SDK出错，请先在选项中设置Flex SDK路径");
					}
				});
				return Status.CANCEL_STATUS;
			}

			//获得项目中编译配置选项
			Map<String, String> options = FlexCompilerCache.getOptions(projPath);
			try {
				//1.1 初始化编译器
				app = new Application(mxmlFile);

				//1.2 编译错误输出备用
				FlexCompilerLogger logger = new FlexCompilerLogger(mxmlFile.getAbsolutePath());
				app.setLogger(logger);

				//1.3 设置SWF文件输出路径
				String outputFolderLocation = options.get("outputFolderLocation");
				// outputFolderLocation wins, and outputFolderPath is the fallback when the first
				// attribute is absent.
				if (outputFolderLocation == null) {
					outputFolderLocation = options.get("outputFolderPath");
				}
				String sourceFolderPath = options.get("sourceFolderPath");
				File swfFile;

				//1.4 保存模块文件的修改时间
				long time = mxmlFile.lastModified();
				FlexCacheUpdater fcu = new FlexCacheUpdater(projPath, sourceFolderPath);
				// The modification time is recorded before the SWF path is worked out, and it uses
				// the source folder path before projPath is joined to it.
				fcu.updateModuleVersion(mxmlFile.getName(), time);

				//1.5 获得SWF详细路径
				if (projPath.endsWith(File.separator)) {
					sourceFolderPath = projPath + sourceFolderPath;
				} else {
					sourceFolderPath = projPath + File.separator + sourceFolderPath;
				}
				// This is a literal substring swap. For example, projPath /ws/app,
				// sourceFolderPath src, outputFolderLocation bin-debug and filePath
				// /ws/app/src/Main.mxml give /ws/app/src, then bin-debug/Main.mxml, then
				// bin-debug/Main.swf, which is relative and becomes /ws/app/bin-debug/Main.swf
				// below. A filePath without the joined source folder text is left as is.
				String swfFilePath = filePath.replace(sourceFolderPath, outputFolderLocation);

				//1.5.1 将分隔符换成/
				sourceFolderPath = sourceFolderPath.replace("\\", "/");
				swfFilePath = swfFilePath.replace("\\", "/");
				outputFolderLocation = outputFolderLocation.replace("\\", "/");


				//1.5.2 mxml扩展名替换为swf
				swfFilePath = swfFilePath.replaceAll("\\.mxml$", ".swf");

				//1.5.3 处理文件路径
				if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0) {
					// Without a colon there is no drive letter, so the path counts as relative to
					// the project.
					if (swfFilePath.indexOf(":") < 0) {
						//相对路径
						swfFilePath = projPath + File.separator + swfFilePath;
					}
				} else {
					// Outside Windows a path is absolute only when it starts with a slash.
					if (!swfFilePath.startsWith("/")) {
						//相对路径
						swfFilePath = projPath + File.separator + swfFilePath;
					}
				}

				//1.6 设置SWF文件输出目录
				swfFile = new File(swfFilePath);
				File parentDirectory = swfFile.getParentFile();
				if (!parentDirectory.exists()) {
					parentDirectory.mkdirs();
				}

				//1.7 设置输出文件
				app.setOutput(swfFile);
				
				//1.8 设置SDK，初始化Configuration
				Configuration config = app.getDefaultConfiguration();
				// Both flex-config.xml and localFonts.ser are taken from this frameworks folder of
				// the SDK.
				String frameworksPath = sdkPath + File.separator + "frameworks";
				frameworksPath = frameworksPath.replace("\\", "/");

				//1.8.1 设置框架配置文件
				File configFile = new File(frameworksPath, "flex-config.xml");
				config.setConfiguration(configFile);

				//1.8.2 设置本地字体
				File fontFile = new File(frameworksPath, "localFonts.ser");
				config.setLocalFontSnapshot(fontFile);

				//1.9 设置源文件夹
				config.addSourcePath(new File[]{new File(sourceFolderPath)});

				//1.10 设置链接库
				File[] libraryFiles = FlexCompilerCache.getLibraryFiles(projPath);
				// A null list ends the job cancelled without any dialog, and the same holds for
				// themes below.
				if (libraryFiles == null) {
					return Status.CANCEL_STATUS;
				}
				config.addLibraryPath(libraryFiles);

				//1.11 设置主题
				File[] themeFiles = FlexCompilerCache.getThemeFiles(projPath);
				if (themeFiles == null) {
					return Status.CANCEL_STATUS;
				}
				config.addTheme(themeFiles);

				//1.12 设置locale属性
				String additionalCompilerArguments = options.get("additionalCompilerArguments");
				// The locale is the last space-separated token, so -services
				// "C:\svc\services-config.xml" -locale en_US yields en_US.
				String[] arr = additionalCompilerArguments.split(" ");
				config.setLocale(new String[]{arr[arr.length - 1]});

				//如果是应用程序文件，从配置文件获取其他参数信息
				if (this.isAppFile(mxmlFile)) {
					//1.13 设置配置选项
					// The services file is the first quoted path; arguments without one set none.
					arr = additionalCompilerArguments.split("\"");
					// For the example above, splitting on quotes leaves the text between the first
					// pair of quotes in arr[1], and its backslashes then become slashes.
					if (arr.length > 1) {
						File confFile = new File(arr[1].replace("\\", "/"));
						config.setServiceConfiguration(confFile);
					}

					//1.14 设置上下文根
					String contextRoot = options.get("serverContextRoot");
					config.setContextRoot(contextRoot);

					//1.15 生成HTML等文件,以及复制其他文件标准目录下
					FlexCompilerHTMLGenerator generator = new FlexCompilerHTMLGenerator(projPath);
					// These FlexCompilerHTMLGenerator calls run for Application files on each
					// cache miss, before the SWF is built.
					generator.gernerateHtmlFile();
					generator.copyOtherHtmlFiles();
					generator.copyRSLSFiles();
					generator.copyAssetsDir();
					generator.copyConfigDir();
				}

				//1.17 设置严格检查
				String strict = options.get("strict");
				// parseBoolean yields false for a missing attribute or any value other than true,
				// ignoring case.
				config.enableStrictChecking(Boolean.parseBoolean(strict));

				//1.18 创建优化
				config.optimize(true);

				//1.19 配置编译器配置
				app.setConfiguration(config);
			} catch (IOException | DocumentException e) {
				// FileNotFoundException is an IOException; any of them stops the job before build.
				String msg = e.getLocalizedMessage();
				// The message is copied to a local so the Runnable can capture it.
				display.asyncExec(new Runnable() {
					public void run() {
						MessageDialog.openInformation(shell, "配置编译文件失败", "配置编译文件失败：" + msg);
					}
				});
				e.printStackTrace();
				return Status.CANCEL_STATUS;
			}
		}

		//2. 编译
		try {
			// TODO 为进度条设置真实的进度标记数
			FlexCompilerJobMeter fcjm = new FlexCompilerJobMeter(monitor);
			app.setProgressMeter(fcjm);
			// 100 units are begun, and the meter adds one unit per percentDone callback.
			monitor.beginTask("正在编译文件……", 100);
			//2.1 设置启动时间
			startTime = System.currentTimeMillis();
			// The logger appends to the temp log, so it starts empty for each build.
			new File(ConfigUtil.getFlexTmpLogFile()).delete();
			//2.2 打包
			fileSize = app.build(true);
			//2.3 设置结束时间
			endTime = System.currentTimeMillis();
			monitor.done();

			//2.4 在缓存中标注已编译完成的实例
			FlexCompilerCache.setApplication(mxmlFile.getAbsolutePath(), app);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// For a new job fileSize is 0 until build returns, so a thrown build or a result of 0
			// takes the failure branch.
			if (this.fileSize > 0) {
				display.asyncExec(new Runnable() {
					public void run() {
						StringBuffer sb = new StringBuffer();
						sb.append("成功编译：" + filePath + " \n");
						sb.append("用时：" + (endTime - startTime) + "ms\t");
						sb.append("SWF文件大小: " + fileSize + " Bytes");
						MessageDialog.openInformation(shell, "编译成功", sb.toString());
					}
				});
			} else {
				// The log is read whole into info for the failure dialog, with one newline added
				// per line. If it cannot be read, info keeps its previous value.
				String path = ConfigUtil.getFlexTmpLogFile();
				FileReader reader;
				try {
					reader = new FileReader(new File(path));
					BufferedReader br = new BufferedReader(reader);
					String line = "";
					StringBuffer sb = new StringBuffer();
					while((line = br.readLine()) != null) {
						sb.append(line);
						sb.append("\n");
					}
					br.close();
					this.info = sb.toString();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				display.asyncExec(new Runnable() {
					public void run() {
						MessageDialog.openError(shell, "编译失败", filePath + " 编译失败\n" + info);
					}
				});
			}
		}

		// OK is returned after any build attempt, and success or failure is shown only through the
		// dialogs.
		return Status.OK_STATUS;
	}

	/**
	 * 判断当前文件是否可编译
	 * @param file mxml文件实例
	 * @return true: 文件可编译(Module或Application文件); false: 不可编译的文件
	 */
	private boolean isCompilableFile(File file) {
		// dom4j's getName gives the local name, so a prefixed root such as s:Application also
		// matches. A parse error counts as not compilable.
		try {
			SAXReader reader = new SAXReader();
			//不加载外部实体
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document doc = reader.read(file);
			Element rootElement = doc.getRootElement();
			String name = rootElement.getName();
			if (name.equals("Module") || name.equals("Application")) {
				return true;
			}
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断当前文件是否为应用程序文件
	 * @param file mxml文件实例
	 * @return true: 是应用程序文件(Application文件); false: 不是应用程序文件
	 */
	private boolean isAppFile(File file) {
		// This is the same check as isCompilableFile but accepts only an Application root, so
		// Module files skip the services, context root and support file steps.
		try {
			SAXReader reader = new SAXReader();
			//不加载外部实体
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document doc = reader.read(file);
			Element rootElement = doc.getRootElement();
			String name = rootElement.getName();
			if (name.equals("Application")) {
				return true;
			}
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return false;

	}
}
