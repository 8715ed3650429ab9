/*
 * Extends the JFace input dialog with a combo below the text for choosing the data type of the
 * entered value, defaulting to java.lang.String. The type is captured when a button is pressed and
 * read afterwards through getType. That value is null after cancel or before any button press.
 */
package dralato.test;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 输入测试数据对话框。数据类型目前支持java.lang.String、java.math.BigDecimal、java.util.Date。
 *
 */
public class InputDataDialog extends InputDialog {
	private Label typeLabel;
	private Combo typeBox;
	private final String[] typeList = { "java.lang.String",
			"java.util.Date","java.math.BigDecimal"};
	private String type;
	
	public InputDataDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, String initialValue,
			IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
	}

	/**
	 * 重写createDialogArea，增加数据选择行
	 */
	protected Composite createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout());
		// 选择数据类型
		typeLabel = new Label(composite, SWT.NONE);
		typeLabel.setText("数据类型:");
		// An SWT.DROP_DOWN combo is editable, so the user may type a type name that is not one of
		// the three listed entries.
		typeBox = new Combo(composite, SWT.DROP_DOWN);
		typeBox.setItems(typeList);
		typeBox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeBox.select(0);
		return composite;
	}
	
	/**
	 * 重写buttonPressed方法，记录ok and cancel 按钮被按下时的数据类型
	 */
	protected void buttonPressed(int buttonId){
		if(buttonId == IDialogConstants.OK_ID){
			// The type is read before super.buttonPressed because the superclass closes the dialog
			// on OK or cancel, and the combo is disposed after that.
			type = typeBox.getText();
		}else{
			type = null;
		}
		super.buttonPressed(buttonId);
	}
	
	/**
	 * 获得测试数据类型
	 * @return 当用户按下此Dialog的OK按钮时，type为所选数据类型；当用户按下CANCEL按钮时，type为null
	 */
	public String getType() {
		return type;
	}
}
