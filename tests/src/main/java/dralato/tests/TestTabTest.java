/*
 * Drives the view's test tab through its widgets. Fields are added through a dialog, rows are
 * typed into table cells, and column headers open menus that rename, retype or delete a field.
 * Rows are then sent to a message channel, and the resulting dialogs and log files are checked.
 * setUp opens a fresh view on the second tab and tearDown closes it; the helpers share the view,
 * its test-data group and that group's table. The dialog helpers register a Bench answer before
 * clicking the button that opens the dialog.
 */
package dralato.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fenbetor.idt.util.ConfigUtil;

import dralato.YLZCBPView;
import dralato.test.BasicInfoGroup;
import dralato.test.ResultDataGroup;
import dralato.test.TestDataGroup;

/**
 * Test data, sending it to the AMF stand-in, and the test logs.
 */
public class TestTabTest {

	/**
	 * Goes into the basic-info form, and ConfigUtil derives log file paths from it together with a
	 * service ID, so the logs are read with this same value.
	 */
	private static final String CHANNEL = "http://localhost:8400/ylz/messagebroker/amf";

	private YLZCBPView view;

	private TestDataGroup data;

	private Table table;

	@Before
	public void setUp() throws Exception {
		Bench.reset();
		view = Bench.openView();
		// setSelection alone fires no selection listeners in SWT, so the click follows to let the
		// view react to the tab change before the group and table are fetched.
		view.getTabFolder().setSelection(1);
		Bench.click(view.getTabFolder());
		data = view.getTestManager().getTestDataGroup();
		table = data.getTable();
	}

	@After
	public void tearDown() {
		Bench.closeView();
	}

	/**
	 * Registers an answer that fills the first Text with the name, sets the first Combo to the
	 * type and presses OK. Only then is the add-field button clicked, because the dialog opens
	 * during that click.
	 */
	private void addField(String name, String type) {
		Bench.answer(shell -> {
			Bench.all(shell, Text.class, t -> true).get(0).setText(name);
			Combo types = Bench.all(shell, Combo.class, c -> true).get(0);
			types.setText(type);
			Bench.click(Bench.button(shell, "OK"));
		});
		Bench.click(Bench.button(data.getGroup(), "增加字段"));
	}

	/**
	 * Unlike addField, the answer reads the dialog's first read-only Text (its error line) after
	 * typing the name, then cancels so no field is added. The one-element array carries that text
	 * out of the lambda, which can only capture effectively final locals.
	 */
	private String refusedField(String name) {
		String[] error = new String[1];
		Bench.answer(shell -> {
			Bench.all(shell, Text.class, t -> true).get(0).setText(name);
			error[0] = Bench.all(shell, Text.class, t -> (t.getStyle() & SWT.READ_ONLY) != 0).get(0).getText().trim();
			Bench.click(Bench.button(shell, "Cancel"));
		});
		Bench.click(Bench.button(data.getGroup(), "增加字段"));
		return error[0];
	}

	/** Types a value into a cell the way a user does: a click, the text, then Enter. */
	private void typeCell(int row, int column, String value) {
		// Cell bounds have zero width until the table is laid out, and a mouse-down there would
		// miss the cell, so this polls for up to 10 seconds.
		Bench.waitUntil("the cell to be laid out", 10000, () -> table.getItem(row).getBounds(column).width > 0);
		Rectangle cell = table.getItem(row).getBounds(column);
		Event down = new Event();
		// Two pixels inside the cell's top-left corner lands within the cell rather than on its
		// edge; button 1 is the left button.
		down.x = cell.x + 2;
		down.y = cell.y + 2;
		down.button = 1;
		table.notifyListeners(SWT.MouseDown, down);
		// The mouse-down is expected to open an inline editor as a Text child of the table, and
		// the first such Text is taken as it.
		Text editor = Bench.all(table, Text.class, t -> true).get(0);
		editor.setText(value);
		Event enter = new Event();
		// A Traverse event with TRAVERSE_RETURN and doit set acts as the Enter key that commits
		// the value.
		enter.detail = SWT.TRAVERSE_RETURN;
		enter.doit = true;
		editor.notifyListeners(SWT.Traverse, enter);
		Bench.flush();
	}

	private void addRow(String... values) {
		Bench.click(Bench.button(data.getGroup(), "增加数据"));
		// The new row is the last one, and values fill columns from 0 in order, so addRow("a",
		// "b") edits cells (row, 0) and (row, 1).
		int row = table.getItemCount() - 1;
		for (int i = 0; i < values.length; i++)
			typeCell(row, i, values[i]);
	}

	private static String[] headers(Table table) {
		return Arrays.stream(table.getColumns()).map(TableColumn::getText).toArray(String[]::new);
	}

	/** Clicks a column header and chooses an item of its menu. */
	private void headerMenu(int column, String item) {
		Display display = table.getDisplay();
		// Sees every Show event on the display. When a Menu opens, it schedules the matching
		// item's Selection for later rather than firing it inside the click, then hides the menu
		// if it still exists.
		Listener shown = new Listener() {
			public void handleEvent(Event e) {
				if (!(e.widget instanceof Menu))
					return;
				Menu menu = (Menu) e.widget;
				display.asyncExec(() -> {
					for (MenuItem mi : menu.getItems())
						if (mi.getText().equals(item))
							mi.notifyListeners(SWT.Selection, new Event());
					if (!menu.isDisposed())
						menu.setVisible(false);
				});
			}
		};
		// the header menu opens on the active shell
		table.getShell().forceActive();
		Bench.waitUntil("an active shell", 10000, () -> display.getActiveShell() != null);
		// The filter lives only for this click and is removed in finally, so later menus are not
		// answered by it even when the click throws.
		display.addFilter(SWT.Show, shown);
		try {
			Bench.click(table.getColumn(column));
		} finally {
			display.removeFilter(SWT.Show, shown);
		}
	}

	@Test
	public void testDataIsEditedInTheTable() {
		addField("name", "java.lang.String");
		// Both a name already used and an empty name are refused, each with its own error line.
		assertEquals("字段名重复，请重新输入", refusedField("name"));
		assertEquals("请先输入字段名", refusedField(""));
		addField("birthday", "java.util.Date");
		assertEquals(Arrays.asList("name", "birthday"), Arrays.asList(headers(table)));

		// The second cell of each row takes either a full date or a year-month form, and the typed
		// text stays as entered.
		addRow("张三", "2020-01-02");
		addRow("李四", "2021-05");
		assertEquals(2, table.getItemCount());
		assertEquals("张三", table.getItem(0).getText(0));
		assertEquals("2021-05", table.getItem(1).getText(1));

		// Deleting the selected first row moves the second row to index 0.
		table.setSelection(0);
		Bench.click(Bench.button(data.getGroup(), "删除数据"));
		assertEquals(1, table.getItemCount());
		assertEquals("李四", table.getItem(0).getText(0));

		// Called before the menu item that renames the field, which takes the new name, username,
		// from this text.
		Bench.type("username");
		headerMenu(0, "修改字段名");
		assertEquals("username", table.getColumn(0).getText());
		Bench.answer(shell -> {
			Bench.all(shell, Combo.class, c -> true).get(0).setText("java.math.BigDecimal");
			Bench.click(Bench.button(shell, "OK"));
		});
		// After the second column is retyped to BigDecimal, typing 12.5 stores a BigDecimal in the
		// row's map under birthday.
		headerMenu(1, "修改数据类型");
		typeCell(0, 1, "12.5");
		assertEquals(java.math.BigDecimal.class, data.getDataList().get(0).get("birthday").getClass());
		// Deleting column 0 shifts birthday to index 0, and its cell keeps the text 12.5.
		headerMenu(0, "删除字段");
		assertEquals(Arrays.asList("birthday"), Arrays.asList(headers(table)));
		assertEquals("12.5", table.getItem(0).getText(0));

		// The new-test-data button clears both the columns and the rows.
		Bench.click(Bench.button(data.getGroup(), "新建测试数据"));
		assertEquals(0, table.getColumnCount());
		assertEquals(0, table.getItemCount());
	}

	private void fillBasicInfo(String serviceId, String target, String password) {
		BasicInfoGroup info = view.getTestManager().getBasicInfoGroup();
		((Text) Bench.get(info, "channelText")).setText(CHANNEL);
		((Text) Bench.get(info, "serviceIDText")).setText(serviceId);
		((Text) Bench.get(info, "targetText")).setText(target);
		((Text) Bench.get(info, "userText")).setText("admin");
		((Text) Bench.get(info, "passwdText")).setText(password);
	}

	private String send() {
		// The count from before the click lets waitForDialog return a dialog shown after the send,
		// not an earlier one.
		int before = Bench.dialogs.size();
		Bench.click(Bench.button(data.getGroup(), "发送数据"));
		return Bench.waitForDialog(before);
	}

	@Test
	public void sentRowsComeBackFromTheServiceAndEveryOutcomeIsLogged() throws Exception {
		// System.nanoTime gives each run its own target name.
		String target = "t" + System.nanoTime();
		File log = new File(ConfigUtil.getTestLogFilePath(CHANNEL, "UserAdd"));
		addField("name", "java.lang.String");
		addField("birthday", "java.util.Date");
		addField("month", "java.util.Date");
		addRow("张三", "2020-01-02", "2020-03");
		addRow("李四", "2021/05/06", "2021/07");

		fillBasicInfo("UserAdd", target, "admin");
		// Two rows were sent, so the reply reports two records processed.
		assertTrue(send().contains("UserAdd：处理了2条记录"));
		String logged = Bench.read(log);
		assertTrue(logged, logged.contains("字段名:birthday\t字段类型:java.util.Date") && logged.contains("信息:"));

		// a bad date is refused before anything is sent
		addRow("王五", "abc", "2020-01");
		// The length is taken before the send, so an unchanged length shows that nothing was
		// logged for the refused send.
		long length = log.length();
		assertTrue(send().contains("进行数据生成时产生错误"));
		assertEquals(length, log.length());

		fillBasicInfo("UserAdd", target, "wrong");
		// Removes the bad third row so only the two valid rows go with the wrong password.
		table.remove(2);
		assertTrue(send().contains("用户名或密码错误"));
		assertTrue(Bench.read(log).contains("错误:用户名或密码错误"));

		// no server behind the channel
		fillBasicInfo("UserAdd", target, "admin");
		String closed = "http://localhost:9/ylz/messagebroker/amf";
		((Text) Bench.get(view.getTestManager().getBasicInfoGroup(), "channelText")).setText(closed);
		assertTrue(send().contains("发送数据失败"));
		// The log path depends on the channel, so the failure is read from the closed channel's
		// own log file.
		assertTrue(Bench.read(new File(ConfigUtil.getTestLogFilePath(closed, "UserAdd"))).contains("失败:"));

		// With no rows and the UserQuery service, the send fills the result table. The wait is up
		// to 30 seconds for the two rows stored under the same target by the first send.
		Bench.click(Bench.button(data.getGroup(), "新建测试数据"));
		fillBasicInfo("UserQuery", target, "admin");
		ResultDataGroup result = view.getTestManager().getResultDataGroup();
		Table rows = Bench.get(result, "table");
		Bench.click(Bench.button(data.getGroup(), "发送数据"));
		Bench.waitUntil("the query result", 30000, () -> rows.getItemCount() == 2);
		String[] titles = headers(rows);
		// The month column is looked up by its header, and the month typed as 2020-03 is expected
		// back as a date on the first of March.
		int month = Arrays.asList(titles).indexOf("month");
		assertTrue(rows.getItem(0).getText(month), rows.getItem(0).getText(month).contains("Mar 01"));
		String queried = Bench.read(new File(ConfigUtil.getTestLogFilePath(CHANNEL, "UserQuery")));
		assertTrue(queried, queried.contains("接收数据数目: 2") && queried.contains("字段类型:java.util.Date"));
	}

	@Test
	public void testLogsAreListedShownAndCleared() throws Exception {
		// The log is written directly so known content can be listed and shown; mkdirs creates the
		// log folder if no earlier step did.
		File log = new File(ConfigUtil.getTestLogFilePath(CHANNEL, "LogCheck"));
		log.getParentFile().mkdirs();
		java.nio.file.Files.writeString(log.toPath(), "[2026-01-01 10:00:00]\n发送数据数目: 1\n");
		ResultDataGroup result = view.getTestManager().getResultDataGroup();
		TabFolder tabs = Bench.get(result, "tabFolder");
		// Index 1 is the log tab; the click is needed for the same reason as in setUp.
		tabs.setSelection(1);
		Bench.click(tabs);
		org.eclipse.swt.widgets.List list = Bench.get(result, "logList");
		assertTrue(Arrays.asList(list.getItems()).contains(log.getName()));
		// With no log selected, clearing shows no dialog, as the unchanged dialog count shows.
		Bench.click(Bench.button(tabs, "刷新日志列表"));
		list.deselectAll();
		int shown = Bench.dialogs.size();
		result.clearSelectedLogInfo();
		assertEquals(shown, Bench.dialogs.size());
		list.setSelection(list.indexOf(log.getName()));
		Bench.click(list);
		assertTrue(((Text) Bench.get(result, "logText")).getText().contains("发送数据数目: 1"));
		// Answers with OK the dialog that the clear button opens, so it is called before that
		// click.
		Bench.press("OK");
		Bench.click(Bench.button(tabs, "清空所选日志内容"));
		// Clearing empties the file to zero bytes and blanks the shown text.
		assertTrue(Bench.lastDialog().startsWith("清空日志"));
		assertEquals(0, log.length());
		assertEquals("", ((Text) Bench.get(result, "logText")).getText());
	}
}
