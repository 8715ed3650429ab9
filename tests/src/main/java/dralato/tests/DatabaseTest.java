/*
 * Drives the code-generation view through its database connection group, using a PostgreSQL test
 * database and a MySQL-driver URL on localhost, and checks the results in the UI and in the view's
 * config model. Each test starts from a reset bench with one Java project, dbA, and an opened view
 * whose project list has been reloaded; the view is closed afterwards. Connecting is refused until
 * dbA is chosen, so most tests choose it first. Tables and columns are read back from the view's
 * SWT tables and the config model, and one test compares the listing with a direct DBUtil query.
 */
package dralato.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fenbetor.idt.model.ylzcbp.Column;
import com.fenbetor.idt.model.ylzcbp.Database;
import com.fenbetor.idt.util.DBUtil;

import dralato.YLZCBPView;
import dralato.frame.ConnectionGroup;

/**
 * The database connection, tables and columns.
 */
public class DatabaseTest {

	private YLZCBPView view;

	@Before
	public void setUp() throws Exception {
		// Reset comes first so that dbA is created fresh. The view opens only after the project
		// exists, and the reload click must follow, because chooseProject in the tests selects dbA
		// from that list.
		Bench.reset();
		Bench.javaProject("dbA");
		view = Bench.openView();
		Bench.click(Bench.button(Bench.root(view), "重新加载项目列表"));
	}

	@After
	public void tearDown() {
		Bench.closeView();
	}

	/**
	 * Looks the group up by field name on every call instead of caching it, so it always belongs
	 * to the view opened in this test's setUp.
	 */
	private ConnectionGroup group() {
		return Bench.get(view, "connectionGroup");
	}

	@Test
	public void eachDriverFillsItsUrlAndTabSelectsThePlaceholder() {
		Combo driver = Bench.get(group(), "driver");
		Text url = Bench.get(group(), "url");
		String[][] expected = { { "oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@<HOST>:1521:<SID>" },
				{ "org.postgresql.Driver", "jdbc:postgresql://<HOST>:5432/<DBNAME>" },
				{ "com.mysql.jdbc.Driver", "jdbc:mysql://<HOST>:3306/<DBNAME>" } };
		assertEquals(3, driver.getItemCount());
		for (String[] e : expected) {
			Bench.select(driver, e[0]);
			assertEquals(e[1], url.getText());
			Point selection = url.getSelection();
			assertEquals("<HOST>", e[1].substring(selection.x, selection.y));
		}
		// Once <HOST> has been typed over, a Tab traversal event must move the selection to the
		// next placeholder, <DBNAME>. doit starts true, as it does in a real traversal event.
		url.setText("jdbc:mysql://localhost:3306/<DBNAME>");
		Event tab = new Event();
		tab.detail = SWT.TRAVERSE_TAB_NEXT;
		tab.doit = true;
		url.notifyListeners(SWT.Traverse, tab);
		Point selection = url.getSelection();
		assertEquals("<DBNAME>", url.getText().substring(selection.x, selection.y));
	}

	@Test
	public void connectListsTablesAndViewsWithComments() throws Exception {
		Bench.chooseProject(view, "dbA");
		Bench.connectPostgres(view);
		assertEquals(0, Bench.dialogs.size());
		Table tables = Bench.table(view, "tables");
		List<String> names = Bench.column(tables, 0);
		assertTrue(names.containsAll(Arrays.asList("tb_dept", "tb_user", "tb_user_role", "v_user", "sysfunction")));
		assertEquals("用户", Bench.column(tables, 1).get(names.indexOf("tb_user")));
		assertEquals("用户视图", Bench.column(tables, 1).get(names.indexOf("v_user")));

		// the tables of the owner's schema, whoever is connected
		Connection conn = DBUtil.createConnection(view.getConfig().getDatabase());
		// This Database has a user id other than the one logged in, and the schema owner is passed
		// explicitly. It must yield the same names in the same order, so the listing follows the
		// owner argument and not the login user.
		Database other = new Database();
		other.setUserid("someone");
		List<String> owned = new ArrayList<String>();
		for (com.fenbetor.idt.model.ylzcbp.Table t : DBUtil.getTables(conn, other, "DRALATO"))
			owned.add(t.getName());
		// Closed before the comparison, so a failing assertion does not leave the connection open.
		conn.close();
		assertEquals(names, owned);
	}

	@Test
	public void enterInThePasswordBoxConnects() {
		Bench.chooseProject(view, "dbA");
		group().setDriver("org.postgresql.Driver");
		group().setUrl(Bench.DB_URL);
		group().setUser(Bench.DB_USER);
		group().setPassword("dralato");
		Text password = Bench.get(group(), "password");
		Event enter = new Event();
		enter.character = '\r';
		password.notifyListeners(SWT.KeyUp, enter);
		assertTrue(Bench.column(Bench.table(view, "tables"), 0).contains("tb_user"));
	}

	@Test
	public void importReadsHibernateConfigAndConnects() throws Exception {
		Bench.chooseProject(view, "dbA");
		Bench.click(Bench.button(Bench.root(view), "从项目导入"));
		assertEquals("org.postgresql.Driver", group().getDriver());
		assertEquals(Bench.DB_URL, group().getUrl());
		assertEquals(Bench.DB_USER, group().getUser());
		assertTrue(Bench.column(Bench.table(view, "tables"), 0).contains("tb_user"));

		// property names with the hibernate. prefix; then one without a password
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("dbA");
		String cfg = Bench.read(Bench.file(p, "src/hibernate.cfg.xml")).replace("name=\"connection.", "name=\"hibernate.connection.");
		// The list is cleared before the second import, so the following check can pass only if
		// that import connected again.
		Bench.table(view, "tables").removeAll();
		Bench.write(p, "src/hibernate.cfg.xml", cfg);
		Bench.click(Bench.button(Bench.root(view), "从项目导入"));
		assertTrue(Bench.column(Bench.table(view, "tables"), 0).contains("tb_user"));
		Bench.write(p, "src/hibernate.cfg.xml", cfg.replaceAll("<property name=\"hibernate.connection.password\">[^<]*</property>", ""));
		Bench.click(Bench.button(Bench.root(view), "从项目导入"));
		assertEquals("", group().getPassword());
		assertTrue(Bench.lastDialog().contains("数据库连接错误"));
	}

	@Test
	public void mysqlDriverConnectsToMariaDB() {
		Bench.chooseProject(view, "dbA");
		Bench.connect(view, "com.mysql.jdbc.Driver", "jdbc:mysql://localhost:3306/dralato", "dralato", "dralato");
		assertTrue(Bench.column(Bench.table(view, "tables"), 0).containsAll(Arrays.asList("tb_user", "v_user")));
	}

	@Test
	public void connectErrorsAreShown() {
		Bench.connect(view, "org.postgresql.Driver", Bench.DB_URL, Bench.DB_USER, "dralato");
		assertTrue(Bench.lastDialog().contains("请先选择项目。"));
		Bench.chooseProject(view, "dbA");
		Bench.connect(view, "org.postgresql.Driver", Bench.DB_URL, Bench.DB_USER, "wrong");
		assertTrue(Bench.lastDialog().contains("数据库连接错误"));
	}

	@Test
	public void tableColumnsAreListedMovedAndStoredInOrder() throws Exception {
		Bench.chooseProject(view, "dbA");
		Bench.connectPostgres(view);
		Table tables = Bench.table(view, "tables");
		Table src = Bench.table(view, "srcTable");
		Table dest = Bench.table(view, "destTable");
		Composite root = Bench.root(view);

		Bench.selectRow(tables, "tb_user_role");
		assertEquals(Arrays.asList("user_id", "role_code"), names(view.getConfig().getTable().getPrimaryKeyColumns()));

		Bench.selectRow(tables, "tb_user");
		assertEquals(Arrays.asList("user_id", "user_name", "dept_id", "birthday", "salary"), Bench.column(src, 0));
		// the foreign-key column has no comment
		assertEquals(Arrays.asList("用户编号", "用户名称", "", "出生日期", "工资"), Bench.column(src, 1));
		assertEquals(Arrays.asList("user_id"), names(view.getConfig().getTable().getPrimaryKeyColumns()));

		Bench.selectRow(src, "birthday");
		Bench.click(Bench.button(root, ">"));
		assertEquals(Arrays.asList("birthday"), Bench.column(dest, 0));
		Bench.click(Bench.button(root, ">>>"));
		assertEquals(0, src.getItemCount());
		Bench.selectRow(dest, "user_name");
		Bench.click(Bench.button(root, "<"));
		assertEquals(Arrays.asList("user_name"), Bench.column(src, 0));
		Bench.click(Bench.button(root, "<<<"));
		assertEquals(0, dest.getItemCount());
		// Every column is moved back to the destination, so the order checks below work on all
		// five columns.
		Bench.click(Bench.button(root, ">>>"));

		int salary = Bench.column(dest, 0).indexOf("salary");
		Bench.selectRow(dest, "salary");
		Bench.click(Bench.button(root, "∧"));
		assertEquals(salary - 1, Bench.column(dest, 0).indexOf("salary"));
		String top = Bench.column(dest, 0).get(0);
		Bench.selectRow(dest, top);
		Bench.click(Bench.button(root, "∨"));
		assertEquals(1, Bench.column(dest, 0).indexOf(top));
		List<String> order = Bench.column(dest, 0);

		// a generate button stores the chosen columns; the empty package stops it there
		Bench.click(Bench.button(root, "生成DAO"));
		// The stored selection must match the destination order exactly, so the ∧ and ∨ moves have
		// to reach the model and not just the widget.
		assertEquals(order, names(view.getConfig().getTable().getSelectedColumns()));
	}

	/**
	 * Maps columns to names in list order, so comparing with expected lists also checks the order.
	 */
	private static List<String> names(List<Column> columns) {
		List<String> list = new ArrayList<String>();
		for (Column c : columns)
			list.add(c.getName());
		return list;
	}
}
