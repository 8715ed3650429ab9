/*
 * Wraps the Java options in a titled group placed 10 pixels from the parent's top and sides and 40
 * pixels high. It fills the group with the layer selector and keeps a reference to it, so the
 * owner can change its selection later.
 */
package dralato.option;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

import dralato.YLZCBPView;

public class JavaFrame {
	private Group group;
	private LayerOption option;

	public JavaFrame(Composite parent, int style) {
		// 创建父对象
		this.group = new Group(parent, style);
		this.group.setText("Java选项设置");
	}

	public void buildOptions(YLZCBPView master) {
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 10);
		formData.left = new FormAttachment(0, 10);
		formData.right = new FormAttachment(100, -10);
		formData.height = 40;
		group.setLayoutData(formData);
		group.setLayout(new FormLayout());
		addLayerOption(master);
	}

	private void addLayerOption(YLZCBPView master) {
		this.option = new LayerOption(group, master);
		this.option.buildOptionFrame();
	}

	/**
	 * Returns null until buildOptions has run.
	 */
	public LayerOption getLayerOption() {
		return this.option;
	}

}
