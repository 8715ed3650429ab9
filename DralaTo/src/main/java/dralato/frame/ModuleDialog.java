/*
 * Extends the JFace input dialog with three extra text fields for a module description, author and
 * email, placed after the inherited message and input field. createDialogArea builds the fields.
 * On OK, buttonPressed copies their text into strings, which the getters return once the dialog
 * has closed. The inherited initial value and validator still drive the main input field as in
 * InputDialog.
 */
package dralato.frame;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Class of ModuleDialog
 * 
 */
public class ModuleDialog extends InputDialog {
	/**
	 * These stay null until createDialogArea runs.
	 */
	private Text descText;
	private Text authorText;
	private Text emailText;

	/**
	 * These are filled only on OK and are read through the getters after the dialog is gone.
	 */
	private String desc;
	private String author;
	private String email;

	public String getDesc() {
		return desc;
	}

	public String getAuthor() {
		return author;
	}

	public String getEmail() {
		return email;
	}

	public ModuleDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue,
			IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
	}

	@Override
	protected Composite createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// A default GridLayout has one column, so each label sits above its field.
		composite.setLayout(new GridLayout());

		Label descLabel = new Label(composite, SWT.NONE);
		descLabel.setText("模块描述：");

		descText = new Text(composite, SWT.BORDER);
		descText.setText("");
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		descText.setLayoutData(data);

		Label authorLabel = new Label(composite, SWT.NONE);
		authorLabel.setText("作者：");
		authorText = new Text(composite, SWT.BORDER);
		authorText.setText("");
		authorText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));

		Label emailLabel = new Label(composite, SWT.NONE);
		emailLabel.setText("Email:");
		emailText = new Text(composite, SWT.BORDER);
		emailText.setText("");
		emailText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		return composite;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// The values must be copied before super.buttonPressed closes the dialog and disposes the
		// Text widgets. After a cancel, all three stay null.
		if (buttonId == Dialog.OK) {
			author = authorText.getText();
			desc = descText.getText();
			email = emailText.getText();
			// 未填写域名时补全默认域名
			if (!this.email.equals("") && this.email.indexOf("@") < 0) {
				// Only a non-empty address without "@" gets the suffix. For example, "bob" gains
				// it, while "" and "bob@x" are left unchanged.
				this.email += "@company.example";
			}
		}
		super.buttonPressed(buttonId);
	}
}
