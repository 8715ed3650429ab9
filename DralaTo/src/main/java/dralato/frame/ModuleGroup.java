/*
 * Builds the module panel: an outer group holding a titled list group with a four-column
 * single-selection table, a search field with its button, and add and delete buttons.
 * buildModuleGroup must run first, since it creates the table that getDetail and listModules read.
 * The search, load and add/delete listeners all receive that same table, so the rows filled by
 * listModules are the rows they act on.
 */
package dralato.frame;

import com.fenbetor.idt.model.ylzcbp.Module;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import dralato.YLZCBPView;
import dralato.frame.listeners.LoadModuleListener;
import dralato.frame.listeners.ModuleOperatingListener;
import dralato.frame.listeners.SearchListener;

public class ModuleGroup {

	private Text searchText;
	
	private Table table;

	private Group group;
	
	private Composite parent;
	
	private YLZCBPView master;
	
	private SearchListener searchListener;
	
	private ModuleOperatingListener moduleOperatingListener;
	
	public ModuleGroup(Composite parent, YLZCBPView master){
		this.parent = parent;
		this.master = master;
	}

	/**
	 * Column 0 of the selected row; each column index follows the order in which buildTopComposite
	 * adds the columns.
	 */
	public String getName() {
		return this.getDetail(0);

	}

	public String getDesc() {
		return this.getDetail(1);
	}

	public String getAuthor() {
		return this.getDetail(2);
	}

	public String getEmail() {
		return this.getDetail(3);
	}

	/**
	 * 获取选中行的指定列值
	 * 
	 * @param i --- 列索引号
	 * @return --- String 值，未选中时为null
	 */
	public String getDetail(int i) {
		// The table is created with SWT.SINGLE, so the selection holds at most one row and item[0]
		// is that row.
		TableItem item[] = table.getSelection();
		if (item.length == 0) {
			return null;
		}
		return item[0].getText(i);
	}

	public Group getGroup(){
		return group;
	}
	
	/**
	 * The caller's FormData places the outer group. The parameter is then reused for the inner
	 * list group, which runs from 10 pixels in to 30% of the width minus 10, so its right edge
	 * sits at 290 pixels in a 1000-pixel group.
	 */
	public void buildModuleGroup(FormData fd) {
		this.group = new Group(parent, SWT.NONE);
		group.setText("业务模块");
		FormLayout formLayout = new FormLayout();
		group.setLayout(formLayout);
		group.setLayoutData(fd);
		
		Group topComp= new Group(group, SWT.NONE);
		fd = new FormData();
		fd.top = new FormAttachment(group, 10);
		fd.bottom = new FormAttachment (100, -10);
		fd.left = new FormAttachment(0,10);
		fd.right = new FormAttachment(30, -10);
		topComp.setLayout(new FormLayout());
		topComp.setLayoutData(fd);
		topComp.setText("模块列表");
		
		// 构建顶部区域
		this.buildTopComposite(topComp);
	}
	
	/**
	 * 构建顶部区域
	 * 
	 * @param group
	 */
	private void buildTopComposite(Group group) {
		// 构建模块列表
		this.table = new Table (group, SWT.SINGLE|SWT.FULL_SELECTION|SWT.BORDER);
		this.table.setHeaderVisible(true);
		this.table.setLinesVisible(true);
		// One listener instance is shared by the add and delete buttons, and it gets the same
		// table the module rows live in.
		this.moduleOperatingListener = new ModuleOperatingListener(parent, table, master);
		table.addSelectionListener(new LoadModuleListener(master, table));
		FormData fd = new FormData();
		fd.top = new FormAttachment(group, 10);
		fd.left = new FormAttachment(group, 10);
		fd.right = new FormAttachment(100, -10);
		// The table ends at 75% of the list group's height, leaving the lower quarter for the
		// search row and the add/delete buttons.
		fd.bottom = new FormAttachment(75, -10);
		table.setLayoutData(fd);
		
		// Column order fixes the indexes used by getDetail and listModules: 0 name, 1 description,
		// 2 author, 3 email.
		TableColumn column = new TableColumn(table, SWT.CENTER);
		column.setText("业务名称");
		column.setWidth(100);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setText("业务描述");
		column.setWidth(100);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setText("作者");
		column.setWidth(50);
		
		column = new TableColumn(table, SWT.CENTER);
		column.setText("Email");
		column.setWidth(50);
		
		// 查询区域
		searchText = new Text(group, SWT.BORDER);
		// The search listener reads searchText and acts on the same table; it is attached to the
		// search button below as an untyped Selection listener.
		this.searchListener = new SearchListener(table, searchText);
		fd = new FormData();
		fd.top = new FormAttachment(table, 6);
		fd.left = new FormAttachment(group, 10);
		fd.right = new FormAttachment(60, -5);
		searchText.setLayoutData(fd);
		
		Button searchBtn = new Button(group, SWT.PUSH);
		fd = new FormData();
		fd.top = new FormAttachment(table, 6);
		fd.left = new FormAttachment(searchText, 10);
		fd.right = new FormAttachment(100, -10);
		fd.height =25;
		searchBtn.setLayoutData(fd);
		searchBtn.setText("快速查找");
		searchBtn.setToolTipText("按业务名称或业务描述快速查找");
		searchBtn.addListener(SWT.Selection, this.searchListener);
		
		// 添加删除业务区域
		Button addBtn = new Button(group, SWT.PUSH);
		fd = new FormData();
		fd.top = new FormAttachment(searchText, 10);
		fd.left = new FormAttachment(group, 10);
		// The add button spans 0–30% of the width and the delete button 30–60%, both 10 pixels
		// below the search field.
		fd.right = new FormAttachment(30, -5);
		addBtn.setLayoutData(fd);
		addBtn.setText("增加模块");
		addBtn.addSelectionListener(this.moduleOperatingListener);
		
		Button delBtn = new Button(group, SWT.PUSH);
		fd = new FormData();
		fd.top = new FormAttachment(searchText, 10);
		fd.left = new FormAttachment(30, 5);
		fd.right = new FormAttachment(60, -5);
		delBtn.setLayoutData(fd);
		delBtn.setText("删除模块");
		delBtn.addSelectionListener(this.moduleOperatingListener);
	}

	/**
	 * Clears the table, adds one row per module in moduleList, then appends defaultModule last and
	 * selects it. For example, three modules plus a default named Order give four rows with row 3
	 * selected. A default that is null, or whose name is null or empty, is not added, and then no
	 * row is selected.
	 */
	public void listModules(List<Module> moduleList, Module defaultModule) {
		this.table.removeAll();
		if(moduleList==null && (defaultModule==null || "".equals(defaultModule.getName()))){
			return;
		}
		int index=0;
		if(moduleList!=null){
			for(Module m: moduleList){
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(0, m.getName());
				item.setText(1, m.getDesc());
				item.setText(2, m.getAuthor());
				item.setText(3, m.getEmail());
			}
			// index is the row number the default module will get, because it is appended after
			// every list row.
			index=moduleList.size();
		}
		
		String moduleName = defaultModule == null ? null : defaultModule.getName();
		if(moduleName != null && !"".equals(moduleName) ){
			// 创建表格项
			TableItem item = new TableItem(table, SWT.NONE);
			// 设置表格项值
			item.setText(0, defaultModule.getName());
			item.setText(1, defaultModule.getDesc());
			item.setText(2, defaultModule.getAuthor());
			item.setText(3, defaultModule.getEmail());
			
 			table.select(index);
		}
	}

}
