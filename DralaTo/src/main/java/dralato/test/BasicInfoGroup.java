/*
 * Builds a titled group of six labelled input fields for a service test (channel, destination,
 * service ID, target, user name and password) and reads them back with input checks. The
 * constructor only stores the parent; buildGroup creates the widgets, so it must run before any
 * getter or channelTextFocus. The fields sit in two rows of three columns, split at 30% and 60% of
 * the group's width. Getters differ on empty input: channel warns but still returns the text,
 * destination falls back to a default, target returns it unchecked, and the rest warn, focus the
 * field and return null.
 */
package dralato.test;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import dralato.test.listeners.ChannelTraverseListener;

/**
 * 基本信息Group类。提供基本信息布局及部分输入检查。
 *
 */
public class BasicInfoGroup {
	private Label channelLabel;
	private Text channelText;
	private Label destinationLabel;
	private Text destinationText;
	private Label userLabel;
	private Text userText;
	private Label passwdLabel;
	private Text passwdText;
	private Label serviceIDLabel;
	private Text serviceIDText;
	private Label targetLabel;
	private Text targetText;
	private Composite parent;
	private Group group;
	
	public BasicInfoGroup(Composite parent){
		this.parent=parent;
	}
	
	/**
	 * The second-row fields attach below channelLabel, so addChannel must run before addTarget,
	 * addUser and addPasswd. Calling this method twice creates a second group, and the fields then
	 * refer only to the new widgets.
	 */
	public void buildGroup(FormData formData) {
		group = new Group(parent, SWT.NONE);
		group.setText("基础信息");
		group.setLayout(new FormLayout());
		group.setLayoutData(formData);
		addChannel();
		addDestionation();
		addServiceID();
		addTarget();
		addUser();
		addPasswd();
	}

	public void channelTextFocus() {
		channelText.setFocus();
	}

	/**
	 * First column of row one; the text's right edge stops 5 pixels before the 30% mark, where the
	 * Destination column begins.
	 */
	private void addChannel() {
    	channelLabel = new Label(group, SWT.RIGHT);
    	channelLabel.setText("Channel:");
		FormData data = new FormData();
		data.top = new FormAttachment(group, 5);
		data.height = 20;
		data.left = new FormAttachment(group, 10);
		data.width = 50;
		channelLabel.setLayoutData(data);
		
		channelText = new Text(group, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(group, 2);
		data.height =14;
		data.left = new FormAttachment(channelLabel, 5);
		data.right = new FormAttachment(30, -5);
		channelText.setLayoutData(data);
		channelText.setText("http://<HOST>:<PORT>/<PROJECT>/messagebroker/amf");
		channelText.setSelection(7,13);
		channelText.setToolTipText("此处输入请参考项目文件flex-src/config/service.mapping.xml里default_channel");
		channelText.addTraverseListener(new ChannelTraverseListener(channelText));
	}
	
	private void addDestionation(){
		destinationLabel = new Label(group, SWT.RIGHT);
		destinationLabel.setText("Destination:");
		FormData data = new FormData();
		data.top = new FormAttachment(group, 5);
		data.height = 20;
		// Column two starts 5 pixels right of the 30% mark, mirroring the -5 right offset of
		// column one.
		data.left = new FormAttachment(30, 5);
		data.width=70;
		destinationLabel.setLayoutData(data);

		destinationText = new Text(group, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(group, 2);
		data.height =14;
		data.left = new FormAttachment(destinationLabel, 5);
		data.right = new FormAttachment(60, -5);
		destinationText.setLayoutData(data);
		destinationText.setText("ylzamfservice");
		destinationText.setToolTipText("此处输入请参考项目文件flex-src/config/service.mapping.xml里default_destination");
	}
	
	private void addServiceID(){
		serviceIDLabel = new Label(group, SWT.RIGHT);
		serviceIDLabel.setText("ServiceID:");
		FormData data = new FormData();
		data.top = new FormAttachment(group, 5);
		data.height = 20;
		data.left = new FormAttachment(60, 5);
		data.width=70;
		serviceIDLabel.setLayoutData(data);

		serviceIDText = new Text(group, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(group, 2);
		data.height =14;
		data.left = new FormAttachment(serviceIDLabel, 5);
		// The right edge stays 10 pixels inside the group, while the password field in the row
		// below uses 5.
		data.right = new FormAttachment(100, -10);
		serviceIDText.setLayoutData(data);
		serviceIDText.setText("");
		serviceIDText.setToolTipText("测试服务ID，请参考项目文件src/service.cfg.xml");
	}
	
	private void addUser(){
		userLabel = new Label(group, SWT.RIGHT);
		userLabel.setText("UserName:");
		FormData data = new FormData();
		// Row two attaches to channelLabel and sits 5 pixels below it. The text fields use offset
		// 2 against the labels' 5, as in row one.
		data.top = new FormAttachment(channelLabel, 5);
		data.height = 20;
		data.left = new FormAttachment(30, 5);
		data.width=70;
		userLabel.setLayoutData(data);

		userText = new Text(group, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(channelLabel, 2);
		data.height =14;
		data.left = new FormAttachment(userLabel, 5);
		data.right = new FormAttachment(60, -5);
		userText.setLayoutData(data);
		userText.setText("");
		userText.setToolTipText("登录测试服务端用户名");
	}
	
	private void addTarget(){
		targetLabel = new Label(group, SWT.RIGHT);
		targetLabel.setText("Target:");
		FormData data = new FormData();
		data.top = new FormAttachment(channelLabel, 5);
		data.height = 20;
		data.left = new FormAttachment(group, 10);
		data.width=50;
		targetLabel.setLayoutData(data);

		targetText = new Text(group, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(channelLabel, 2);
		// Unlike the other fields, no height is set here, so this field takes its preferred
		// height.
		data.left = new FormAttachment(targetLabel, 5);
		data.right = new FormAttachment(30, -5);
		targetText.setLayoutData(data);
		targetText.setText("");
		targetText.setToolTipText("当使用分发服务时可设置，请参考项目文件src/service.cfg.xml");
	}
	
	public Group getGroup() {
		return group;
	}
	
	private void addPasswd(){
		passwdLabel = new Label(group, SWT.RIGHT);
		passwdLabel.setText("Password:");
		FormData data = new FormData();
		data.top = new FormAttachment(channelLabel, 5);
		data.height = 20;
		data.left = new FormAttachment(60, 5);
		data.width=70;
		passwdLabel.setLayoutData(data);

		// SWT.PASSWORD masks the typed characters.
		passwdText = new Text(group, SWT.BORDER|SWT.PASSWORD);
		data = new FormData();
		data.top = new FormAttachment(channelLabel, 2);
		data.height =14;
		data.left = new FormAttachment(passwdLabel, 5);
		data.right = new FormAttachment(100, -5);
		passwdText.setLayoutData(data);
		passwdText.setText("");
		passwdText.setToolTipText("登录用户的密码");
	}
	
	/**
	 * 获得Channel输入框的内容。
	 * 如果用户没有输入，显示输入提示，并将焦点移到输入框。
	 * @return 输入框Channel的内容
	 */
	public String getChannel(){
		// On empty input the warning is shown and focus moved, but the empty string is still
		// returned, so the caller has to check it again.
		String text=channelText.getText();
		if(text==null||text.equals("")){
			MessageDialog.openWarning(parent.getShell(), "错误", "请先输入channel");
			channelText.setFocus();
		}
		return text;
	}
	
	/**
	 * 获得destination输入框的内容。<br>
	 * 如果用户没有输入，显示提示，并使用默认值。
	 * @return 输入框destination的内容，如果输入为空，则返回默认值
	 */
	public String getDestination(){
		String text=destinationText.getText();
		if(text==null||text.equals("")){
			MessageDialog.openWarning(parent.getShell(), "警告", "没有输入destination, 使用默认值'ylzamfservice'");
			// Writing the default back into the field shows the user which value is used and keeps
			// later calls from warning again.
			destinationText.setText("ylzamfservice");
			text="ylzamfservice";
		}
		return text;
	}
	
	/**
	 * 获得用户名。
	 * 如果用户名为空，将提示输入。
	 * @return 输入的用户名，没有输入返回null
	 */
	public String getUser(){
		String text=userText.getText();
		if(text==null||text.equals("")){
			MessageDialog.openWarning(parent.getShell(), "错误", "请先输入UserName");
			userText.setFocus();
			// A null result signals the missing value; the caller has to check for it.
			return null;
		}
		return text;
	}
	
	/**
	 * 获得登录密码。
	 * @return 输入的密码，没有输入返回null
	 */
	public String getPasswd(){
		String text=passwdText.getText();
		if(text==null||text.equals("")){
			MessageDialog.openWarning(parent.getShell(), "错误", "请先输入Password");
			passwdText.setFocus();
			return null;
		}
		return text;
	}
	
	/**
	 * 获得测试服务的ID。
	 * @return 服务ID，没有输入返回null
	 */
	public String getServiceID(){
		String text=serviceIDText.getText();
		if(text==null||text.equals("")){
			MessageDialog.openWarning(parent.getShell(), "错误", "请先输入ServiceID");
			serviceIDText.setFocus();
			return null;
		}
		return text;
	}
	
	/**
	 * 获得分发目标输入框的内容
	 * @return 输入框分发目标的内容，如果为null则返回空串
	 */
	public String getTarget(){
		String text = targetText.getText();
		// No warning is shown here, and an empty field yields an empty string rather than null.
		if(text==null) text = "";
		return text;
	}
}
