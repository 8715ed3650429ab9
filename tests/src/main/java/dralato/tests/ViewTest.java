/*
 * Checks the whole view in the running workbench. It covers opening with the bundled templates,
 * help and project list, and the popup and editor actions that the DralaTo bundle registers. It
 * also covers the per-project config, which is saved when the view closes and restored when the
 * project is chosen again, as well as business modules and the help tab. Each test starts from
 * Bench.reset and ends by closing the view. Several tests close and reopen the view mid-test to
 * see what the config file kept, and assertions read dialog texts through Bench.dialogs and
 * Bench.lastDialog.
 */
package dralato.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fenbetor.idt.util.ConfigUtil;

import dralato.YLZCBPView;
import dralato.frame.ConnectionGroup;
import dralato.frame.ModuleGroup;
import dralato.frame.Workspace;
import dralato.help.HelpInfo;

/**
 * Opening the view, the project config, business modules and help; the registration of the
 * context and editor menus.
 */
public class ViewTest {

	@Before
	public void setUp() {
		Bench.reset();
	}

	@After
	public void tearDown() {
		Bench.closeView();
	}

	@Test
	public void opensWithTemplatesProjectsAndAbout() throws Exception {
		Bench.javaProject("viewA");
		YLZCBPView view = Bench.openView();

		// The properties folder must hold both the Velocity template and the help pages.
		File props = new File(ConfigUtil.getPropertiesPath());
		assertTrue(props.getName().startsWith("dralato"));
		assertTrue(new File(props, "resource/java/entity.vm").isFile());
		assertTrue(new File(props, "help/1.框架生成.html").isFile());

		Combo combo = Bench.get(view, "combo_project");
		assertTrue(Arrays.asList(combo.getItems()).contains("viewA"));
		// A project created after the view opened stays out of the combo until the reload button
		// refreshes it.
		Bench.javaProject("viewB");
		assertFalse(Arrays.asList(combo.getItems()).contains("viewB"));
		Bench.click(Bench.button(Bench.root(view), "重新加载项目列表"));
		assertTrue(Arrays.asList(combo.getItems()).contains("viewB"));

		// Index 4 is the about tab; its padded title and single label are compared exactly.
		TabItem about = view.getTabFolder().getItem(4);
		assertEquals("   关   于   ", about.getText());
		Label label = Bench.all((Composite) about.getControl(), Label.class, l -> true).get(0);
		assertEquals("没有关于信息", label.getText());
	}

	@Test
	public void menusAreRegisteredWithTheirActions() throws Exception {
		// Each popup label gets " *.mxml" when its contribution has a nameFilter, so the expected
		// set shows which actions are limited that way. Creating each class checks that it loads
		// and implements the delegate interface.
		Set<String> popups = new TreeSet<String>();
		for (IConfigurationElement contribution : ours("org.eclipse.ui.popupMenus"))
			for (IConfigurationElement a : contribution.getChildren("action")) {
				assertTrue(a.createExecutableExtension("class") instanceof IObjectActionDelegate);
				popups.add(a.getAttribute("label") + (contribution.getAttribute("nameFilter") == null ? "" : " *.mxml"));
			}
		// TreeSet equality compares the labels without regard to registration order.
		assertEquals(new TreeSet<String>(Arrays.asList("增加到模块 *.mxml", "编译 *.mxml", "清除编译缓存", "查看编译日志")), popups);
		Set<String> editor = new TreeSet<String>();
		for (IConfigurationElement contribution : ours("org.eclipse.ui.editorActions")) {
			assertEquals("DralaTo.mxmlEditor", contribution.getAttribute("targetID"));
			for (IConfigurationElement a : contribution.getChildren("action")) {
				assertTrue(a.createExecutableExtension("class") instanceof IEditorActionDelegate);
				editor.add(a.getAttribute("label"));
			}
		}
		assertEquals(new TreeSet<String>(Arrays.asList("增加到模块", "编译", "清除编译缓存")), editor);
	}

	/**
	 * Gathers the configuration elements of the point's extensions that the bundle named DralaTo
	 * contributed, skipping other bundles; with none, the list is empty.
	 */
	private static List<IConfigurationElement> ours(String point) {
		List<IConfigurationElement> list = new java.util.ArrayList<IConfigurationElement>();
		for (IExtension e : Platform.getExtensionRegistry().getExtensionPoint(point).getExtensions())
			if (e.getContributor().getName().equals("DralaTo"))
				list.addAll(Arrays.asList(e.getConfigurationElements()));
		return list;
	}

	@Test
	public void closingSavesTheConfigAndChoosingTheProjectRestoresIt() throws Exception {
		// Moving salary back with < leaves four columns in destTable and salary in srcTable, which
		// the reopened view must show.
		YLZCBPView view = Bench.prepare("cfgA", "tb_user", "User");
		Table dest = Bench.table(view, "destTable");
		Bench.selectRow(dest, "salary");
		Bench.click(Bench.button(Bench.root(view), "<"));
		Workspace workspace = Bench.get(view, "workspace");
		workspace.setEntity("demo.entity");
		// a generate button stores the form in the config; the empty DTO package stops it there
		Bench.click(Bench.button(Bench.root(view), "生成DTO"));
		assertTrue(Bench.lastDialog().contains("请先输入包名。"));

		// Closing the view writes the project's config file, so the file is read only afterwards.
		Bench.closeView();
		File config = new File(ConfigUtil.getConfigFilePath("cfgA"));
		assertTrue(Bench.read(config).contains("<ProjectName>cfgA</ProjectName>"));

		// Choosing the project in a new view restores the connection, the chosen table, both
		// column lists, the entity and the module.
		view = Bench.openView();
		Bench.chooseProject(view, "cfgA");
		ConnectionGroup group = Bench.get(view, "connectionGroup");
		assertEquals(Bench.DB_URL, group.getUrl());
		assertEquals("tb_user", Bench.table(view, "tables").getSelection()[0].getText(0));
		assertEquals(Arrays.asList("user_id", "user_name", "dept_id", "birthday"),
				Bench.column(Bench.table(view, "destTable"), 0));
		assertEquals(Arrays.asList("salary"), Bench.column(Bench.table(view, "srcTable"), 0));
		assertEquals("demo.entity", ((Workspace) Bench.get(view, "workspace")).getEntity());
		ModuleGroup modules = Bench.get(view, "moduleGroup");
		assertEquals("User", modules.getName());
		// The module's table keeps all five columns: the four shown in destTable plus salary.
		assertEquals(5, view.getConfig().getModule().getTable().getColumns().size());
	}

	@Test
	public void aConfigWithoutModuleOrReachableDatabaseStillLoads() throws Exception {
		// The config has no module element and a wrong database password.
		IProject p = Bench.javaProject("cfgC");
		Bench.write(p, ".dralato/config.xml", "<?xml version='1.0' encoding='UTF-8'?>\n<Config>\n"
				+ "  <ProjectName>cfgC</ProjectName>\n  <database>\n    <driver>org.postgresql.Driver</driver>\n"
				+ "    <url>" + Bench.DB_URL + "</url>\n    <userid>dralato</userid>\n    <password>wrong</password>\n"
				+ "  </database>\n</Config>\n");
		YLZCBPView view = Bench.openView();
		Bench.click(Bench.button(Bench.root(view), "重新加载项目列表"));
		Bench.chooseProject(view, "cfgC");
		// The connection fails with a dialog, yet the URL from the config is still loaded.
		assertTrue(Bench.lastDialog().contains("数据库连接错误"));
		assertEquals(Bench.DB_URL, ((ConnectionGroup) Bench.get(view, "connectionGroup")).getUrl());
		// Modules can still be added, and the name crm is shown capitalised as Crm.
		Bench.addModule(view, "crm", "客户");
		assertEquals("Crm", ((ModuleGroup) Bench.get(view, "moduleGroup")).getName());
	}

	@Test
	public void aTableChosenWithoutMovingColumnsIsListedAgain() throws Exception {
		// A table is chosen but no column is moved before closing; after reopening, its two
		// columns are listed again in srcTable.
		Bench.javaProject("cfgB");
		YLZCBPView view = Bench.openView();
		Bench.click(Bench.button(Bench.root(view), "重新加载项目列表"));
		Bench.chooseProject(view, "cfgB");
		Bench.connectPostgres(view);
		Bench.selectRow(Bench.table(view, "tables"), "tb_dept");
		Bench.closeView();

		view = Bench.openView();
		Bench.chooseProject(view, "cfgB");
		assertEquals(Arrays.asList("dept_id", "dept_name"), Bench.column(Bench.table(view, "srcTable"), 0));
	}

	@Test
	public void modulesAreAddedFoundLoadedAndDeleted() throws Exception {
		IProject project = Bench.javaProject("modA");
		YLZCBPView view = Bench.openView();
		Bench.click(Bench.button(Bench.root(view), "重新加载项目列表"));
		Bench.chooseProject(view, project.getName());
		Bench.connectPostgres(view);
		Bench.selectRow(Bench.table(view, "tables"), "tb_dept");
		Composite root = Bench.root(view);
		Bench.click(Bench.button(root, ">>>"));
		Workspace workspace = Bench.get(view, "workspace");

		// One dialog tries three names and records OK's enabled state joined with the error line.
		// Empty and my-mod leave OK disabled with a message, while order enables it with no
		// message. Editable boxes 1 and 3 are then filled; box 1's text is searched later and box
		// 3 feeds the email checked below.
		String[] errors = new String[3];
		Bench.answer(shell -> {
			Text name = Bench.all(shell, Text.class, t -> true).get(0);
			Text error = Bench.all(shell, Text.class, t -> (t.getStyle() & SWT.READ_ONLY) != 0).get(0);
			Button ok = Bench.button(shell, "OK");
			name.setText("");
			errors[0] = ok.isEnabled() + error.getText().trim();
			name.setText("my-mod");
			errors[1] = ok.isEnabled() + error.getText().trim();
			name.setText("order");
			errors[2] = ok.isEnabled() + error.getText().trim();
			List<Text> boxes = Bench.all(shell, Text.class, t -> (t.getStyle() & SWT.READ_ONLY) == 0);
			boxes.get(1).setText("订单");
			boxes.get(3).setText("dev");
			Bench.click(ok);
		});
		Bench.click(Bench.button(root, "增加模块"));
		assertEquals("false请先输入模块名", errors[0]);
		assertEquals("false业务名称只能包含英文字母、数字和'_'", errors[1]);
		assertEquals("true", errors[2]);
		ModuleGroup modules = Bench.get(view, "moduleGroup");
		// The name order is stored capitalised as Order.
		assertEquals("Order", modules.getName());
		assertEquals("dev@company.example", modules.getEmail());
		workspace.setEntity("demo.order");
		// As with the DTO button, the entity is stored with the loaded module even though the
		// empty package stops generation; reloading Order later gives demo.order back.
		Bench.click(Bench.button(root, "生成BS层代码"));
		assertTrue(Bench.lastDialog().contains("请先输入包名。"));

		Bench.addModule(view, "pay", "支付");
		Bench.addModule(view, "shop", "商店");
		assertEquals("Shop", modules.getName());
		workspace.setEntity("demo.shop");
		Bench.click(Bench.button(root, "生成BS层代码"));

		// Adding order again is refused with the duplicate message, and Cancel leaves the modules
		// unchanged.
		String[] duplicate = new String[1];
		Bench.answer(shell -> {
			Bench.all(shell, Text.class, t -> true).get(0).setText("order");
			duplicate[0] = Bench.all(shell, Text.class, t -> (t.getStyle() & SWT.READ_ONLY) != 0).get(0).getText();
			Bench.click(Bench.button(shell, "Cancel"));
		});
		Bench.click(Bench.button(root, "增加模块"));
		assertEquals("已存在相同模块，请重新输入", duplicate[0]);

		Table table = Bench.get(modules, "table");
		Text search = Bench.get(modules, "searchText");
		// Rows are Order, Pay and Shop. The matches for o are rows 0 and 2, with Order matched
		// despite its capital O, so repeated clicks go 0, 2, then back to 0.
		search.setText("o");
		Button find = Bench.button(root, "快速查找");
		Bench.click(find);
		assertEquals(0, table.getSelectionIndex());
		Bench.click(find);
		assertEquals(2, table.getSelectionIndex());
		Bench.click(find);
		assertEquals(0, table.getSelectionIndex());
		search.setText("zzz");
		Bench.click(find);
		assertTrue(Bench.lastDialog().contains("没有找到相应模块。"));
		// the only match is found again
		search.setText("订单");
		// Two clicks on the single match, the text given to Order in the add dialog, stay on row 0
		// and show no not-found dialog.
		int shown = Bench.dialogs.size();
		Bench.click(find);
		Bench.click(find);
		assertEquals(0, table.getSelectionIndex());
		assertEquals(shown, Bench.dialogs.size());

		// Selecting a row loads that module, bringing back its entity and making it the config's
		// module.
		Bench.selectRow(table, "Order");
		assertEquals("demo.order", workspace.getEntity());
		assertEquals("Order", view.getConfig().getModule().getName());

		// a module that 快速查找 selected goes; the loaded one stays
		search.setText("商店");
		Bench.click(find);
		Bench.click(Bench.button(root, "删除模块"));
		assertEquals(Arrays.asList("Order", "Pay"), Bench.column(table, 0));
		assertEquals("Order", view.getConfig().getModule().getName());

		// the loaded module goes; a module added after it is kept and the connection still works
		Bench.selectRow(table, "Order");
		Bench.click(Bench.button(root, "删除模块"));
		Bench.addModule(view, "crm", "客户");
		// The unchanged dialog count shows that connecting raised no error after the loaded module
		// was deleted.
		int before = Bench.dialogs.size();
		Bench.connectPostgres(view);
		assertEquals(before, Bench.dialogs.size());
		Bench.closeView();
		// The saved config keeps Crm and Pay and drops both deleted modules.
		String saved = Bench.read(new File(ConfigUtil.getConfigFilePath("modA")));
		assertTrue(saved, saved.contains("<name>Crm</name>") && saved.contains("<name>Pay</name>"));
		assertFalse(saved, saved.contains("<name>Order</name>") || saved.contains("<name>Shop</name>"));
	}

	@Test
	public void helpTabListsAndShowsThePages() throws Exception {
		YLZCBPView view = Bench.openView();
		HelpInfo info = view.getHelpInfo();
		org.eclipse.swt.widgets.List list = Bench.get(Bench.get(info, "list"), "infoList");
		// The help folder is renamed away so setActived finds no pages; finally renames it back
		// even if the assertion fails, since later steps read it.
		File help = new File(ConfigUtil.getPropertiesPath(), "help");
		File away = new File(ConfigUtil.getPropertiesPath(), "help.away");
		assertTrue(help.renameTo(away));
		try {
			info.setActived();
			assertEquals(0, list.getItemCount());
		} finally {
			assertTrue(away.renameTo(help));
		}
		// Index 3 is the help tab; its four pages are listed without the .html extension.
		view.getTabFolder().setSelection(3);
		Bench.click(view.getTabFolder());
		assertEquals("1.框架生成", list.getItem(0));
		assertEquals(4, list.getItemCount());
		Browser browser = Bench.get(Bench.get(info, "text"), "browser");
		// The browser loads asynchronously, so its URL is polled for up to 20 seconds.
		Bench.waitUntil("the first page", 20000, () -> browser.getUrl().endsWith(".html"));
		assertTrue(browser.getUrl().contains("help/1."));
		list.select(1);
		Bench.click(list);
		Bench.waitUntil("the second page", 20000, () -> browser.getUrl().contains("help/2."));
	}
}
