/*
 * Generates code through the view's buttons for projects that Bench.prepare sets up with a table
 * and a name, then reads the written files. generate clicks a button and joins every dialog raised
 * since, so one call can check a chain of confirmations. The tests cover the order in which layers
 * depend on each other, refusals for bad ids and broken config files, a project outside the
 * workspace folder, and how the layer-type combo enables fields. All but the mapping test end with
 * a full build that must leave no Java error markers.
 */
package dralato.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fenbetor.idt.model.ylzcbp.Database;
import com.fenbetor.idt.util.DBUtil;

import dralato.YLZCBPView;
import dralato.frame.Workspace;

/**
 * Generating code from a table, and the layer type that decides its layers.
 */
public class GenerateTest {

	/**
	 * Every layer file must still contain this exact line after custom methods are added.
	 */
	private static final String MARKER = "//不要删除或编辑此行";

	@Before
	public void setUp() {
		Bench.reset();
	}

	@After
	public void tearDown() {
		Bench.closeView();
	}

	/**
	 * The dialog count is taken before the click, so only dialogs raised by this click are joined
	 * with "|". If a confirmation is followed by a success message, either one may hold the
	 * expected text. The failure message names the button and shows everything that appeared.
	 */
	private static void generate(Composite root, String button, String success) {
		int before = Bench.dialogs.size();
		Bench.click(Bench.button(root, button));
		String shown = String.join("|", Bench.dialogs.subList(before, Bench.dialogs.size()));
		assertTrue(button + " showed " + shown, shown.contains(success));
	}

	@Test
	public void pojoTabGeneratesEntityMappingDtoAndDao() throws Exception {
		YLZCBPView view = Bench.prepare("genPojo", "tb_user", "User");
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("genPojo");
		Composite root = Bench.root(view);
		Workspace workspace = Bench.get(view, "workspace");

		Bench.click(Bench.button(root, "生成Entity"));
		assertTrue(Bench.lastDialog().contains("请先输入包名。"));

		Bench.write(p, "src/demo/entity/package-info.java", "package demo.entity;\n");
		Bench.answer(shell -> {
			Table packages = Bench.all(shell, Table.class, t -> true).get(0);
			Bench.selectRow(packages, "demo.entity");
			Bench.click(Bench.button(shell, "确定"));
		});
		Text entity = Bench.get(workspace, "entity");
		Bench.click(Bench.all(entity.getParent(), org.eclipse.swt.widgets.Button.class, b -> "...".equals(b.getText())).get(0));
		assertEquals("demo.entity", workspace.getEntity());

		generate(root, "生成Entity", "生成Entity代码成功");
		assertTrue(Bench.read(Bench.file(p, "src/demo/entity/Tb_user.java")).contains("public class Tb_user"));
		assertTrue(Bench.read(Bench.file(p, "src/demo/entity/Tb_user.hbm.xml")).contains("<id name=\"user_id\""));
		assertTrue(Bench.read(Bench.file(p, "src/hibernate.cfg.xml"))
				.contains("<mapping resource=\"demo/entity/Tb_user.hbm.xml\"/>"));

		// again: the mapping is kept once, after the confirmations
		generate(root, "生成Entity", "确定重新生成文件");
		String hibernate = Bench.read(Bench.file(p, "src/hibernate.cfg.xml"));
		// Equal first and last indexes mean there is exactly one mapping element.
		assertEquals(hibernate.indexOf("<mapping "), hibernate.lastIndexOf("<mapping "));

		workspace.setDto("demo.dto");
		generate(root, "生成DTO", "生成DTO代码成功");
		workspace.setDao("demo.dao");
		generate(root, "生成DAO", "生成DAO代码成功");
		assertTrue(Bench.file(p, "src/demo/dto/Tb_userDTO.java").isFile());
		assertTrue(Bench.file(p, "src/demo/dao/Tb_userDAO.java").isFile());

		// the create log lists the files
		Bench.click(Bench.button(root, "刷新日志"));
		String log = ((Text) Bench.get(workspace, "infoText")).getText();
		assertTrue(log, log.contains("Tb_user.hbm.xml") && log.contains("Tb_userDAO.java"));
		assertNoCompileErrors(p);
	}

	@Test
	public void javaTabGeneratesEachLayerWithItsChecksAndCustomMethods() throws Exception {
		YLZCBPView view = Bench.prepare("genJava", "tb_user", "User");
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("genJava");
		Composite root = Bench.root(view);
		Workspace w = Bench.get(view, "workspace");
		w.setEntity("demo.entity");
		w.setDto("demo.dto");
		w.setBs("demo.bs");
		w.setBsimpl("demo.bs.impl");
		w.setFacade("demo.facade");
		w.setFacadeimpl("demo.facade.impl");
		w.setVs("demo.vs");
		w.setVsimpl("demo.vs.impl");
		w.setService("demo.service");

		generate(root, "生成BS层代码", "本文件依赖Entity文件");
		generate(root, "生成Entity", "生成Entity代码成功");
		generate(root, "生成DTO", "生成DTO代码成功");
		generate(root, "生成Facade层代码", "本文件依赖BS层代码");
		generate(root, "生成BS层代码", "生成BS层代码成功");
		generate(root, "生成Facade层代码", "生成Facade层代码成功");

		w.setVsid("User_VS");
		generate(root, "生成VS层代码", "Vs id只可包含英文字符和数字，请先修改。");
		w.setVsid("UserVS");
		// an unreadable vs.cfg.xml or service.cfg.xml stops the layer
		String vsCfg = Bench.read(Bench.file(p, "src/vs.cfg.xml"));
		Bench.write(p, "src/vs.cfg.xml", "<services>");
		generate(root, "生成VS层代码", "DocumentException");
		assertFalse(Bench.lastDialog().contains("成功"));
		Bench.write(p, "src/vs.cfg.xml", vsCfg);
		generate(root, "生成VS层代码", "生成VS层代码成功");
		assertTrue(Bench.read(Bench.file(p, "src/vs.cfg.xml")).contains("pojoname=\"demo.vs.impl.UserVSImpl\""));

		w.setServiceid("User");
		String serviceCfg = Bench.read(Bench.file(p, "src/service.cfg.xml"));
		Bench.write(p, "src/service.cfg.xml", "<config>");
		generate(root, "生成Service代码", "DocumentException");
		assertFalse(Bench.lastDialog().contains("成功"));
		Bench.write(p, "src/service.cfg.xml", serviceCfg);
		generate(root, "生成Service代码", "生成Service代码成功");
		String services = Bench.read(Bench.file(p, "src/service.cfg.xml"));
		for (String id : new String[] { "UserAdd", "UserDelete", "UserQuery", "UserUpdate" })
			assertTrue(services.contains("id=\"" + id + "\""));
		assertTrue(services.contains("method=\"executeQuery\""));
		// A second Service run with the same id must be refused, because the Add, Delete, Query
		// and Update ids already exist.
		generate(root, "生成Service代码", "已经存在相同的Service ID在配置文件中请重新输入service id。");

		// a custom method in every layer file, twice
		String[] files = { "bs/UserBS", "bs/impl/UserBSImpl", "facade/UserFacade", "facade/impl/UserFacadeImpl",
				"vs/UserVS", "vs/impl/UserVSImpl", "service/UserService" };
		// Each pass supplies a method name and a description, and one click adds that method to
		// all seven layer files listed above.
		for (String name : new String[] { "audit", "approve" }) {
			Bench.type(name, name + "说明");
			generate(root, "添加自定义方法", "已经完成新增函数");
		}
		for (String f : files) {
			String code = Bench.read(Bench.file(p, "src/demo/" + f + ".java"));
			assertTrue(f, code.contains(" audit()") && code.contains(" approve()") && code.contains("approve说明"));
			assertTrue(f, code.contains(MARKER));
		}
		// Refreshed before the build so the builder works from the files as they are on disk.
		p.refreshLocal(IResource.DEPTH_INFINITE, null);
		assertNoCompileErrors(p);
	}

	@Test
	public void mappingsMatchWholeFileNamesAndFailedWritesAreNoSuccess() throws Exception {
		YLZCBPView view = Bench.prepare("genMap", "tb_user", "User");
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("genMap");
		// the project lies outside the workspace folder
		IProjectDescription d = p.getDescription();
		d.setLocationURI(new File(Files.createTempDirectory("dralato").toFile(), "genMap").toURI());
		p.move(d, true, null);
		Composite root = Bench.root(view);
		Workspace w = Bench.get(view, "workspace");
		w.setEntity("demo.entity");
		w.setDto("demo.dto");
		generate(root, "生成DTO", "生成DTO代码成功");
		generate(root, "生成DTO", "确定覆盖");

		// another entity's mapping ends in this one's file name; the mapping file can't be written
		String cfg = Bench.read(Bench.file(p, "src/hibernate.cfg.xml"));
		Bench.write(p, "src/hibernate.cfg.xml",
				cfg.replace("</session-factory>", "<mapping resource=\"demo/old/MyTb_user.hbm.xml\"/>\n</session-factory>"));
		// A folder named like the mapping file makes the write fail with FileNotFoundException.
		// The dialogs must neither ask to regenerate nor report success.
		Bench.write(p, "src/demo/entity/Tb_user.hbm.xml/keep.txt", "");
		int before = Bench.dialogs.size();
		Bench.click(Bench.button(root, "生成Entity"));
		String shown = String.join("|", Bench.dialogs.subList(before, Bench.dialogs.size()));
		assertTrue(shown, shown.contains("FileNotFoundException") && !shown.contains("确定重新生成文件") && !shown.contains("成功"));
		String hibernate = Bench.read(Bench.file(p, "src/hibernate.cfg.xml"));
		// Both mappings must be present: the other entity's resource ends in Tb_user.hbm.xml, yet
		// it is kept next to this entity's own, so the match is on the whole path.
		assertTrue(hibernate, hibernate.contains("demo/old/MyTb_user.hbm.xml") && hibernate.contains("demo/entity/Tb_user.hbm.xml"));
	}

	@Test
	public void layerTypeServiceBsAndFlexModule() throws Exception {
		YLZCBPView view = Bench.prepare("genFlex", "tb_dept", "Dept");
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("genFlex");
		FlexTest.flexFiles(p);
		Composite root = Bench.root(view);
		Workspace w = Bench.get(view, "workspace");

		// the layer type enables the rows and picks the templates
		Combo layer = Bench.all(root, Combo.class, c -> c.indexOf("Service+BS") >= 0).get(0);
		Bench.select(layer, "Service+BS");
		assertEquals(2, view.getConfig().getLayerType());
		assertTrue(((Text) Bench.get(w, "bs")).isEnabled());
		assertFalse(((Text) Bench.get(w, "vs")).isEnabled());
		assertFalse(((Text) Bench.get(w, "facade")).isEnabled());

		w.setEntity("demo.entity");
		w.setDto("demo.dto");
		w.setBs("demo.bs");
		w.setBsimpl("demo.bs.impl");
		w.setService("demo.service");
		w.setServiceid("Dept");
		generate(root, "生成Entity", "生成Entity代码成功");
		generate(root, "生成DTO", "生成DTO代码成功");
		generate(root, "生成BS层代码", "生成BS层代码成功");
		// a Flex module needs the Service
		File dir = Bench.file(p, "src/dept");
		w.setFlexfolder(dir.getPath());
		w.setFlexname("DeptQuery");
		generate(root, "生成Flex代码", "Flex依赖Service代码");
		generate(root, "生成Service代码", "生成Service代码成功");
		assertTrue(Bench.read(Bench.file(p, "src/demo/service/DeptService.java")).contains("new DeptBSImpl()"));
		generate(root, "生成Flex代码", "生成Flex代码成功");
		String mxml = Bench.read(new File(dir, "DeptQuery.mxml"));
		assertTrue(mxml, mxml.contains("<mx:Module") && mxml.contains("dataField=\"dept_name\""));
		assertTrue(Bench.read(Bench.file(p, ".actionScriptProperties")).contains("sourcePath=\"src/dept/DeptQuery.mxml\""));

		// Opens its own JDBC connection from the view's database settings to find the sysfunction
		// row. Its location is the folder below src plus the module name with .swf, here
		// dept/DeptQuery.swf.
		Database db = view.getConfig().getDatabase();
		Connection conn = DBUtil.createConnection(db);
		PreparedStatement ps = conn.prepareStatement("select title, description from sysfunction where location = ?");
		ps.setString(1, "dept/DeptQuery.swf");
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals("Dept", rs.getString(1));
		assertEquals("Dept管理", rs.getString(2));
		conn.close();
		assertNoCompileErrors(p);
	}

	/**
	 * Runs a full build and gathers every Java problem marker of error severity, with file name
	 * and message. Comparing against an empty list makes a failure print them all; warnings are
	 * ignored.
	 */
	static void assertNoCompileErrors(IProject p) throws Exception {
		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		List<String> errors = new ArrayList<String>();
		for (IMarker m : p.findMarkers(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE))
			if (m.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR)
				errors.add(m.getResource().getName() + ": " + m.getAttribute(IMarker.MESSAGE, ""));
		assertEquals(new ArrayList<String>(), errors);
	}
}
