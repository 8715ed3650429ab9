/*
 * Creates a titled group holding a Flex SDK path field, a browse button and a button that applies
 * the path. The field starts with the first line of a flex.sdk file in the configured properties
 * directory, read once in the constructor, so a path stored there shows up when the panel is
 * built. The browse and apply behaviour is handed to BrowserSDKListener and FlexSDKListener, and
 * both receive the same text field.
 */
package dralato.option;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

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

import dralato.option.listener.BrowserSDKListener;
import dralato.option.listener.FlexSDKListener;

public class FlexSDKSetting {
	private Group group;
	private Shell shell;
	private String sdkPath;

	public FlexSDKSetting(Composite parent, FormData formData) {
		// 创建父对象
		this.group = new Group(parent, SWT.NONE);
		this.group.setText("设置Flex SDK路径");
		this.group.setLayoutData(formData);
		this.group.setLayout(new FormLayout());
		// Kept only so it can be handed to BrowserSDKListener along with the text field.
		this.shell = parent.getShell();
		// Must be set before buildOption, which copies this value into the text field.
		this.sdkPath = initSDKPath();
	}

	/**
	 * 从文件中读取路径实现历史记录
	 */
	private String initSDKPath() {
		String path = ConfigUtil.getPropertiesPath();
		File history = new File(path, "flex.sdk");
		// No file means no stored path, so the field starts empty.
		if (!history.exists()) {
			return "";
		}
		BufferedReader br = null;
		String sdkPath = "";
		try {
			br = new BufferedReader(new FileReader(history));
			// Only the first line is used; anything after it is ignored.
			sdkPath = br.readLine();
		} catch (IOException e) {
			// On a read error the trace is printed and the path stays empty.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 空文件时readLine返回null
		if (sdkPath == null) {
			sdkPath = "";
		}
		return sdkPath;
	}

	public void buildOption() {
		FormData formData = new FormData();

		Label label = new Label(group, SWT.NONE);
		label.setText("Flex SDK路径:");
		label.setToolTipText("Flex编译工具设置Flex SDK路径");
		formData.top = new FormAttachment(group, 10);
		formData.left = new FormAttachment(group, 10);
		formData.width = 80;
		formData.height = 25;
		label.setLayoutData(formData);

		Text sdk = new Text(group, SWT.BORDER);
		formData = new FormData();
		formData.top = new FormAttachment(group, 8);
		formData.left = new FormAttachment(label, 10);
		formData.width = 900;
		formData.height = 12;
		sdk.setLayoutData(formData);
		sdk.setToolTipText(
				"注意:请选择相应版本的SDK，不然编译出来的文件可能不能运行。安装4.0版本的Flash Builder请使用4.0的SDK，"
						+ "安装4.5版本Flash Builder的请选择4.5的SDK。");
		// An empty string here leaves the field blank.
		sdk.setText(sdkPath);

		Button browserButton = new Button(group, SWT.PUSH);
		browserButton.setText("浏览...");
		formData = new FormData();
		formData.top = new FormAttachment(group, 6);
		formData.left = new FormAttachment(sdk, 10);
		formData.width = 60;
		formData.height = 24;
		browserButton.setLayoutData(formData);
		// The browse listener and the apply listener below share this one text field.
		browserButton.addSelectionListener(new BrowserSDKListener(shell, sdk));

		Button setFlexSDKButton = new Button(group, SWT.PUSH | SWT.CENTER);
		setFlexSDKButton.setText("设置SDK路径");
		formData = new FormData();
		formData.top = new FormAttachment(group, 6);
		formData.left = new FormAttachment(browserButton, 10);
		formData.width = 130;
		formData.height = 24;
		setFlexSDKButton.setLayoutData(formData);
		setFlexSDKButton.addSelectionListener(new FlexSDKListener(sdk));
	}
}
