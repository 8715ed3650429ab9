/*
 * Builds the plugin-log group in an SWT view: a read-only text area, a combo of log file names,
 * and two buttons. The combo lists the files in the test-log folder, followed by a fixed
 * "create.log" entry. loadLogInfo reads the chosen file into the text area. The buttons pass this
 * manager to their listeners. buildGroup must run before any other public method, since it creates
 * every control they use.
 */
package dralato.logger;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

import dralato.YLZCBPView;
import dralato.logger.listener.LoadLogListener;
import dralato.logger.listener.RefreshLogListener;

/**
 * 插件日志管理器
 *
 */
public class LoggerManager {
	//分组控件
	private Group group;
	//文本框控件
	private Text infoText;
	//刷新日志列表控件
	private Button refreshBtn;
	//加载日志控件
	private Button loadBtn;
	//父级容器
	private Composite parent;
	//插件主类
	private YLZCBPView master;
	
	//日志列表
	private Combo logListCombo;
	
	public LoggerManager(Composite parent, YLZCBPView master){
		this.master = master;
		this.parent = parent;
	}
	
	/**
	 * 构建日志功能区.
	 */
	public void buildGroup(){
		//添加分组
		group = new Group(parent, SWT.NONE);
		group.setText("插件日志");
		group.setLayout(new FormLayout());
		
		FormData data = new FormData();
		data.top = new FormAttachment(parent, 100);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);
		// The group's bottom edge sits at 90 percent of the parent's height, less 10 pixels.
		data.bottom = new FormAttachment(90, -10);
		group.setLayoutData(data);
		
		// group must exist before these calls, because each helper adds its controls to it.
		// addCombo also fills the list immediately.
		addText();
		addCombo();
		addButton();
	}
	
	/**
	 * 添加文本框显示插件日志信息
	 */
	private void addText(){
		infoText = new Text(group, SWT.V_SCROLL|SWT.MULTI|SWT.BORDER|SWT.WRAP|SWT.READ_ONLY);
		FormData data = new FormData();
		data.top = new FormAttachment(group,10);
		data.left = new FormAttachment(0,10);
		data.right = new FormAttachment(100,-10);
		// The bottom 50 pixels are left free for the combo and buttons, which sit between 40 and
		// 10 pixels above the bottom edge.
		data.bottom = new FormAttachment(100,-50);
		infoText.setLayoutData(data);
	}
	
	/**
	 * 添加下拉列表选择显示日志文件
	 */
	private void addCombo(){
		logListCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		FormData data = new FormData();
		data.top = new FormAttachment(100, -40);
		// The combo spans from 600 to 210 pixels left of the right edge, and the buttons span 200
		// to 110 and 100 to 10. This lines the three controls up with 10-pixel gaps.
		data.left = new FormAttachment(100, -600);
		data.right = new FormAttachment(100, -210);
		data.bottom = new FormAttachment(100,-10);
		logListCombo.setLayoutData(data);
		
		loadLogList();
	}
	
	/**
	 * 加载日志文件列表
	 */
	public void loadLogList(){
		//清空日志列表
		logListCombo.removeAll();
		
		//读取日志文件列表
		String[] logList = readLogList();
		
		// File.list gives null when the folder is missing; in that case only "create.log" is
		// listed.
		if(logList != null && logList.length > 0){
			//加载日志文件列表
			for(String log : logList){
				logListCombo.add(log);
			}
		}
		//最后添加新建文件日志列表
		logListCombo.add("create.log");
		// Index 0 always exists because create.log was just added. It is the first test log, or
		// create.log when there are none.
		logListCombo.select(0);
	}
	
	/**
	 * 加载日志文件列表
	 * @return 日志文件列表字符串数组
	 */
	private String[] readLogList(){
		//获取测试日志文件路径
		String logDirPath = ConfigUtil.getTestLogDirPath();
		
		//获取该目录下的文件列表
		File logDir = new File(logDirPath);
		// Names come in whatever order the file system returns, unsorted, and may include
		// subfolders.
		String[] logList = logDir.list();
		
		return logList;
	}
	
	/**
	 * 添加日志获取与刷新按钮
	 */
	private void addButton(){
		//添加按钮用于刷新日志列表
		refreshBtn = new Button(group, SWT.PUSH);
		refreshBtn.setText("刷新日志列表");
		FormData data = new FormData();
		data.top = new FormAttachment(100, -40);
		data.left = new FormAttachment(100, -200);
		data.right = new FormAttachment(100, -110);
		data.bottom = new FormAttachment(100,-10);
		refreshBtn.setLayoutData(data);
		refreshBtn.addSelectionListener(new RefreshLogListener(this));
		
		//添加按钮用于加载日志信息
		loadBtn = new Button(group, SWT.PUSH);
		loadBtn.setText("加载日志");
		data = new FormData();
		data.top = new FormAttachment(100, -40);
		data.left = new FormAttachment(100, -100);
		data.right = new FormAttachment(100, -10);
		data.bottom = new FormAttachment(100,-10);
		loadBtn.setLayoutData(data);
		loadBtn.addSelectionListener(new LoadLogListener(this));
	}
	
	/**
	 * 清空日志显示框
	 */
	public void clearLogInfo(){
		infoText.setText("");
	}
	
	/**
	 * 加载日志文件信息到日志显示框
	 */
	public void loadLogInfo(){
		//根据选定的日志文件名称，获取日志文件信息
		String logFile = this.logListCombo.getText();
		if(logFile.equals("create.log")){
			//加载新建文件日志信息
			loadCreateLog();
		}else{
			//加载测试日志信息
			loadTestLog(logFile);
		}
	}
	
	/**
	 * 加载测试日志文件信息
	 * @param logFile 测试日志文件名称
	 */
	private void loadTestLog(String logFile){
		//获取日志文件路径
		String logDirPath = ConfigUtil.getTestLogDirPath();
		// The name is joined to the folder with the platform separator, so "a.log" in folder D is
		// read from D/a.log.
		String logFilePath = logDirPath + File.separator + logFile;
		File file = new File(logFilePath);
		
		//加载文件信息到日志显示框
		loadFileInfo(file);
	}
	
	/**
	 * 加载新建文件日志
	 */
	private void loadCreateLog(){
		// Uses the same ConfigUtil call as CreateLogger with the configured project name, so this
		// reads the file that CreateLogger writes for that project.
		String projName = master.getConfig().getProjectName();
		String logFilePath = ConfigUtil.getCreateLogFilePath(projName);
		
		//判断日志路径是否正确
		if(logFilePath == null){
			// If the path is null, nothing is loaded and the text area keeps its contents.
			return;
		}
		
		//加载文件信息到日志显示框
		File logFile = new File(logFilePath);
		loadFileInfo(logFile);
		
	}
	
	/**
	 * 加载文件信息到日志显示框
	 * @param logFile 文件引用
	 */
	private void loadFileInfo(File logFile){
		try {
			//读取文件信息
			FileReader fr = new FileReader(logFile);
			BufferedReader reader = new BufferedReader(fr);
			String str = null;
			//将文件信息加入到日志框
			while((str = reader.readLine()) != null){
				// append adds to the existing text and the area is not cleared here, so call
				// clearLogInfo first to show only one file.
				infoText.append(str + "\n");
			}
			//关闭文件流
			reader.close();
			fr.close();
		} catch (FileNotFoundException e) {
			// A missing file is only reported on standard error, and the text area stays as it
			// was.
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
}
