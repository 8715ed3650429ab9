/*
 * Lets the user build test input in an editable SWT table, where each column is a field with a
 * type name and each row is a record typed into cells. Three collections hold the structure:
 * fieldList fixes column order, typeMap maps field names to class names, and dataList holds rows
 * as maps of cell text. Cell edits live only in the table until backupDataFromTable copies them
 * into dataList by column position. Field and row operations change the collections, and
 * rebuildTable redraws columns and rows from them. getDataList turns each cell into an object of
 * its field's type and adds page and page-size values, ready to send.
 */
package dralato.test;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ColumnLayout;

import dralato.test.listeners.AddDataListener;
import dralato.test.listeners.AddFieldListener;
import dralato.test.listeners.ClearTableListener;
import dralato.test.listeners.EditTableListener;
import dralato.test.listeners.PopupMenuListener;
import dralato.test.listeners.RemoveDataListener;
import dralato.test.listeners.SendDataListener;
import dralato.util.TestManager;

public class TestDataGroup
{
	private Composite parent;
	
	private Table table;
	
	/**
	 * Position i in this list is column i in the table and cell i in each row.
	 */
	private java.util.List<String> fieldList; //字段名列表
	/**
	 * Each map's values are raw cell text; it matches the table only after backupDataFromTable has
	 * run.
	 */
	private java.util.List<Map> dataList; //测试数据，将是一条条排列的数据
	/**
	 * Values are fully qualified class names, which getDataList uses to convert cell text.
	 */
	private java.util.Map<String, String> typeMap; //字段名和对应类型映射表
	
	private Button addFieldBtn; //增加字段
	private Button newTestBtn; //新建测试数据
	private Button addDataBtn; //增加数据
	private Button removeDataBtn; //删除数据
	private Button sendTestBtn; //发送测试数据
	
	private Group group;
	
	private TestManager manager;
	
	/**
	 * Set by getDataList just before showMessage reads it.
	 */
	private String message; //过程中发生的错误信息
	
	private Composite paramComposite;
	private Text pageText;
	private Text pageSizeText;
	
	public TestDataGroup(Composite parent, TestManager manager)
	{
		this.parent = parent;
		this.manager = manager;
		this.fieldList = new ArrayList<String>();
		this.dataList = new ArrayList<Map>();
		this.typeMap = new HashMap<String, String>();
	}
	
	/**
	 * 删除字段
	 * @param fieldName 要删除的字段名称
	 */
	public void removeField(String fieldName)
	{
		// The backup reads the cells by position, so it runs while the field is still listed.
		this.backupDataFromTable();
		
		fieldList.remove(fieldName);
		typeMap.remove(fieldName);
		
		// With no fields left the rows carry no data, so they are dropped.
		if (fieldList.size() == 0)
		{
			dataList.clear();
		}
		
		if (dataList.size() <= 0)
		{ //如果还没有已有的数据时，不需要还原之前的数据
			return;
		}
		
		for (Map<String, String> map : dataList)
		{
			// Every backed-up row loses the removed key, keeping the row maps in step with
			// fieldList.
			map.remove(fieldName);
		}
	}
	
	/**
	 * 添加新的字段
	 * @param fieldName 字段名称
	 * @param type 字段类型
	 */
	public void addField(String fieldName, String type)
	{
		fieldList.add(fieldName);
		typeMap.put(fieldName, type);
		
		// The field is appended before the backup, so it takes the last position; the loop below
		// then sets it to an empty string in every row.
		this.backupDataFromTable(); //从表格中获得之前输入的数据
		
		if (dataList.size() <= 0)
		{ //如果还没有已有的数据时，不需要还原之前的数据
			return;
		}
		
		for (Map<String, String> map : dataList)
		{
			map.put(fieldName, ""); //将新字段通知到所有记录
		}		
	}
	
	/**
	 * 更改指定字段的数据类型
	 * @param field 字段名称
	 * @param type 新的字段类型
	 */
	public void changeFieldType(String field, String type)
	{
		typeMap.remove(field);
		typeMap.put(field, type);
	}
	
	/**
	 * 更改字段名称
	 * @param oldValue 旧字段名称
	 * @param newValue 新字段名称
	 */
	public void changeFieldName(String oldValue, String newValue)
	{
		//更改字段列表中的字段名
		int size = fieldList.size();
		// Only the first matching name is replaced, and the column keeps its position.
		for (int i = 0; i < size; i++)
		{
			if (fieldList.get(i).equals(oldValue))
			{
				fieldList.set(i, newValue);
				break;
			}
		}
		
		//更改字段类型映射表
		String type = typeMap.get(oldValue);
		typeMap.remove(oldValue);
		typeMap.put(newValue, type);
		
		if (dataList.size() <= 0)
		{ //如果还没有已有的数据时，就完成了任务
			return;
		}		

		//更改数据列表中的字段名
		for (Map<String, String> map : dataList)
		{
			// Each row's value moves from the old key to the new one, so resetData finds it under
			// the renamed column.
			String value = map.get(oldValue);
			map.remove(oldValue);
			map.put(newValue, value);
		}
	}
	
	/**
	 * 重构表格，主要在字段上动了手脚后触发此事件，将恢复动手脚后还保留的数据，并保持新的一致数据结构的显示
	 */
	public void rebuildTable()
	{
		// The row count is read before the rows are removed; selecting that index afterwards
		// points just past the old rows, so 3 old rows plus one added by addData select index 3,
		// the new row.
		int count = table.getItemCount();
		
		// Columns are removed, then items, then columns are rebuilt from fieldList, so the table's
		// column order always follows fieldList.
		removeAllField(); //只是把界面上显示的字段和内容清除，而不是清空所有内部集合
		
		removeAllData();
		
		resetField();
		
		if (dataList.size() <= 0)
		{
			//如果没有现成的数据可供恢复，则清除之前的设定即可
			return;
		}
		
		resetData();
		
		table.select(count);
	}
	
	/**
	 * 清除所有字段
	 */
	private void removeAllField()
	{
		TableColumn[] columns = table.getColumns();
		int count = columns.length;
		
		if (count <= 0)
		{
			return;
		}
		
		for (int i = 0; i < columns.length; i++)
		{
			columns[i].dispose();
		}
	}

	/**
	 * 获取表格中的字段和数据，以便于在表格重建时用于恢复原数据之用
	 */
	private void backupDataFromTable()
	{
		// Cells are read by position, so cell i is stored under fieldList.get(i).
		TableItem[] items = table.getItems(); //获取表格内的所有数据项
		int count = items.length;
		if (count <= 0)
		{ //如果表格中没有
			// An empty table leaves dataList unchanged, so a row prepared by addData but not yet
			// drawn is kept.
			return;
		}
		
		// Clearing first makes dataList a mirror of the table's current rows.
		dataList.clear(); //先清空原有数据
		
		for (int i = 0; i < count; i++)
		{ //每行记录逐个遍历
			int index = 0;
			Map<String, String> map = new HashMap<String, String>();
			for (String name : fieldList)
			{
				map.put(name, items[i].getText(index++));
			}
			dataList.add(map);
		}
	}
	
	/**
	 * 清除所有数据内容
	 */
	private void removeAllData()
	{
		table.removeAll();
	}

	/**
	 * 恢复原字段名称
	 */
	private void resetField()
	{
		for (String name : fieldList)
		{
			TableColumn column = new TableColumn(table, SWT.CENTER);
			column.setText(name);
			column.setWidth(200);
			
			// Each column gets its own PopupMenuListener tied to this group and that column.
			PopupMenuListener listener = new PopupMenuListener(this, column);
			column.addSelectionListener(listener);
		}
	}

	/**
	 * 恢复原数据内容
	 */
	private void resetData()
	{
		for (Map<String, String> map : dataList)
		{
			int count = 0;
			TableItem item = new TableItem(table, SWT.None);
			for (String name : fieldList)
			{
				String value = map.get(name);
				// Values are written in fieldList order, the same order backupDataFromTable reads
				// them.
				item.setText(count++, value);
			}
		}
	}
	
	/**
	 * 新增一行数据
	 */
	public void addData()
	{
		// The backup runs first so typed cells are kept. The new row is only added to dataList and
		// appears when rebuildTable runs.
		this.backupDataFromTable(); //把表格内的数据记录下来
		if (fieldList.size() <= 0)
		{ //需要有字段，才需要新建数据，否则没有字段对话体现不出数据
			return;
		}
		prepareNewData();
	}

	/**
	 * 准备要增加的数据，主要是把字段名称加入到对应数据的Map中
	 */
	private void prepareNewData()
	{
		// The new row holds every current field, each with an empty string.
		Map<String, String> map = new HashMap<String, String>();
		for (String field : fieldList)
		{
			map.put(field, "");
		}
		dataList.add(map);
	}
	
	
	/**
	 * 删除表格内容，包括所有字段和数据，同时把内部保存的字段名称列表和数据列表都清空
	 */
	public void clearTable()
	{
		removeAllField();
		removeAllData();
		
		// All three collections are emptied together with the widgets, so the next field added
		// starts a fresh structure.
		fieldList.clear();
		dataList.clear();
		typeMap.clear();
	}
	
	/**
	 * 删除数据
	 */
	public void removeData()
	{
		int[] selectedIndices = table.getSelectionIndices();
		// The same indices taken from the table are used to trim dataList, which relies on
		// dataList being in table order.
		table.remove(selectedIndices);
		int count = selectedIndices.length - 1;
		for (int i = count; i >= 0; i--)
		{ //倒序删除，避免前面的删除使后面的索引错位
			dataList.remove(selectedIndices[i]);
		}
	}
	
	public Table getTable()
	{
		return table;
	}

	public Group getGroup()
	{
		return group;
	}
	
	/**
	 * 获得要查询的页面
	 */
	public String getPage()
	{
		String str = pageText.getText();
		if (str == null || str.equals(""))
		{
			// Blank input falls back to page 1, the value the field starts with.
			str = "1";
		}
		return str;
	}
	
	/**
	 * 获得页面上展示的数据行数
	 */
	public String getPageSize()
	{
		String str = pageSizeText.getText();
		if (str == null || str.equals(""))
		{
			// Blank input falls back to 10 rows, the value the field starts with.
			str = "10";
		}
		return str;
	}
	
	public void buildGroup(FormData data)
	{
		group = new Group(parent, SWT.NONE);
		group.setText("测试数据");
		group.setLayout(new FormLayout());
		group.setLayoutData(data);
		
		addTable();
		addAdditionalGroup();
		addButtons();
	}

	/**
	 * 添加测试数据表格，鼠标按下时由EditTableListener处理编辑
	 */
	private void addTable()
	{
		// SWT.MULTI lets several rows be selected at once for removeData.
		table = new Table(group, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		
		FormData data = new FormData();
		data.left = new FormAttachment(group, 10);
		// The right edge sits 320 pixels in from the group's right edge, leaving room for the
		// parameter panel, which spans from -310 to -10.
		data.right = new FormAttachment(100, -320);
		data.top = new FormAttachment(group, 10);
		data.bottom = new FormAttachment(100, -35);
		table.setLayoutData(data);
		
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		EditTableListener listener = new EditTableListener(table);
		table.addListener(SWT.MouseDown, listener);
	}
	
	private void addAdditionalGroup()
	{
		paramComposite = new Composite(group, SWT.NONE);
		paramComposite.setToolTipText("附加参数是在测试查询模块时使用，如果使用了PageQueryUtil.queryBySql()方法，要用page来指定第几页，pageSize来指定每页多少行数据。");
		FormData data = new FormData();
		data.top = new FormAttachment(group, 10);
		data.bottom = new FormAttachment(100, -35);
		data.left = new FormAttachment(100, -310);
		data.right = new FormAttachment(100, -10);
		paramComposite.setLayoutData(data);
		
		ColumnLayout columnLayout = new ColumnLayout();
		// At most two columns, so the three labels from addInfoLabel and the three controls from
		// addText can sit side by side.
		columnLayout.maxNumColumns = 2;
		paramComposite.setLayout(columnLayout);
		
		this.addInfoLabel();
		this.addText();
	}
	
	/**
	 * 添加附加参数表题和字段名
	 */
	private void addInfoLabel()
	{
		Label label = new Label(paramComposite, SWT.NONE);
		label.setText("附加参数:");

		Label pageLabel = new Label(paramComposite, SWT.NONE);
		pageLabel.setText("page:");
		
		Label pageSizeLabel = new Label(paramComposite, SWT.NONE);
		pageSizeLabel.setText("pageSize:");		
	}
	
	/**
	 * 添加表格中输入框
	 */
	private void addText()
	{
		// A blank placeholder across from the heading label, so each text box lines up with its
		// own label.
		new Label(paramComposite, SWT.NONE);
	
		pageText = new Text(paramComposite, SWT.BORDER);
		pageText.setText("1");
		
		pageSizeText = new Text(paramComposite, SWT.BORDER);
		pageSizeText.setText("10");
	}
	
	private void addButtons()
	{
		addFieldButtons(group);
		addDataButtons(group);
		addSendButton(group);
	}
	
	/**
	 * 添加字段相关的功能按钮：新建测试数据、增加字段按钮
	 * @param group
	 */
	private void addFieldButtons(Group group)
	{
		newTestBtn = new Button(group, SWT.PUSH);
		newTestBtn.setText("新建测试数据");
		
		// The five buttons share a 25-pixel strip 5 pixels above the bottom, and each takes a
		// fifth of the width: 0–20%, 20–40%, 40–60%, 60–80% and 80–100%.
		FormData data = new FormData();
		data.left = new FormAttachment(group, 10);
		data.right = new FormAttachment(20, -5);
		data.top = new FormAttachment(100, -30);
		data.bottom = new FormAttachment(100, -5);
		newTestBtn.setLayoutData(data);
		newTestBtn.addListener(SWT.Selection, new ClearTableListener(this));
		
		addFieldBtn = new Button(group, SWT.PUSH);
		addFieldBtn.setText("增加字段");
	
		data = new FormData();
		data.left = new FormAttachment(20, 5);
		data.right = new FormAttachment(40, -5);
		data.top = new FormAttachment(100, -30);
		data.bottom = new FormAttachment(100, -5);
		addFieldBtn.setLayoutData(data);
		addFieldBtn.addListener(SWT.Selection, new AddFieldListener(this));
	}
	
	/**
	 * 添加数据相关的功能按钮：增加数据、删除数据
	 * @param group
	 */
	private void addDataButtons(Group group)
	{
		addDataBtn = new Button(group, SWT.PUSH);
		addDataBtn.setText("增加数据");
		
		FormData data = new FormData();
		data.left = new FormAttachment(40, 5);
		data.right = new FormAttachment(60, -5);
		data.top = new FormAttachment(100, -30);
		data.bottom = new FormAttachment(100, -5);
		addDataBtn.setLayoutData(data);
		addDataBtn.addListener(SWT.Selection, new AddDataListener(this));
		
		removeDataBtn = new Button(group, SWT.PUSH);
		removeDataBtn.setText("删除数据");
		
		data = new FormData();
		data.left = new FormAttachment(60, 5);
		data.right = new FormAttachment(80, -5);
		data.top = new FormAttachment(100, -30);
		data.bottom = new FormAttachment(100, -5);
		removeDataBtn.setLayoutData(data);
		removeDataBtn.addListener(SWT.Selection, new RemoveDataListener(this));
	}
	
	/**
	 * 添加发送数据相关的功能按钮
	 * @param group
	 */
	private void addSendButton(Group group)
	{
		sendTestBtn = new Button(group, SWT.PUSH);
		sendTestBtn.setText("发送数据");
		
		FormData data = new FormData();
		data.left = new FormAttachment(80, 5);
		data.right = new FormAttachment(100, -10);
		data.top = new FormAttachment(100, -30);
		data.bottom = new FormAttachment(100, -5);
		sendTestBtn.setLayoutData(data);
		// Sending is handled by a listener built on the TestManager, not on this group.
		sendTestBtn.addListener(SWT.Selection, new SendDataListener(manager));
	}
	
	private void showMessage()
	{
		StringBuffer sb = new StringBuffer("进行数据生成时产生错误：\n");
		sb.append(message);
		sb.append("\n请更正后重新发送");
		
		MessageDialog.openError(parent.getShell(), "错误", new String(sb));
	}
	
	/**
	 * 将表格当前输入数据加入到Map中
	 */
	public java.util.List<Map> getDataList()
	{
		// The backup runs first, so rows that were typed but not yet stored are included.
		this.backupDataFromTable();
		
		java.util.List<Map> list = new ArrayList<Map>();
		
		if (dataList.size() > 0)
		{ //有数据时，才放到Map中参与通信传递；如果没有数据意味着是不需要的
			try
			{
				for (Map<String, String> map : dataList)
				{
					Map newMap = new HashMap();
					Set<Map.Entry<String, String>> set = map.entrySet();
					for (Map.Entry<String, String> entry : set)
					{
						String field = entry.getKey();
						String className = typeMap.get(field);
						String data = entry.getValue();
						
						Object obj = null;
						
						if (className.equals("java.util.Date"))
						{ //对日期特殊处理
							// Slashes become dashes, so yyyy/MM is read like yyyy-MM. Up to seven
							// characters is parsed with the month pattern, where the day defaults
							// to the first. Longer values need a full yyyy-MM-dd date.
							data = data.replaceAll("/", "-");
							if (data.length() <= 7)
							{ //小于等于7时认为是用户只指定了year-month
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
								obj = format.parse(data);
							}
							else
							{
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
								obj = format.parse(data);
							}
						}
						else
						{ //其它类型
							// Any other type needs a public constructor that takes one String; for
							// example, type java.lang.Integer with cell text 42 gives the Integer
							// 42.
							Class clazz =Class.forName(className);
							Constructor con = clazz.getConstructor(String.class);
							obj = con.newInstance(data);
						}
						newMap.put(field, obj);
					}
					
					list.add(newMap);
				}
			}
			catch (ParseException e)
			{
				// Any conversion failure stops the whole batch: the reason is shown in a dialog
				// and null is returned instead of a partial list.
				e.printStackTrace(System.err);
				this.message = e.getMessage();
				this.showMessage();
				return null;
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace(System.err);
				this.message = e.getMessage();
				this.showMessage();
				return null;
			}
			catch (SecurityException e)
			{
				e.printStackTrace(System.err);
				this.message = e.getMessage();
				this.showMessage();
				return null;
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace(System.err);
				this.message = e.getMessage();
				this.showMessage();
				return null;
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace(System.err);
				this.message = e.getMessage();
				this.showMessage();
				return null;
			}
			catch (InstantiationException e)
			{
				e.printStackTrace(System.err);
				this.message = e.getMessage();
				this.showMessage();
				return null;
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace(System.err);
				this.message = e.getMessage();
				this.showMessage();
				return null;
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace(System.err);
				// The constructor's own exception is unwrapped, so the dialog shows its message,
				// such as the NumberFormatException text for non-numeric Integer input.
				this.message = e.getTargetException().getMessage();
				this.showMessage();
				return null;
			}
		}
		
		// The keys are page and pagesize, with a lower-case s. When there are two or more rows,
		// neither key is added.
		if (list.size() == 0)
		{ //如果没有数据，则至少给一条空的key-value数据项，以便把附加参数传递到服务端
			Map paramMap = new HashMap();
			paramMap.put("page", this.getPage());
			paramMap.put("pagesize", this.getPageSize());
			list.add(paramMap);
		}
		else if (list.size() == 1)
		{ //只有一条时，把附加参数加入到这条数据中
			Map paramMap = list.get(0);
			// Clearing and re-adding leaves the same single map. Any page or pagesize field
			// already in that row is overwritten.
			list.clear();
			paramMap.put("page", this.getPage());
			paramMap.put("pagesize", this.getPageSize());
			list.add(paramMap);
		}
		
		return list;
	}
}
