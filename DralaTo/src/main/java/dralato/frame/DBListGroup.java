/*
 * Drives the table and field selection panel: a single-select list of tables and views read from
 * the configured database, plus two four-column tables of fields not yet chosen and chosen, with
 * move buttons between them. setTableList fills the table list. Choosing a table loads its fields
 * and primary keys into the left table and stores a new table model in the config's module.
 * getSelectedColumns turns the right table back into Column objects. Each database read opens a
 * fresh connection through openConnection and closes it right after, so conn is normally null
 * between calls. Both buildTableList and buildSelectedList must run before setTableList or any
 * selection, since the selection handler clears srcTable and destTable.
 */
package dralato.frame;

import com.fenbetor.idt.model.ylzcbp.Column;
import com.fenbetor.idt.model.ylzcbp.Config;
import com.fenbetor.idt.model.ylzcbp.Module;
import com.fenbetor.idt.util.DBUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import dralato.YLZCBPView;
import dralato.frame.listeners.DBMoveListener;
import dralato.frame.listeners.ItemMoveListener;

/**
 * “表、视图”Composite.
 * 
 */
public class DBListGroup { // "表、视图"Composite.
	private Table tables; // "表、视图"列表控件.
	private Table srcTable; // “未选属性”表格
	private Table destTable; // “已选属性”表格

	/**
	 * Shared by openConnection, getConnection, closeConnection and the reads in setTableList and
	 * the selection handler; null while no connection is held.
	 */
	private Connection conn;

	private YLZCBPView master;
	private Composite parent;

	public DBListGroup(Composite parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;
	}

	/**
	 * 关闭连接.
	 */
	public void closeConnection() {
		// A connection that never opened has nothing to close. conn is cleared only when close
		// succeeds; if close throws, the old object is kept and the error is just printed.
		if (conn == null)
			return;
		try {
			conn.close();
			conn = null;
		} catch (SQLException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * 获取数据库连接对象.
	 */
	public Connection getConnection() {
		// Opens lazily, but can still return null: openConnection only prints a failure and leaves
		// conn unset.
		if (conn == null)
			openConnection();
		return conn;
	}

	/**
	 * 创建数据库连接.
	 */
	public void openConnection() {
		// Any held connection is closed first, so at most one is held at a time. If that close
		// throws, the old connection stays in conn and no new one is made; if creating the new one
		// throws, conn stays null. The settings are read from the view's config on every call, so
		// edited database settings apply at the next open.
		try {
			if (conn != null) {
				conn.close();
				conn = null;
			}
			conn = DBUtil.createConnection(this.master.getConfig().getDatabase());
		} catch (SQLException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * 删除所有表(删除“表、视图”表格的所有项).
	 */
	public void removeAllTable() {
		tables.removeAll();
	}

	/**
	 * 获取当前选中的表.
	 */
	public TableItem[] getSelectedTable() {
		return tables.getSelection();
	}

	/**
	 * 获取所选字段信息.
	 */
	public List<Column> getSelectedColumns() {
		// 遍历“已选字段”
		TableItem[] items = destTable.getItems();
		List<Column> list = new ArrayList<Column>();
		// index is the row's 0-based position in the chosen list: rows [ID, NAME] give ID 0 and
		// NAME 1, so reordering rows with ∧ or ∨ changes the indices.
		int index = 0;
		for (TableItem item : items) {
			Column column = new Column();
			// Cells 0 to 3 hold name, comment, type and length; this order must match listColumns,
			// the selection handler and the four columns built in buildSelectedList.
			column.setName(item.getText(0));
			column.setComment(item.getText(1));
			column.setType(item.getText(2));
			column.setLength(item.getText(3));
			column.setIndex(index++);
			list.add(column);
		}
		return list;
	}

	/*------------设置各个组件focus获取--------------*/
	public void tableFocus() {
		tables.setFocus();
	}

	public void srcTableFocus() {
		srcTable.setFocus();
	}

	public void destTableFocus() {
		destTable.setFocus();
	}

	public void setTableList(boolean selected) {
		Config config = this.master.getConfig();
		// The user id, upper-cased, is used as the schema owner for the lookup, here and in the
		// selection handler.
		String owner = config.getDatabase().getUserid().toUpperCase();

		// 重新打开数据库连接
		openConnection();
		// A connection is opened just for this read and closed right after it, whether or not the
		// read returned a list.
		List<com.fenbetor.idt.model.ylzcbp.Table> tbs = DBUtil.getTables(conn, config.getDatabase(), owner);
		// 关闭数据库连接
		closeConnection();
		// No table list when the database could not be reached or read.
		if (tbs == null) {
			MessageDialog.openError(parent.getShell(), "错误", "数据库连接错误");
			return;
		}

		// 获取配置文件中存储的表名.
		com.fenbetor.idt.model.ylzcbp.Table table = config.getTable();
		String selectTableName = "";
		if (table != null)
			selectTableName = config.getTable().getName();
		// Defaults to row 0. The loop overwrites it at every case-insensitive match of the saved
		// name, so the last match wins: rows [ORDERS, USERS] with saved name "users" give 1.
		// Selection happens only when selected is true and the config holds a table, and if no row
		// matches, row 0 is selected.
		int selectTable = 0;

		// 构造表格信息
		this.tables.removeAll();
		for (int i = 0; i < tbs.size(); i++) {
			TableItem item = new TableItem(this.tables, SWT.NONE);
			String name = tbs.get(i).getName();
			String comment = tbs.get(i).getComment();
			item.setText(0, name);
			item.setText(1, comment);
			if (name.equalsIgnoreCase(selectTableName))
				selectTable = i;
		}

		// 选中上次编译的表
		if (selected && table != null)
			this.tables.select(selectTable);
	}

	/**
	 * “表、视图”表格设计.
	 * 
	 */
	public void buildTableList(FormData formData) {
		// FillLayout makes the table list fill the whole group; the list shows only name and
		// comment, 100 and 150 px wide.
		Group group = new Group(parent, SWT.NONE);
		group.setText("表、视图");
		group.setLayout(new FillLayout());
		group.setLayoutData(formData);

		// SINGLE selection, so the handler below reads only items[0].
		tables = new Table(group, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		tables.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) { // “选择改变”监听事件
				// 清空“未选字段”列表
				srcTable.removeAll();
				// 清空“已选字段”列表
				destTable.removeAll();

				// 获取所选表、视图
				TableItem[] items = tables.getSelection();
				Config config = master.getConfig();
				Module m = config.getModule();
				// Every selection replaces the module's table with a new model built from the
				// chosen row. Both field lists were just emptied, so fields chosen for the
				// previous table are discarded.
				com.fenbetor.idt.model.ylzcbp.Table tb = new com.fenbetor.idt.model.ylzcbp.Table();
				String tableName = items[0].getText(0);
				tb.setName(tableName);
				tb.setComment(items[0].getText(1));

				// 获取连接，查询主键.
				openConnection();

				String owner = master.getConfig().getDatabase().getUserid().toUpperCase();
				// Primary keys and columns are read over the same connection, which is closed
				// before the rows below are built.
				List<String> primarykeys = DBUtil.getPrimarykeys(conn, items[0].getText(0), owner);

				// 获取字段.
				List<Column> columns = DBUtil.getColumns(conn, items[0].getText(0), owner);

				// 关闭连接
				closeConnection();

				for (Column c : columns) {
					TableItem item = new TableItem(srcTable, SWT.NONE);
					// Type and length go into the hidden third and fourth cells, so moving rows
					// between tables keeps them.
					item.setText(new String[] {c.getName(), c.getComment(), c.getType(), c.getLength() });
				}
				tb.setColumns(columns);
				tb.setPrimaryKeyColumnsByString(primarykeys);

				m.setTable(tb);
			}
		});
		tables.setLinesVisible(true);
		tables.setHeaderVisible(true);
		TableColumn column = new TableColumn(tables, SWT.NONE);
		column.setWidth(100);
		column.setText("表、视图名称");

		// "说明"Column of "表、视图”表格
		TableColumn column2 = new TableColumn(tables, SWT.NONE);
		column2.setWidth(150);
		column2.setText("说明");
	}

	/**
	 * “字段选择”表格设计.
	 * 
	 */
	public void buildSelectedList(FormData formData) {
		// srcTable spans from the left edge to 45% of the group width, and destTable starts 60 px
		// right of that 45% line. This leaves a gutter for the 40 px wide buttons, each placed 10
		// px right of srcTable.
		Group group = new Group(parent, SWT.NONE);
		group.setText("字段选择");
		group.setLayout(new FormLayout());
		group.setLayoutData(formData);

		srcTable = new Table(group, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		srcTable.setLinesVisible(true);
		srcTable.setHeaderVisible(true);
		formData = new FormData();
		formData.top = new FormAttachment(group, 0);
		formData.left = new FormAttachment(group, 0);
		formData.bottom = new FormAttachment(100, 0);
		formData.right = new FormAttachment(45);
		srcTable.setLayoutData(formData);

		// “字段名”Column
		TableColumn column = new TableColumn(srcTable, SWT.NONE);
		column.setWidth(80);
		column.setText("字段名");

		// “说明”Column of srcTable(“未选字段”表格)
		TableColumn column2 = new TableColumn(srcTable, SWT.NONE);
		column2.setWidth(109);
		column2.setText("说明");

		// “未选字段”List的Column:“字段”type
		TableColumn column3 = new TableColumn(srcTable, SWT.NONE);
		// Width 0 with resizing off hides type and length from the user while each row still
		// stores them.
		column3.setWidth(0);
		column3.setText("类型");
		column3.setResizable(false);
		// “未选字段”List的Column:“字段”length
		TableColumn column4 = new TableColumn(srcTable, SWT.NONE);
		column4.setWidth(0);
		column4.setText("长度");
		column4.setResizable(false);

		// "已选字段“表格
		destTable = new Table(group, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		destTable.setLinesVisible(true);
		destTable.setHeaderVisible(true);
		formData = new FormData();
		formData.top = new FormAttachment(group, 0);
		formData.left = new FormAttachment(45, 60);
		formData.bottom = new FormAttachment(100, 0);
		formData.right = new FormAttachment(100, 0);
		destTable.setLayoutData(formData);

		// “字段名”Column of "已选字段”表格
		TableColumn destColumn1 = new TableColumn(destTable, SWT.NONE);
		destColumn1.setWidth(81);
		destColumn1.setText("字段名");

		// “说明”Column
		TableColumn destColumn2 = new TableColumn(destTable, SWT.NONE);
		destColumn2.setWidth(104);
		destColumn2.setText("说明");

		// 已选字段”表格的“字段”Type
		TableColumn destColumn3 = new TableColumn(destTable, SWT.NONE);
		destColumn3.setWidth(0);
		destColumn3.setText("类型");
		destColumn3.setResizable(false);
		// “已选字段”表格的“字段”Length
		TableColumn destColumn4 = new TableColumn(destTable, SWT.NONE);
		destColumn4.setWidth(0);
		destColumn4.setText("长度");
		destColumn4.setResizable(false);

		// One DBMoveListener instance serves all four transfer buttons and one ItemMoveListener
		// both ∧ and ∨; both listeners hold destTable and the view.
		DBMoveListener dbMoveList = new DBMoveListener(srcTable, destTable, master);
		ItemMoveListener itemMoveList = new ItemMoveListener(destTable, master);

		Button btn = new Button(group, SWT.NONE);
		btn.setText("∧");
		formData = new FormData();
		// Buttons sit at 5%, 20%, 35%, 50%, 65% and 80% of the group height: ∧, >>>, >, <, <<<, ∨
		// from top to bottom.
		formData.top = new FormAttachment(5);
		formData.left = new FormAttachment(srcTable, 10);
		formData.width = 40;
		btn.setLayoutData(formData);
		btn.addSelectionListener(itemMoveList);

		// ">>>"按钮
		btn = new Button(group, SWT.NONE);
		formData = new FormData();
		formData.top = new FormAttachment(20);
		formData.left = new FormAttachment(srcTable, 10);
		formData.width = 40;
		btn.setLayoutData(formData);
		btn.addSelectionListener(dbMoveList);
		btn.setText(">>>");

		// ">"按钮
		btn = new Button(group, SWT.NONE);
		formData = new FormData();
		formData.top = new FormAttachment(35);
		formData.left = new FormAttachment(srcTable, 10);
		formData.width = 40;
		btn.setLayoutData(formData);
		btn.addSelectionListener(dbMoveList);
		btn.setText(">");

		// "<"按钮
		btn = new Button(group, SWT.NONE);
		formData = new FormData();
		formData.top = new FormAttachment(50);
		formData.left = new FormAttachment(srcTable, 10);
		formData.width = 40;
		btn.setLayoutData(formData);
		btn.addSelectionListener(dbMoveList);
		btn.setText("<");

		// "<<<"按钮
		btn = new Button(group, SWT.NONE);
		formData = new FormData();
		formData.top = new FormAttachment(65);
		formData.left = new FormAttachment(srcTable, 10);
		formData.width = 40;
		btn.setLayoutData(formData);
		btn.addSelectionListener(dbMoveList);
		btn.setText("<<<");

		btn = new Button(group, SWT.NONE);
		btn.setText("∨");
		formData = new FormData();
		formData.top = new FormAttachment(80);
		formData.left = new FormAttachment(srcTable, 10);
		formData.width = 40;
		btn.setLayoutData(formData);
		btn.addSelectionListener(itemMoveList);
	}

	/**
	 * 配置文件中，配置已选字段信息.
	 */
	public void listSelectedColumn(List<Column> columns) {
		// Restores saved choices: afterwards the right table shows exactly the given columns, in
		// list order.
		listColumns(columns, this.destTable);
	}

	/**
	 * 配置文件中，配置未选字段信息.
	 */
	public void listNotSelectedColumn(List<Column> columns) {
		listColumns(columns, this.srcTable);
	}

	/**
	 * 配置文件中，选择/未选择字段信息.
	 */
	private void listColumns(List<Column> columns, Table dist) {
		// Clearing first makes the table show exactly the given list, in its order, with nothing
		// left over from earlier calls.
		dist.removeAll();
		for (Column column : columns) {
			TableItem item = new TableItem(dist, SWT.NONE);
			item.setText(0, column.getName());
			item.setText(1, column.getComment());
			item.setText(2, column.getType());
			item.setText(3, column.getLength());
		}
	}
}
