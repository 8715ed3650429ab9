/*
 * Builds a two-tab SWT folder. The first tab shows a service response as a table whose columns
 * come from the keys of the first result row. The second tab lists the files in the configured
 * test log directory and can show or empty the chosen file. buildTab must run before any other
 * public method, because it creates the folder, table, list and text widgets those methods use.
 * setResult sends a response either to a message dialog or to the table, and logs it through the
 * given TestLogger in both cases. Each registered listener is handed this object.
 */
package dralato.test;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.soldatec.crud.entity.ResponseEntity;

import dralato.logger.TestLogger;
import dralato.test.listeners.ActiveLogListener;
import dralato.test.listeners.ClearLogInfoListener;
import dralato.test.listeners.LoadTestLogListener;
import dralato.test.listeners.RefreshLogListListener;

public class ResultDataGroup
{
	private Composite parent;
	private Table table;
	
	private TabFolder tabFolder;
	private TabItem resultTab; //结果数据
	private TabItem logTab; //测试日志
	
	private Composite resultComposite;
	private Composite logComposite;
	
	private Text logText; //测试日志内容
	private List logList; //日志文件列表
	private Button refreshListBtn;
	private Button clearLogBtn;
	
	/**
	 * Rows from the last data response, each Map one row keyed by column title. setResult replaces
	 * it with the response's own list.
	 */
	private java.util.List<Map> resultList; //结果数据
	
	public ResultDataGroup(Composite parent)
	{
		this.parent = parent;
		resultList = new ArrayList<Map>();
	}
	
	/**
	 * The result tab is added before the log tab, which gives the log tab index 1; setActive
	 * depends on that index.
	 */
	public void buildTab(FormData data)
	{
		tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.addSelectionListener(new ActiveLogListener(this));
		tabFolder.setLayoutData(data);
		
		addResultTab();
		addLogTab();
	}
	
	/**
	 * 日志标签被激活（点击）
	 */
	public void setActive()
	{
		// Refreshing only here means the file list is re-read each time the log tab is selected,
		// not while the result tab is shown.
		if (tabFolder.getSelectionIndex() == 1)
		{ //如果当前是日志标签被选中
			loadLogList();
		}
	}
	
	/**
	 * 读取测试日志目录下的日志文件列表，返回文件名数组
	 */
	private String[] readLogList()
	{
		String logDirPath = ConfigUtil.getTestLogDirPath();
		File logDir = new File(logDirPath);
		// File.list returns null when the path is not a readable directory, and loadLogList
		// handles null the same way as an empty array.
		return logDir.list();
	}
	
	/**
	 * 刷新日志文件列表
	 */
	public void loadLogList()
	{
		String[] logNameList = readLogList();
		// Old entries are removed before the null check, so a missing or empty directory leaves
		// the list empty rather than stale.
		logList.removeAll();
		if (logNameList == null || logNameList.length == 0)
		{
			return;
		}
		for (String logName : logNameList)
		{
			logList.add(logName);
		}
	}
	
	/**
	 * 读取测试日志内容并显示
	 */
	public void loadTestLog()
	{
		// Cleared first, so a failed read leaves the area blank instead of still showing the
		// previous log.
		logText.setText("");
		
		String[] logNames = logList.getSelection();
		// The list is created without SWT.MULTI, so it holds at most one selection and index 0 is
		// that file.
		String fileName = logNames[0];
		
		String logDirPath = ConfigUtil.getTestLogDirPath();
		File logFile = new File(logDirPath, fileName);
		try
		{
			FileReader fr = new FileReader(logFile);
			BufferedReader reader = new BufferedReader(fr);
			
			String str = null;
			while ((str = reader.readLine()) != null)
			{
				// readLine strips line terminators, so each line gets a newline added back; CRLF
				// files are shown with plain newlines.
				logText.append(str + "\n");
			}
			reader.close();
			fr.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace(System.err);
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * 清空右侧显示的测试日志
	 */
	public void clearSelectedLogInfo()
	{
		String[] logNames = logList.getSelection();
		// Nothing to clear until a log is selected.
		if (logNames.length == 0)
		{
			return;
		}
		String fileName = logNames[0];
		// openConfirm returns true only when the user confirms, and it names the file so the user
		// knows which one will be emptied.
		boolean clear = MessageDialog.openConfirm(parent.getShell(), "清空日志", "确定清空日志文件" + fileName + "里的内容？");
		if (!clear)
		{ //如果选择否，则取消操作
			return;
		}
		
		// The view is blanked before the file is truncated, so it already matches the emptied
		// file.
		logText.setText("");
		
		String logDirPath = ConfigUtil.getTestLogDirPath();
		File logFile = new File(logDirPath, fileName);
		try
		{
			// With append set to false the file is opened truncated, so writing an empty string
			// leaves it at zero bytes.
			FileWriter fw = new FileWriter(logFile, false);
			fw.write("");
			fw.flush();
			fw.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 添加结果数据标签及其内容部分
	 */
	private void addResultTab()
	{
		resultTab = new TabItem(tabFolder, SWT.None);
		resultTab.setText("结果数据");
		
		resultComposite = new Composite(tabFolder, SWT.NONE);
		resultComposite.setLayout(new FillLayout());
		resultTab.setControl(resultComposite);
		
		addTable();
	}
	
	/**
	 * 添加测试日志查看标签及其内容部分
	 */
	private void addLogTab()
	{
		logTab = new TabItem(tabFolder, SWT.None);
		logTab.setText("测试日志");
		
		logComposite = new Composite(tabFolder, SWT.NONE);
		// FormLayout is used so the file list can take the left 30% and the text area the rest.
		logComposite.setLayout(new FormLayout());
		logTab.setControl(logComposite);
		
		addLogListPart();
		addLogInfoPart();
	}

	/**
	 * 添加测试日志查看的内容部分
	 */
	private void addLogInfoPart()
	{
		logText = new Text(logComposite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		
		FormData data = new FormData();
		data.top = new FormAttachment(logComposite, 10);
		// The text starts 5 pixels right of the 30% line and stops 10 pixels inside the right and
		// bottom edges; in a 1000-pixel-wide composite it spans x=305 to x=990.
		data.left = new FormAttachment(30, 5);
		data.right = new FormAttachment(100, -10);
		data.bottom = new FormAttachment(100, -10);
		
		logText.setLayoutData(data);	
	}

	/**
	 * 添加测试日志查看的文件列表部分
	 */
	private void addLogListPart()
	{
		logList = new List(logComposite, SWT.BORDER);
		logList.addSelectionListener(new LoadTestLogListener(this));
		
		FormData data = new FormData();
		data.top = new FormAttachment(logComposite, 10);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(30, -5);
		// The list stops 50 pixels above the bottom, which leaves a strip for the two buttons
		// placed under it.
		data.bottom = new FormAttachment(100, -50);
		logList.setLayoutData(data);
		
		logList.setToolTipText("日志文件名类似 <host>_<port>_<project>_<service>.log");
		
		refreshListBtn = new Button(logComposite, SWT.PUSH);
		refreshListBtn.setText("刷新日志列表");
		refreshListBtn.addSelectionListener(new RefreshLogListListener(this));
		
		data = new FormData();
		// The refresh button is right-aligned with the list at the 30% line minus 5 pixels, 95
		// pixels wide, filling the strip from 10 below the list to 10 above the bottom.
		data.top = new FormAttachment(logList, 10);
		data.right = new FormAttachment(30, -5);
		data.width = 95;
		data.bottom = new FormAttachment(100, -10);
		refreshListBtn.setLayoutData(data);
		
		clearLogBtn = new Button(logComposite, SWT.PUSH);
		clearLogBtn.setText("清空所选日志内容");
		clearLogBtn.addSelectionListener(new ClearLogInfoListener(this));
		
		data = new FormData();
		data.top = new FormAttachment(logList, 10);
		// Anchored 10 pixels left of the refresh button, so the two buttons line up from right to
		// left.
		data.right = new FormAttachment(refreshListBtn, -10);
		data.width = 120;
		data.bottom = new FormAttachment(100, -10);
		clearLogBtn.setLayoutData(data);
	}

	/**
	 * 在结果数据的标签页打造表格
	 */
	private void addTable()
	{
		// Created with no columns; setResult builds them for each data response.
		table = new Table(resultComposite, SWT.FULL_SELECTION | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
	}
	
	/**
	 * 设置服务执行后显示的结果，包括错误信息/提示消息/实际的数据
	 * @param entity 与服务交互的响应数据体
	 * @param logger 日志打印对象
	 */
	public void setResult(ResponseEntity entity, TestLogger logger)
	{
		// A message response returns here, so the table keeps showing the previous data.
		if (this.showTypeMessage(entity, logger))
		{ //如果消息类型不是数据，则直接提示消息，不用表格显示了
			return;
		}
		
		this.clearTable();
		if (resultList != null)
		{ //先清除原有保留的结果数据
			resultList.clear();
		}
		// Stored as returned, so the rows that are logged and the rows that are drawn are the same
		// list.
		resultList = entity.getDatas(); //保留新的结果数据
		logger.logResultData(resultList); //记录结果数据日志
		
		if (resultList != null && !resultList.isEmpty())
		{ //有结果数据时
			// Column titles come only from the first row's keys, so a key that appears only in
			// later rows gets no column.
			java.util.List<String> columnTitleList = this.getColumnTitleList(resultList);
			this.addColumns(columnTitleList);
			this.addItems(columnTitleList);
		}
	}
	
	/**
	 * 根据返回的消息类型，决定是显示错误信息还是提示信息
	 * @param entity 交互响应体
	 * @param logger 日志打印对象
	 * @return true:只显示提示消息信息 false:不是提示消息信息，不显示消息框
	 */
	private boolean showTypeMessage(ResponseEntity entity, TestLogger logger)
	{
		// A null entity is reported as an error and counted as handled, so setResult stops.
		if (entity == null)
		{
			MessageDialog.openError(parent.getShell(), "错误", "无可用信息显示");
			logger.logFail("无可用信息显示");
			return true;
		}
		
		String type = entity.getType();
		String message = entity.getMessage();
		// Only the values error, info and warn produce a dialog; any other type returns false and
		// the rows are shown as a table.
		if (type.equals("error"))
		{
			MessageDialog.openError(parent.getShell(), "错误", message);
			logger.logError(message);
			return true;
		}
		else if (type.equals("info"))
		{
			MessageDialog.openInformation(parent.getShell(), "信息", message);
			logger.logInfo(message);
			return true;
		}
		else if (type.equals("warn"))
		{
			MessageDialog.openWarning(parent.getShell(), "警告", message);
			logger.logWarning(message);
			return true;
		}
		else
		{ //如果不是提示消息
			return false;
		}
	}

	/**
	 * 从原始数据中提取字段名称列表
	 * @param resultList 原始数据
	 * @return 得到字段名称列表
	 */
	private java.util.List<String> getColumnTitleList(java.util.List<Map> resultList)
	{
		java.util.List<String> list = new ArrayList<String>();
		
		// Titles follow the first Map's own iteration order, so column order depends on the Map
		// type the entity returns.
		Map map = resultList.get(0);
		Set keySet = map.keySet();
		Iterator iterator = keySet.iterator();
		while (iterator.hasNext())
		{
			// Each key is cast to String, so the rows must be keyed by strings.
			list.add((String)iterator.next());
		}
		
		return list;
	}
	
	/**
	 * 清除表格中原有的所有内容和字段头
	 */
	private void clearTable()
	{
		TableColumn[] columns = table.getColumns();
		int count = columns.length;
		// After every column and item is disposed the table is empty, so addColumns starts again
		// at column 0.
		for (int i = 0; i < count; i++)
		{ //先清除原有字段头
			columns[i].dispose();
		}
		
		TableItem[] items = table.getItems();
		count = items.length;
		for (int i = 0; i < count; i++)
		{ //再清除原有项
			items[i].dispose();
		}
		
		table.removeAll();
	}
	
	/**
	 * 添加表格字段头
	 * @param titleList 字段名称列表，字段头名称按此设定
	 */
	private void addColumns(java.util.List<String> titleList)
	{
		for (String name : titleList)
		{
			TableColumn column = new TableColumn(table, SWT.CENTER);
			// Every column gets a fixed width of 100 pixels, whatever the length of its title or
			// data.
			column.setWidth(100);
			column.setText(name);
		}
	}
	
	/**
	 * 添加表格项内容数据，对应字段头顺序
	 * @param titleList 字段名列表
	 */
	private void addItems(java.util.List<String> titleList)
	{
		for (Map map : resultList)
		{
			// index follows titleList order, the same order addColumns used; with titles [id,
			// name], map.get("id") goes to cell 0 and map.get("name") to cell 1.
			int index = 0;
			TableItem item = new TableItem(table, SWT.None);
			
			for (String name : titleList)
			{
				Object obj = map.get(name);
				// A missing key or a null value becomes an empty cell instead of the text "null".
				if (obj == null)
				{
					item.setText(index++, "");
				}
				else
				{
					item.setText(index++, obj.toString());					
				}
			}			
		}
	}
}
