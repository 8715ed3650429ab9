/*
 * Handles the Entity, DTO and DAO generation buttons by label, after requiring a project name, a
 * successful fillConfig and the matching isConfigFilled check. Entity writes a Hibernate mapping
 * and then the POJO; DTO and DAO each write one POJO.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.common.Globals;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import dralato.YLZCBPView;
import dralato.util.DralaToCreator;

/**
 * POJO代码创建监听器
 * 
 */
public class CreatePojoListener implements SelectionListener {

	private YLZCBPView master;

	private Composite parent;

	private DralaToCreator creator;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 * @param master
	 */
	public CreatePojoListener(Composite parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;
		this.creator = new DralaToCreator();
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {

	}

	public void widgetSelected(SelectionEvent event) {
		// The event source is cast to Button, and only its label can select a branch.
		String buttonText = ((Button) event.widget).getText();

		// 如果项目名为空，则不进行代码创建
		if (master.getConfig().getProjectName() == null
				|| "".equals(master.getConfig().getProjectName())) {
			MessageDialog.openError(parent.getShell(), "错误", "请先选择项目。");
			return;
		}

		// 填充配置文件
		boolean configFilled = master.fillConfig();
		if (!configFilled) {
			return;
		}

		// 生成Entity代码
		if (buttonText.equals("生成Entity")) {
			boolean isFilled = master.isConfigFilled(parent.getShell(), Globals.ENTITY);
			if (!isFilled) {
				return;
			}
			// The ENTITY.HBM mapping is created first. The ENTITY class is written only when that
			// succeeds, and the message needs both steps to succeed.
			boolean created = this.creator.createHbm(parent.getShell(),
					master.getConfig(), "ENTITY.HBM");
			if (created) {
				created = this.creator.createPOJO(parent.getShell(),
						master.getConfig(), "ENTITY");
				if (created) {
					MessageDialog.openInformation(parent.getShell(), "提示",
							"生成Entity代码成功。请刷新项目，以查看hibernate配置文件。");
				}
			}
		}

		// 生成DTO代码
		else if (buttonText.equals("生成DTO")) {
			// Each branch runs its own isConfigFilled check with the matching Globals constant, so
			// a missing field blocks only the type being generated.
			boolean isFilled = master.isConfigFilled(parent.getShell(), Globals.DTO);
			if (!isFilled) {
				return;
			}

			boolean created = this.creator.createPOJO(parent.getShell(), master
					.getConfig(), "DTO");
			if (created) {
				MessageDialog.openInformation(parent.getShell(), "提示",
						"生成DTO代码成功。");
			}
		}

		// 生成DAO代码
		else if (buttonText.equals("生成DAO")) {
			boolean isFilled = master.isConfigFilled(parent.getShell(), Globals.DAO);
			if (!isFilled) {
				return;
			}
			// A false result from createPOJO skips the message; no other feedback is given here.
			boolean created = this.creator.createPOJO(parent.getShell(), master
					.getConfig(), "DAO");
			if (created) {
				MessageDialog.openInformation(parent.getShell(), "提示", "生成DAO代码成功。");
			}
		}
	}
}
