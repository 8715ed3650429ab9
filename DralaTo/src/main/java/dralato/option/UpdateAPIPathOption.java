/*
 * Creates a titled group for the Flex API path, holding a label, a text field, a browse button and
 * a button that applies the path. The field starts empty. Both buttons are given this same field,
 * so BrowserListener and UpdateAPIPathListener work through one shared widget. The caller supplies
 * the group's layout data and so decides where the group sits.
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import dralato.option.listener.BrowserListener;
import dralato.option.listener.UpdateAPIPathListener;

public class UpdateAPIPathOption {
	private Group group;
	private Shell shell;

	public UpdateAPIPathOption(Composite parent, FormData formData) {
		// 创建父对象
		this.group = new Group(parent, SWT.NONE);
		this.group.setText("更新Flex API路径");
		this.group.setLayoutData(formData);
		this.group.setLayout(new FormLayout());
		// Kept only so it can be passed to BrowserListener along with the text field.
		this.shell = parent.getShell();
	}

	public void buildOption() {
		FormData formData = new FormData();

		Label label = new Label(group, SWT.NONE);
		label.setText("Flex API路径:");
		formData.top = new FormAttachment(group, 10);
		formData.left = new FormAttachment(group, 10);
		formData.width = 80;
		formData.height = 25;
		label.setLayoutData(formData);

		final Text api = new Text(group, SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(group, 8);
		formData.left = new FormAttachment(label, 10);
		// The buttons are attached to the right of this field, so changing its width shifts both
		// of them.
		formData.width = 900;
		formData.height = 12;
		api.setLayoutData(formData);

		Button browserButton = new Button(group, SWT.PUSH);
		browserButton.setText("浏览...");
		formData = new FormData();
		formData.top = new FormAttachment(group, 6);
		formData.left = new FormAttachment(api, 10);
		formData.width = 60;
		formData.height = 24;
		browserButton.setLayoutData(formData);
		// This button and the apply button below receive the same api widget.
		browserButton.addSelectionListener(new BrowserListener(shell, api));

		Button setAPIPathButton = new Button(group, SWT.PUSH | SWT.CENTER);
		setAPIPathButton.setText("设置API路径");
		formData = new FormData();
		formData.top = new FormAttachment(group, 6);
		formData.left = new FormAttachment(browserButton, 10);
		formData.width = 130;
		formData.height = 24;
		setAPIPathButton.setLayoutData(formData);
		setAPIPathButton.addSelectionListener(new UpdateAPIPathListener(api));
	}
}
