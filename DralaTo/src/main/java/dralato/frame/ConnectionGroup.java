/*
 * Builds and owns the "连接" group of a database connection form: a read-only combo of JDBC driver
 * class names, text fields for URL, user and password, and an import button and a connect button.
 * buildGroup must run once before any getter, setter or focus method that touches a widget,
 * because buildGroup is what creates those widgets; before it they are all null. Each listener
 * wired in buildGroup gets either the URL field alone or both the view (master) and this group, so
 * it can reach the form through this class's getters and setters.
 */
package dralato.frame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import dralato.YLZCBPView;
import dralato.frame.listeners.DBConnectKeyListener;
import dralato.frame.listeners.DBConnectListener;
import dralato.frame.listeners.DBTraverseListener;
import dralato.frame.listeners.ImportDataConnectionListener;
import dralato.frame.listeners.SelectDBDriverListener;

/**
 * 组合框“连接”panel.
 * 
 */
public class ConnectionGroup {
	/**
	 * Created in buildGroup; until then getDriver, setDriver and driverFocus throw
	 * NullPointerException, and the same holds for the other widget fields.
	 */
	private Combo driver;
	private Text url;
	private Text user;
	private Text password;

	/**
	 * Only handed on to the key, import and connect listeners; this class itself never calls it.
	 */
	private YLZCBPView master;
	// “从项目导入”、“连接”按钮
	private Button importBtn;
	private Button connBtn;

	/**
	 * These are the only choices in the driver Combo: Oracle, PostgreSQL and MySQL, in the order
	 * SelectDBDriverListener reads them.
	 */
	public static final String[] drivers = { "oracle.jdbc.driver.OracleDriver", "org.postgresql.Driver", "com.mysql.jdbc.Driver" };

	// “连接”Composite
	private Composite parent;

	// 构造函数
	public ConnectionGroup(Composite parent, YLZCBPView master) {
		// The group is created inside this composite, and getShell goes through it, so getShell
		// works even before buildGroup.
		this.parent = parent;
		this.master = master;
	}

	/*-------------------数据库配置信息-----------------------------*/
	public String getDriver() {
		return driver.getText();
	}

	public void setDriver(String driver) {
		this.driver.setText(driver);
	}

	public String getUrl() {
		return url.getText();
	}

	public void setUrl(String url) {
		this.url.setText(url);
	}

	public String getUser() {
		return user.getText();
	}

	public void setUser(String user) {
		this.user.setText(user);
	}

	public String getPassword() {
		return password.getText();
	}

	public void setPassword(String password) {
		this.password.setText(password);
	}

	/*-----------------get---------------------------*/
	public Shell getShell() {
		return parent.getShell();
	}

	public Button getImportButton() {
		return importBtn;
	}

	public Button getConnButton() {
		return connBtn;
	}

	/*-----设置各组件焦点获取-------------------*/
	public void driverFocus() {
		this.driver.setFocus();
	}

	public void urlFocus() {
		this.url.setFocus();
	}

	public void userFocus() {
		this.user.setFocus();
	}

	public void passwordFocus() {
		this.password.setFocus();
	}

	/**
	 * formData places the whole group in the parent; inside it a FormLayout stacks four
	 * label/field rows and one button row. Each label spans from the left edge to 20% of the group
	 * width at a fixed 20 px height, and each row hangs 10 px below the previous label, so rows
	 * are 30 px apart. Each field starts 10 px right of its label and ends 10 px short of the
	 * right edge, or 8 px for the combo.
	 */
	public void buildGroup(FormData formData) { // FormData:GUI设计排列布局
		FormData f;
		Group group = new Group(parent, SWT.NONE);
		group.setText("连接");
		group.setLayout(new FormLayout());
		group.setLayoutData(formData);

		// “JDBC驱动”label
		Label jdbcDriverLabel = new Label(group, SWT.NONE);
		jdbcDriverLabel.setText("JDBC驱动：");
		jdbcDriverLabel.setAlignment(SWT.RIGHT);
		f = new FormData();
		f.top = new FormAttachment(group, 10);
		f.left = new FormAttachment(group, 10);
		f.right = new FormAttachment(20);
		f.height = 20;
		jdbcDriverLabel.setLayoutData(f);

		// JDBC驱动Combo
		driver = new Combo(group, SWT.READ_ONLY);
		driver.setToolTipText("选择所要的JDB驱动");
		driver.setItems(drivers);
		f = new FormData();
		// The field is offset 5 px where its label is offset 10 px, placing the field slightly
		// higher than the label; every later row repeats this 5/10 split.
		f.top = new FormAttachment(group, 5);
		f.left = new FormAttachment(jdbcDriverLabel, 10);
		f.right = new FormAttachment(100, -8);
		driver.setLayoutData(f);

		// “数据连接”label
		Label urlLabel = new Label(group, SWT.NONE);
		urlLabel.setText("数据连接：");
		urlLabel.setAlignment(SWT.RIGHT);
		f = new FormData();
		f.top = new FormAttachment(jdbcDriverLabel, 10);
		f.left = new FormAttachment(group, 10);
		f.right = new FormAttachment(20);
		f.height = 20;
		urlLabel.setLayoutData(f);

		// 数据连接Text
		url = new Text(group, SWT.BORDER);
		url.setToolTipText("设置数据库连接的URL");

		// “JDBC驱动”改变事件
		SelectDBDriverListener dbdl = new SelectDBDriverListener(url);
		driver.addSelectionListener(dbdl);

		f = new FormData();
		f.top = new FormAttachment(jdbcDriverLabel, 5);
		f.left = new FormAttachment(urlLabel, 10);
		f.right = new FormAttachment(100, -10);
		url.setLayoutData(f);

		// “数据连接Text”快捷键事件
		DBTraverseListener dtl = new DBTraverseListener(url);
		url.addTraverseListener(dtl);

		// 用户名label( to connect database ).
		Label userLabel = new Label(group, SWT.NONE);
		userLabel.setText("用户名：");
		userLabel.setAlignment(SWT.RIGHT);
		f = new FormData();
		f.top = new FormAttachment(urlLabel, 10);
		f.left = new FormAttachment(group, 10);
		f.right = new FormAttachment(20);
		f.height = 20;
		userLabel.setLayoutData(f);

		// 用户名Text.
		user = new Text(group, SWT.BORDER);
		user.setToolTipText("设置连接数据库的用户名");
		f = new FormData();
		f.top = new FormAttachment(urlLabel, 5);
		f.left = new FormAttachment(userLabel, 10);
		f.right = new FormAttachment(100, -10);
		user.setLayoutData(f);

		// 密码label( to connect database ).
		Label pwdLabel = new Label(group, SWT.NONE);
		pwdLabel.setText("密码：");
		pwdLabel.setAlignment(SWT.RIGHT);
		f = new FormData();
		f.top = new FormAttachment(userLabel, 10);
		f.left = new FormAttachment(group, 10);
		f.right = new FormAttachment(20);
		f.height = 20;
		pwdLabel.setLayoutData(f);

		// 密码Text.
		password = new Text(group, SWT.BORDER | SWT.PASSWORD);
		password.setToolTipText("设置连接数据库用户的密码");
		f = new FormData();
		f.top = new FormAttachment(userLabel, 5);
		f.left = new FormAttachment(pwdLabel, 10);
		f.right = new FormAttachment(100, -10);
		password.setLayoutData(f);

		// 密码Text的快捷键监听Listener
		DBConnectKeyListener dckl = new DBConnectKeyListener(master, this);
		password.addKeyListener(dckl);

		// “从项目导入”按钮
		importBtn = new Button(group, SWT.NONE);
		importBtn.setToolTipText("从项目导入数据库配置");
		importBtn.setText("从项目导入");
		// Both buttons share the row under the password label: import spans from 40% to 70% of the
		// width minus 10 px, connect from 70% to 10 px short of the right edge, leaving the left
		// 40% empty.
		f = new FormData();
		f.top = new FormAttachment(pwdLabel, 10);
		f.left = new FormAttachment(40);
		f.right = new FormAttachment(70, -10);
		importBtn.setLayoutData(f);

		// “从项目导入”按钮监听事件
		ImportDataConnectionListener importListener = new ImportDataConnectionListener(master, this);
		importBtn.addSelectionListener(importListener);

		/*-----------“连接按钮”----------------------------*/
		connBtn = new Button(group, SWT.NONE);
		connBtn.setToolTipText("连接数据库");
		f = new FormData();
		f.top = new FormAttachment(pwdLabel, 10);
		f.left = new FormAttachment(70);
		f.right = new FormAttachment(100, -10);
		connBtn.setLayoutData(f);

		// “连接按钮”监听事件
		DBConnectListener connlistener = new DBConnectListener(master, this);
		connBtn.addSelectionListener(connlistener);

		connBtn.setText("连 接");
	}
}
