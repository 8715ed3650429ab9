/*
 * Lays out the Flex options directly on the parent composite rather than in a group of its own. It
 * gives the parent a FormLayout and stacks three sections at fixed offsets from the top: module
 * batch setup at 70 (60 high), the SDK path at 150 and the API path at 210 (40 high each). This
 * leaves a 20-pixel gap between sections, e.g. 70 + 60 = 130, next at 150. Each section spans the
 * width between 10-pixel margins.
 */
package dralato.option;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

import dralato.YLZCBPView;

public class FlexFrame {
	private Composite group;

	/**
	 * style is not used; the parent itself becomes the container.
	 */
	public FlexFrame(Composite parent, int style) {
		// 直接使用父容器
		this.group = parent;
	}

	public void buildOptions(YLZCBPView master) {
		FormData formData;
		// Replaces whatever layout the parent already had, so every attachment below is relative
		// to the parent's edges.
		group.setLayout(new FormLayout());
		// 批量设置模块选项
		formData = new FormData();
		formData.top = new FormAttachment(0, 70);
		formData.left = new FormAttachment(0, 10);
		formData.right = new FormAttachment(100, -10);
		formData.height = 60;
		addUpdateModuleOption(master, formData);
		// Flex SDK路径选项
		formData = new FormData();
		formData.top = new FormAttachment(0, 150);
		formData.left = new FormAttachment(0, 10);
		formData.right = new FormAttachment(100, -10);
		formData.height = 40;
		addFlexSDKOption(formData);
		// 更新Flex API路径选项
		formData = new FormData();
		formData.top = new FormAttachment(0, 210);
		formData.left = new FormAttachment(0, 10);
		formData.right = new FormAttachment(100, -10);
		formData.height = 40;
		addUpdateAPIPathOption(formData);
	}

	private void addUpdateModuleOption(YLZCBPView master, FormData formData) {
		UpdateModuleOption updateModuleOption = new UpdateModuleOption(group,
				master, formData);
		updateModuleOption.buildUpdateModuleOption();
	}

	private void addFlexSDKOption(FormData formData) {
		FlexSDKSetting flexSDKSetting = new FlexSDKSetting(group, formData);
		flexSDKSetting.buildOption();
	}

	private void addUpdateAPIPathOption(FormData formData) {
		UpdateAPIPathOption updateAPIPathOption = new UpdateAPIPathOption(group,
				formData);
		updateAPIPathOption.buildOption();
	}

}
