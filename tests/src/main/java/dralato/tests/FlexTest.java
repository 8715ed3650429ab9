/*
 * Exercises the Flex part of the view and the Flex menu and editor actions against Java projects
 * that flexFiles turns into Flex-style projects. Each test resets the bench, builds flexA that way
 * and opens the view. Test a empties the workspace-wide flex.sdk file and test b points it at a
 * stub SDK, which every later compiling test relies on. Actions run through run, which hands each
 * delegate the view and a one-file selection. Results are read from recorded dialogs, written
 * files and the static compiler cache; compiles report later, so the tests wait for a dialog by
 * its index.
 */
package dralato.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.fenbetor.idt.util.ConfigUtil;

import dralato.YLZAddToModuleMenu;
import dralato.YLZCBPView;
import dralato.YLZClearCacheMenu;
import dralato.YLZCompileMenu;
import dralato.YLZEditorAddToModuleMenu;
import dralato.YLZEditorClearCacheMenu;
import dralato.YLZEditorCompileMenu;
import dralato.YLZViewLogMenu;
import dralato.compile.FlexCompilerCache;

/**
 * The Flex options, cache template and the compile actions. The methods run in name order,
 * because the SDK path is set once for the whole workspace.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FlexTest {

	/**
	 * A minimal mx:Module document. The add-to-module action accepts it, but refuses Panel.mxml,
	 * whose root is a Canvas. Test f strips the closing tag from it to make a compile fail.
	 */
	private static final String MODULE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<mx:Module xmlns:mx=\"http://www.adobe.com/2006/mxml\" layout=\"vertical\">\n"
			+ "\t<mx:Label text=\"用户\"/>\n</mx:Module>\n";

	/**
	 * An empty Action, passed only because the delegate methods require one.
	 */
	private final IAction action = new Action() {
	};

	private YLZCBPView view;

	private IProject p;

	@Before
	public void setUp() throws Exception {
		Bench.reset();
		p = Bench.javaProject("flexA");
		flexFiles(p);
		view = Bench.openView();
		Bench.click(Bench.button(Bench.root(view), "重新加载项目列表"));
	}

	@After
	public void tearDown() {
		Bench.closeView();
	}

	/** The files of a Flex project, in the Java project p. */
	static void flexFiles(IProject p) throws Exception {
		// The absolute project path is written into the compiler arguments and the output
		// location. Tests i and j remove outputFolderLocation and the -services argument by
		// matching these exact strings, so the text here and there must change together.
		String path = ConfigUtil.getProjectPath(p.getName());
		String dotProject = Bench.read(Bench.file(p, ".project"));
		// Inserts the Flex nature into the existing natures element. In test a, plainA, which has
		// neither this nature nor the files below, is refused as not a Flex project.
		Bench.write(p, ".project", dotProject.replace("<natures>",
				"<natures>\n\t\t<nature>com.adobe.flexbuilder.project.flexnature</nature>"));
		Bench.write(p, ".actionScriptProperties", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<actionScriptProperties mainApplicationPath=\"Main.mxml\" version=\"10\">\n"
				+ "  <compiler additionalCompilerArguments=\"-services &quot;" + path
				+ "/src/config/services-config.xml&quot; -locale en_US\" outputFolderLocation=\"" + path
				+ "/bin-debug\" outputFolderPath=\"bin-debug\" sourceFolderPath=\"src\" strict=\"true\">\n"
				+ "    <libraryPath defaultLinkType=\"0\">\n"
				+ "      <libraryPathEntry kind=\"4\" path=\"\"/>\n"
				+ "      <libraryPathEntry kind=\"1\" linkType=\"1\" path=\"libs\"/>\n"
				+ "    </libraryPath>\n  </compiler>\n"
				+ "  <applications>\n    <application path=\"Main.mxml\"/>\n  </applications>\n"
				+ "  <modules/>\n"
				+ "  <theme themeIsDefault=\"true\" themeIsSDK=\"true\" themeLocation=\"${SDK_THEMES_DIR}/frameworks/themes/Spark\"/>\n"
				+ "</actionScriptProperties>\n");
		Bench.write(p, ".flexProperties", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<flexProperties serverContextRoot=\"/ylz\" version=\"2\"/>\n");
		// ${swf} and ${version_major} are filled at compile time, so test f expects "Main.swf 10"
		// in the generated Main.html.
		Bench.write(p, "html-template/index.template.html",
				"<html><head><title>${application}</title></head><body>${swf}.swf ${version_major}</body></html>\n");
		// Copied into bin-debug by the compile. Test j changes it and adds a nested file to check
		// that the copy is made again.
		Bench.write(p, "html-template/history/history.js", "// history\n");
		Bench.write(p, "libs/README.txt", "swc\n");
		Bench.write(p, "src/assets/logo.txt", "logo\n");
		Bench.write(p, "src/config/services-config.xml", "<services-config/>\n");
		Bench.write(p, "src/Main.mxml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<mx:Application xmlns:mx=\"http://www.adobe.com/2006/mxml\"/>\n");
		// Two real modules, one in a subfolder, plus a non-module Panel. The batch setting in test
		// d therefore has to walk subfolders and skip Panel.
		Bench.write(p, "src/mods/UserModule.mxml", MODULE);
		Bench.write(p, "src/mods/sub/RoleModule.mxml", MODULE);
		Bench.write(p, "src/mods/Panel.mxml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<mx:Canvas xmlns:mx=\"http://www.adobe.com/2006/mxml\"/>\n");
	}

	private IFile file(String path) {
		return p.getFile(path);
	}

	/**
	 * Passes the view as the active part and one workspace file as the selection, then runs the
	 * delegate. Callers create a new delegate each time, so no earlier selection carries over.
	 */
	private void run(IObjectActionDelegate menu, String path) {
		menu.setActivePart(action, view);
		menu.selectionChanged(action, new StructuredSelection(file(path)));
		menu.run(action);
	}

	/**
	 * Finds the option group by its exact title; get(0) throws if no group has that title.
	 */
	private Group optionGroup(String title) {
		return Bench.all(Bench.root(view), Group.class, g -> title.equals(g.getText())).get(0);
	}

	@Test
	public void a_withoutSdkOrProjectTheActionsSaySo() throws Exception {
		Files.writeString(new File(ConfigUtil.getPropertiesPath(), "flex.sdk").toPath(), "");
		new File(ConfigUtil.getFlexLogFile()).delete();
		run(new YLZViewLogMenu(), "src/Main.mxml");
		assertTrue(Bench.waitForDialog(0).contains("编译日志文件不存在"));

		run(new YLZCompileMenu(), "src/mods/UserModule.mxml");
		assertTrue(Bench.waitForDialog(1).startsWith("取得SDK出错"));

		Composite root = Bench.root(view);
		Bench.click(Bench.button(root, "生成本地缓存配置模板"));
		assertTrue(Bench.lastDialog().contains("请先选择项目。"));

		Group batch = optionGroup("批量设置模块");
		Bench.click(Bench.button(batch, "批量设置模块"));
		assertTrue(Bench.lastDialog().contains("请先选择项目。"));
		Bench.chooseProject(view, "flexA");
		Bench.click(Bench.button(batch, "批量设置模块"));
		assertTrue(Bench.lastDialog().contains("请先选择模块路径。"));
		// plainA is created after the view opened, so the list must be reloaded before plainA can
		// be chosen.
		Bench.javaProject("plainA");
		Bench.click(Bench.button(root, "重新加载项目列表"));
		Bench.chooseProject(view, "plainA");
		((Text) Bench.all(batch, Text.class, t -> true).get(0)).setText(Bench.file(p, "src").getPath());
		Bench.click(Bench.button(batch, "批量设置模块"));
		assertTrue(Bench.lastDialog().contains("所选项目不是Flex项目"));
		Bench.click(Bench.button(root, "生成本地缓存配置模板"));
		assertTrue(Bench.lastDialog().startsWith("生成失败"));
	}

	@Test
	public void b_optionsSetTheSdkAndApiPaths() throws Exception {
		Group sdk = optionGroup("设置Flex SDK路径");
		Text sdkText = Bench.all(sdk, Text.class, t -> true).get(0);
		sdkText.setText("");
		Bench.click(Bench.button(sdk, "设置SDK路径"));
		assertTrue(Bench.lastDialog().contains("请先输入Flex SDK的路径"));
		String sdkPath = System.getProperty("dralato.repo") + "/stubs/flex-sdk";
		sdkText.setText(sdkPath);
		Bench.click(Bench.button(sdk, "设置SDK路径"));
		assertEquals(sdkPath, Bench.read(new File(ConfigUtil.getPropertiesPath(), "flex.sdk")));

		// The API path is written into a help page as the link to its index.html. After tab 3 is
		// selected and clicked, the help list must name that page.
		Group api = optionGroup("更新Flex API路径");
		Bench.all(api, Text.class, t -> true).get(0).setText("/opt/flex-api");
		Bench.click(Bench.button(api, "设置API路径"));
		assertTrue(Bench.read(new File(ConfigUtil.getPropertiesPath(), "help/5.YLZFlex API.html"))
				.contains("/opt/flex-api/index.html"));
		view.getTabFolder().setSelection(3);
		Bench.click(view.getTabFolder());
		org.eclipse.swt.widgets.List list = Bench.get(Bench.get(view.getHelpInfo(), "list"), "infoList");
		assertTrue(Arrays.asList(list.getItems()).contains("5.YLZFlex API"));
	}

	@Test
	public void c_cacheTemplateListsApplicationsAndModulesAndAsksBeforeOverwriting() throws Exception {
		Bench.chooseProject(view, "flexA");
		run(new YLZAddToModuleMenu(), "src/mods/UserModule.mxml");
		Bench.click(Bench.button(Bench.root(view), "生成本地缓存配置模板"));
		File cache = Bench.file(p, "src/config/CacheConfig.xml");
		String xml = Bench.read(cache);
		assertTrue(xml, xml.contains("name=\"Main.swf\"") && xml.contains("name=\"UserModule.swf\""));

		Files.writeString(cache.toPath(), "<root/>");
		Bench.press("Cancel");
		Bench.click(Bench.button(Bench.root(view), "生成本地缓存配置模板"));
		assertTrue(Bench.lastDialog().startsWith("是否覆盖缓存文件"));
		assertEquals("<root/>", Bench.read(cache));
	}

	@Test
	public void d_batchSettingAddsEveryModuleOfTheFolder() throws Exception {
		Bench.chooseProject(view, "flexA");
		Group batch = optionGroup("批量设置模块");
		((Text) Bench.all(batch, Text.class, t -> true).get(0)).setText(Bench.file(p, "src/mods").getPath());
		Button no = Bench.button(batch, "否");
		no.setSelection(true);
		Bench.button(batch, "是").setSelection(false);
		Bench.click(Bench.button(batch, "批量设置模块"));
		assertTrue(Bench.lastDialog().startsWith("成功"));
		String props = Bench.read(Bench.file(p, ".actionScriptProperties"));
		assertTrue(props, props.contains("sourcePath=\"src/mods/UserModule.mxml\""));
		assertTrue(props.contains("destPath=\"mods/sub/RoleModule.swf\""));
		assertTrue(props.contains("optimize=\"false\""));
		assertFalse(props.contains("Panel"));
	}

	@Test
	public void e_addToModuleTakesModulesOnly() throws Exception {
		run(new YLZAddToModuleMenu(), "src/mods/Panel.mxml");
		assertTrue(Bench.lastDialog().startsWith("增加到模块失败"));
		run(new YLZAddToModuleMenu(), "src/mods/UserModule.mxml");
		assertTrue(Bench.lastDialog().startsWith("增加到模块成功"));
		String props = Bench.read(Bench.file(p, ".actionScriptProperties"));
		assertTrue(props.contains("application=\"src/Main.mxml\" destPath=\"mods/UserModule.swf\" optimize=\"true\""));

		// with two applications the one chosen in the dialog is linked; choosing also deselects
		Bench.write(p, ".actionScriptProperties", props.replace("<application path=\"Main.mxml\"/>",
				"<application path=\"Main.mxml\"/>\n    <application path=\"Admin.mxml\"/>"));
		// Queued before run so the dialog is answered when it opens. Each radio is clicked after
		// setSelection because setSelection alone sends no selection event.
		Bench.answer(shell -> {
			List<Button> radios = Bench.all(shell, Button.class, b -> (b.getStyle() & SWT.RADIO) != 0);
			radios.get(1).setSelection(true);
			Bench.click(radios.get(1));
			radios.get(0).setSelection(false);
			Bench.click(radios.get(0));
			Bench.click(Bench.button(shell, "确定"));
		});
		run(new YLZAddToModuleMenu(), "src/mods/sub/RoleModule.mxml");
		assertTrue(Bench.read(Bench.file(p, ".actionScriptProperties"))
				.contains("application=\"src/Admin.mxml\" destPath=\"mods/sub/RoleModule.swf\""));
	}

	@Test
	public void f_compileWritesSwfsHtmlAndLogsErrors() throws Exception {
		File log = new File(ConfigUtil.getFlexLogFile());
		log.delete();
		String path = ConfigUtil.getProjectPath("flexA");

		run(new YLZCompileMenu(), "src/mods/UserModule.mxml");
		assertTrue(Bench.waitForDialog(0), Bench.waitForDialog(0).startsWith("编译成功"));
		byte[] swf = Files.readAllBytes(new File(path, "bin-debug/mods/UserModule.swf").toPath());
		assertEquals("FWS", new String(swf, 0, 3));
		assertEquals(10, swf[3]);
		String cache = Bench.read(Bench.file(p, "src/config/CacheConfig.xml"));
		assertTrue(cache, cache.contains("name=\"UserModule.swf\" version=\""
				+ Bench.file(p, "src/mods/UserModule.mxml").lastModified() + "\""));

		run(new YLZCompileMenu(), "src/Main.mxml");
		assertTrue(Bench.waitForDialog(1).startsWith("编译成功"));
		assertTrue(new File(path, "bin-debug/Main.swf").isFile());
		assertTrue(Bench.read(new File(path, "bin-debug/Main.html")).contains("Main.swf 10"));
		assertTrue(new File(path, "bin-debug/framework.swf").isFile());

		// a file broken after it was compiled fails on the next compile
		Bench.write(p, "src/mods/UserModule.mxml", MODULE.replace("</mx:Module>", ""));
		run(new YLZCompileMenu(), "src/mods/UserModule.mxml");
		String failure = Bench.waitForDialog(2);
		assertTrue(failure, failure.startsWith("编译失败") && failure.contains("UserModule.mxml["));
		assertTrue(Bench.read(log).contains("UserModule.mxml["));

		// Now that a log exists, the view-log action must leave flex.log as the active editor's
		// input. All editors are closed without saving so later tests start without open editors.
		run(new YLZViewLogMenu(), "src/Main.mxml");
		Bench.flush();
		assertEquals("flex.log", Bench.page().getActiveEditor().getEditorInput().getName());
		Bench.page().closeAllEditors(false);
	}

	@Test
	public void g_clearCacheDropsTheCompiledApplications() throws Exception {
		String module = ConfigUtil.getProjectPath("flexA") + "/src/mods/UserModule.mxml";
		run(new YLZCompileMenu(), "src/mods/UserModule.mxml");
		Bench.waitForDialog(0);
		assertTrue(FlexCompilerCache.getApplication(module) != null);
		Bench.press("Yes");
		run(new YLZClearCacheMenu(), "src/mods/UserModule.mxml");
		assertTrue(Bench.lastDialog().startsWith("是否清除编译Flex的缓存"));
		assertNull(FlexCompilerCache.getApplication(module));
	}

	@Test
	public void h_editorActionsWorkOnTheOpenFile() throws Exception {
		IEditorPart editor = IDE.openEditor(Bench.page(), file("src/mods/sub/RoleModule.mxml"));
		assertEquals("DralaTo.mxmlEditor", editor.getSite().getId());

		YLZEditorAddToModuleMenu add = new YLZEditorAddToModuleMenu();
		add.setActiveEditor(action, editor);
		add.run(action);
		assertTrue(Bench.lastDialog().startsWith("增加到模块成功"));

		YLZEditorCompileMenu compile = new YLZEditorCompileMenu();
		compile.setActiveEditor(action, editor);
		int before = Bench.dialogs.size();
		compile.run(action);
		assertTrue(Bench.waitForDialog(before).startsWith("编译成功"));
		assertTrue(new File(ConfigUtil.getProjectPath("flexA"), "bin-debug/mods/sub/RoleModule.swf").isFile());

		YLZEditorClearCacheMenu clear = new YLZEditorClearCacheMenu();
		clear.setActiveEditor(action, editor);
		Bench.press("Yes");
		clear.run(action);
		assertNull(FlexCompilerCache.getApplication(ConfigUtil.getProjectPath("flexA") + "/src/mods/sub/RoleModule.mxml"));

		// an editor on a file outside the workspace
		File outside = File.createTempFile("Outside", ".mxml");
		Files.writeString(outside.toPath(), MODULE);
		IEditorPart external = IDE.openEditor(Bench.page(), outside.toURI(), "DralaTo.mxmlEditor", true);
		// For the file outside the workspace, only setActiveEditor is called, so the check is that
		// none of the three calls throws.
		add.setActiveEditor(action, external);
		compile.setActiveEditor(action, external);
		clear.setActiveEditor(action, external);
		Bench.page().closeAllEditors(false);
	}

	@Test
	public void i_compileWithOnlyOutputFolderPathWritesIntoTheProject() throws Exception {
		p = Bench.javaProject("flexB");
		flexFiles(p);
		String path = ConfigUtil.getProjectPath("flexB");
		String props = Bench.read(Bench.file(p, ".actionScriptProperties"));
		Bench.write(p, ".actionScriptProperties", props.replace(" outputFolderLocation=\"" + path + "/bin-debug\"", ""));
		run(new YLZCompileMenu(), "src/mods/UserModule.mxml");
		assertTrue(Bench.waitForDialog(0).startsWith("编译成功"));
		assertTrue(new File(path, "bin-debug/mods/UserModule.swf").isFile());

		// a broken cache file stops the compile before the build
		p = Bench.javaProject("flexBroken");
		flexFiles(p);
		Bench.write(p, "src/config/CacheConfig.xml", "<root>");
		run(new YLZCompileMenu(), "src/mods/UserModule.mxml");
		assertTrue(Bench.waitForDialog(1).startsWith("配置编译文件失败"));
	}

	@Test
	public void j_aBareApplicationCompilesAndItsTemplateFilesAreCopiedAgain() throws Exception {
		p = Bench.javaProject("plainJ");
		Bench.write(p, "src/Solo.mxml", MODULE);
		run(new YLZCompileMenu(), "src/Solo.mxml");
		assertTrue(Bench.waitForDialog(0).startsWith("配置编译文件失败"));

		// no services path, theme, libs or assets folder; the main application named as a .as file
		p = Bench.javaProject("flexC");
		flexFiles(p);
		String path = ConfigUtil.getProjectPath("flexC");
		String props = Bench.read(Bench.file(p, ".actionScriptProperties"));
		Bench.write(p, ".actionScriptProperties", props.replace("\"Main.mxml\" version", "\"Main.as\" version")
				.replaceAll("-services &quot;[^&]*&quot; ", "").replaceAll("  <theme [^>]*>\n", ""));
		p.getFolder("libs").delete(true, null);
		p.getFolder("src/assets").delete(true, null);
		run(new YLZCompileMenu(), "src/Main.mxml");
		assertTrue(Bench.waitForDialog(1), Bench.waitForDialog(1).startsWith("编译成功"));
		assertTrue(Bench.read(new File(path, "bin-debug/Main.html")).contains("Main.swf"));

		// After the template files change and the cache is cleared, the next compile must copy
		// them again, including a new nested folder; history.js is checked by its content.
		Bench.write(p, "html-template/history/history.js", "// history 2\n");
		Bench.write(p, "html-template/history/deep/state.js", "// state\n");
		Bench.press("Yes");
		run(new YLZClearCacheMenu(), "src/Main.mxml");
		run(new YLZCompileMenu(), "src/Main.mxml");
		assertTrue(Bench.waitForDialog(3).startsWith("编译成功"));
		assertEquals("// history 2\n", Bench.read(new File(path, "bin-debug/history/history.js")));
		assertTrue(new File(path, "bin-debug/history/deep/state.js").isFile());
	}
}
