/*
 * Adds a second text field for a function description to the JFace input dialog, which asks for a
 * method name. createDialogArea places the field under the standard widgets. On OK, buttonPressed
 * copies its text into desc, and getDesc returns that copy, or null if the dialog was cancelled.
 * The view in master is only stored and returned here.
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

import dralato.YLZCBPView;

/**
 * Class of FunctionInfoDialog，输入方法描述的对话框.
 * 
 */
public class FunctionInfoDialog extends InputDialog {

	private YLZCBPView master;

	private Text funDescText;
	private String desc;

	public void setMaster(YLZCBPView master) {
		this.master = master;
	}

	public YLZCBPView getMaster() {
		return this.master;
	}

	public String getDesc() {
		return desc;
	}

	public FunctionInfoDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue,
			IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
	}

	@Override
	protected Composite createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout());

		Label funDescLabel = new Label(composite, SWT.NONE);
		funDescLabel.setText("函数描述:");

		funDescText = new Text(composite, SWT.BORDER);
		funDescText.setText("");
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		funDescText.setLayoutData(data);
		return composite;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// The copy must be taken before super.buttonPressed, since on OK that call closes the
		// dialog and disposes the text field.
		if (buttonId == Dialog.OK) {
			desc = funDescText.getText();
		}
		super.buttonPressed(buttonId);
	}
}
