/*
 * Builds the batch module-setup group: a directory field, a browse button and a batch button, plus
 * a yes/no radio pair that asks whether to optimise the main program. A single
 * UpdateModuleListener, built in the constructor from this object, the group and the master view,
 * is attached to both buttons. setPath, getPath, pathFocusOn and getOptimize are how the panel's
 * field and radio state are read or changed.
 */
package dralato.option;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import dralato.YLZCBPView;
import dralato.option.listener.UpdateModuleListener;

public class UpdateModuleOption {
	private Group group;
	private YLZCBPView master;
	private Text directoryPath;
	private UpdateModuleListener listener;
	private Button optimizeYBtn;
	private Button optimizeNBtn;

	public UpdateModuleOption(Composite parent, YLZCBPView master,
			FormData formData) {
		// 创建父对象
		this.group = new Group(parent, SWT.NONE);
		this.group.setText("批量设置模块");
		this.group.setLayoutData(formData);
		this.group.setLayout(new FormLayout());
		this.master = master;
		// The listener is created before any widget exists; the accessors below hit null fields
		// until buildUpdateModuleOption has run.
		this.listener = new UpdateModuleListener(this, this.group, this.master);
	}

	/**
	 * Like getPath and pathFocusOn, this needs directoryPath, which buildUpdateModuleOption
	 * creates.
	 */
	public void setPath(String path) {
		this.directoryPath.setText(path);
	}

	public String getPath() {
		return this.directoryPath.getText();
	}

	public void pathFocusOn() {
		this.directoryPath.setFocus();
	}

	public void buildUpdateModuleOption() {
		FormData formData;
		// 代表标签
		Label label = new Label(group, SWT.LEFT);
		label.setText("Flex文件目录:");
		formData = new FormData();
		formData.top = new FormAttachment(group, 10);
		formData.left = new FormAttachment(0, 10);
		formData.width = 80;
		formData.height = 25;
		label.setLayoutData(formData);
		// 文本框
		directoryPath = new Text(group, SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(group, 8);
		formData.left = new FormAttachment(label, 10);
		formData.width = 900;
		formData.height = 12;
		directoryPath.setLayoutData(formData);
		directoryPath.setToolTipText("设置mxml文件的路径，一般是$PROJECT_PATH/flex-src");
		// 浏览按钮
		Button browser = new Button(group, SWT.NONE);
		// add select source path button
		formData = new FormData();
		formData.top = new FormAttachment(group, 6);
		formData.left = new FormAttachment(directoryPath, 10);
		formData.width = 60;
		formData.height = 24;
		browser.setLayoutData(formData);
		browser.setText("浏览...");
		// The same listener instance is added here and to the batch button below.
		browser.addSelectionListener(listener);
		// 批量更新按钮
		Button updateModules4FlexBtn = new Button(group, SWT.NONE);
		formData = new FormData();
		formData.top = new FormAttachment(group, 6);
		formData.left = new FormAttachment(browser, 10);
		formData.width = 120;
		formData.height = 24;
		updateModules4FlexBtn.setLayoutData(formData);
		updateModules4FlexBtn.setText("批量设置模块");
		updateModules4FlexBtn.addSelectionListener(listener);
		// 是否对主程序进行优化提示
		Label optimizeLabel = new Label(group, SWT.NONE);
		optimizeLabel.setText("是否对主程序进行优化:");
		formData = new FormData();
		// Attached below the directory field, so this row sits under the first one; a left offset
		// of 90 equals the first label's 10 plus its width of 80.
		formData.top = new FormAttachment(directoryPath, 10);
		formData.left = new FormAttachment(0, 90);
		formData.width = 130;
		formData.height = 25;
		optimizeLabel.setLayoutData(formData);
		// SWT.RADIO buttons under one parent exclude each other, so selecting 否 clears 是; 是 starts
		// selected.
		optimizeYBtn = new Button(group, SWT.RADIO);
		optimizeYBtn.setText("是");
		optimizeYBtn.setSelection(true);
		formData = new FormData();
		formData.top = new FormAttachment(directoryPath, 5);
		formData.left = new FormAttachment(optimizeLabel, 10);
		formData.width = 35;
		formData.height = 24;
		optimizeYBtn.setLayoutData(formData);
		optimizeNBtn = new Button(group, SWT.RADIO);
		optimizeNBtn.setText("否");
		formData = new FormData();
		formData.top = new FormAttachment(directoryPath, 5);
		formData.left = new FormAttachment(optimizeYBtn, 10);
		formData.width = 35;
		formData.height = 24;
		optimizeNBtn.setLayoutData(formData);
	}

	/**
	 * True only while 是 is selected; because the radios are exclusive, false means 否 is chosen.
	 */
	public boolean getOptimize() {
		return optimizeYBtn.getSelection();
	}

}
