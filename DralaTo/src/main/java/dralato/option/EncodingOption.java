/*
 * Builds a label and a read-only drop-down of project encodings inside the given group, and keeps
 * the master view's encoding in step with it. A choice made by the user is pushed to the master
 * view by name, and setEncoding moves the selection to match a value set elsewhere.
 */
package dralato.option;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

import dralato.YLZCBPView;

public class EncodingOption {
	private Group parent;
	private YLZCBPView master;
	private Combo encodingCombo;
	/**
	 * The order here is the combo's item order, so a selection index maps straight back to a name;
	 * index 0 is the default.
	 */
	private final String[] encoding = { "UTF-8", "GB2312" };

	public EncodingOption(Group parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;
	}

	public void buildEncodingOption() {
		// 编码的格式 START
		FormData formData = new FormData();
		Label encodingLabel = new Label(parent, SWT.RIGHT);
		formData.top = new FormAttachment(parent, 15);
		formData.left = new FormAttachment(0, 10);
		formData.width = 80;
		formData.height = 25;
		encodingLabel.setText("项目编码:");
		encodingLabel.setToolTipText("设置项目编码");
		encodingLabel.setLayoutData(formData);
		encodingCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		formData = new FormData();
		formData.top = new FormAttachment(parent, 8);
		formData.left = new FormAttachment(encodingLabel, 10);
		formData.width = 120;
		formData.height = 18;
		encodingCombo.setLayoutData(formData);
		encodingCombo.setItems(encoding);
		encodingCombo.select(0);
		encodingCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				master.setEncoding(encoding[encodingCombo.getSelectionIndex()]);
			}
		});
		// 编码的格式 END
	}

	/**
	 * Finds the index by a linear scan; if nothing matches, index ends at encoding.length (2), and
	 * SWT's Combo.select ignores out-of-range indices, so the old selection stays.
	 * buildEncodingOption must run first, or encodingCombo is null.
	 */
	public void setEncoding(String encoding) {
		int index = 0;
		for (String item : this.encoding) {
			if (item.equals(encoding)) {
				break;
			} else {
				index++;
			}
		}
		encodingCombo.select(index);
	}
}
