/*
 * Shows a filterable, single-column table of package names in a fixed-size dialog and records the
 * row the user confirms. The caller passes the packages through setPackages before the dialog area
 * is built, since the first fill reads that array. Each key release in the text box refills the
 * table with the names that contain the typed text, ignoring case. OK or a double-click on a row
 * stores that row's text, which getSelectedPackage returns afterwards.
 */
package dralato;

import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * 选择文件包名
 *
 */
public class PackageSelectDialog extends Dialog {

	private Text text;
	private String[] packages;
	private Table table;
	/**
	 * Stays null, or keeps an earlier value, when OK is pressed with no row selected.
	 */
	private String selectedPackage;
	 /**
     * 获得选择的包名
     * @return
     */
	public String getSelectedPackage() {
		return selectedPackage;
	}
	  /**
     * 设置选择的包名
     */
	public void setSelectedPackage(String selectedPackage) {
		this.selectedPackage = selectedPackage;
	}
	public PackageSelectDialog(Shell parentShell) {
		super(parentShell);
        setShellStyle(SWT.CLOSE);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// With no layout, each control is placed by the pixel bounds set below.
		container.setLayout(null);
		
		text = new Text(container, SWT.BORDER);
		text.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				fillTable(text.getText());
			}
		});
		text.setBounds(11, 11, 422, 18);
		
		table = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				// A double-click takes the same path as the OK button, so it picks the clicked row
				// and closes the dialog.
				buttonPressed(IDialogConstants.OK_ID);
			}
		});
		table.setBounds(11, 35, 422, 353);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableColumn tableColumn = new TableColumn(table, SWT.NONE);
		tableColumn.setWidth(414);
		tableColumn.setText("包名");

		// An empty filter matches every name, because indexOf of an empty string returns 0, so the
		// table starts with the full list.
		fillTable("");
		return container;
	}
	
	private void fillTable(String filter) {
		table.removeAll();
		for (int i = 0; i < packages.length; i++) {
			// This is a case-insensitive substring test: a filter of "HELP" keeps "dralato.help"
			// because both sides are lowered first.
			if (packages[i].toLowerCase().indexOf(filter.toLowerCase()) >= 0) {
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(new String[]{packages[i]});
			}
		}
	};
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button okButton = createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
		okButton.setText("确定");
		
        Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
        cancelButton.setText("取消");
	}

	@Override
	protected Point getInitialSize() {
		return new Point(450, 474);
	}

	 /**
     * 设置列表中显示的包名
     * @param pks
     */
	public void setPackages(IPackageFragment[] pks) {
		this.packages = new String[pks.length];
		for (int i = 0; i < pks.length; i++) {
			String name = pks[i].getElementName();
			packages[i] = name;
		}
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			TableItem[] items = table.getSelection();
			// When nothing is selected the dialog still closes with OK and leaves selectedPackage
			// unchanged.
			if (items != null && items.length > 0) {
				this.setSelectedPackage(items[0].getText());
			}
		}
		super.buttonPressed(buttonId);
	}
}
