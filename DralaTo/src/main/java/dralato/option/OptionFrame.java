/*
 * Builds the options panel on the parent: it sets a FormLayout, adds the Java group and then the
 * Flex sections, and passes layer-type changes from outside to the Java frame's combo.
 */
package dralato.option;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

import dralato.YLZCBPView;

public class OptionFrame {
	private Composite parent;
	private YLZCBPView master;
	private JavaFrame javaFrame;
	private FlexFrame flexFrame;

	public OptionFrame(Composite parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;
	}

	/**
	 * dependFormData is not used.
	 */
	public void buildOptionFrame(FormData dependFormData) {
		parent.setLayout(new FormLayout());
		// Java选项设置框
		this.javaFrame = new JavaFrame(parent, SWT.NONE);
		this.javaFrame.buildOptions(master);
		// Flex选项设置框
		this.flexFrame = new FlexFrame(parent, SWT.NONE);
		this.flexFrame.buildOptions(master);
	}

	/**
	 * Valid only after buildOptionFrame; before that, javaFrame is null.
	 */
	public void setLayerType(int type) {
		this.javaFrame.getLayerOption().setLayerType(type);
	}

}
