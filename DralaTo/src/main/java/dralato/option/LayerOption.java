/*
 * Builds a label and a read-only combo for choosing the Java service layering, with the first
 * entry selected by default. A user choice sends the chosen index to the master view and then asks
 * it to rebuild its workspace for that layering. setLayerType only moves the combo; SWT's select
 * fires no selection event, so the view is not notified.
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

public class LayerOption {
	private YLZCBPView master;
	private Group parent;
	private Combo layerCombo;
	// 注意顺序，下标即分层类型
	private final String[] layerType = { "Service+VS+Facade+BS",
			"Service+VS+BS", "Service+BS", "Service+VS" };

	public LayerOption(Group parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;
	}

	public void buildOptionFrame() {
		// 分层选择 START
		FormData formData = new FormData();
		Label layerLabel = new Label(parent, SWT.LEFT);
		formData.top = new FormAttachment(parent, 10);
		formData.left = new FormAttachment(0, 10);
		formData.width = 130;
		formData.height = 25;
		layerLabel.setText("Java服务代码层次选择:");
		layerLabel.setToolTipText("选择Java服务代码的分层");
		layerLabel.setLayoutData(formData);
		layerCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		formData = new FormData();
		formData.top = new FormAttachment(parent, 8);
		formData.left = new FormAttachment(layerLabel, 10);
		formData.width = 200;
		formData.height = 18;
		layerCombo.setLayoutData(formData);
		layerCombo.setItems(layerType);
		layerCombo.select(0);
		layerCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The index, not the text, is passed on: for example, choosing Service+BS sends 2.
				int layerType = layerCombo.getSelectionIndex();
				master.setLayerType(layerType);
				// 根据分层修改界面
				master.rebuildWorkspaceByNewLayertype(layerType);
			}
		});
		// 分层选择 END
	}

	/**
	 * type must be an index into layerType (0 to 3), and buildOptionFrame must have run first.
	 */
	public void setLayerType(int type) {
		layerCombo.select(type);
	}

}
