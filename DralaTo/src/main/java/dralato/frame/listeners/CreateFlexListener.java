/*
 * Handles the Flex generation button. It requires a project, has master fill and check the config,
 * picks a template name from the two combos, and asks DralaToCreator to write the code. Both
 * combos must be set through the setters before a click reaches the Flex branch, because their
 * selection indexes are read there.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.common.Globals;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import dralato.YLZCBPView;
import dralato.util.DralaToCreator;

/**
 * flex代码创建监听器
 *
 */
public class CreateFlexListener implements SelectionListener{

	private YLZCBPView master;
	
	private DralaToCreator creator;
	
	private Composite parent;
	
	private Combo flextype;
	
	private Combo flexparenttype;

	/**
	 * 构造函数
	 * @param parent
	 * @param master
	 */
	public CreateFlexListener(Composite parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;
		this.creator = new DralaToCreator();
	}
	
	/**
	 * 设置flex类型选择组件
	 * @param flextype
	 */
	public void setFlextype(Combo flextype){
		this.flextype = flextype;
	}
	
	/**
	 * 设置flex父模板类型选择组件
	 * @param flexparenttype
	 */
	public void setFlexparenttype(Combo flexparenttype){
		this.flexparenttype = flexparenttype;
	}
	
	public void widgetDefaultSelected(SelectionEvent arg0) {
		
	}

	
	public void widgetSelected(SelectionEvent event) {
		// The widget is cast to Button, so this listener is meant for buttons only; the button's
		// label selects the action.
		String buttonText = ((Button)event.widget).getText();
		
		// 如果项目名为空，则不进行代码创建
		if (master.getConfig().getProjectName() == null
				|| "".equals(master.getConfig().getProjectName())) {
			MessageDialog.openError(parent.getShell(), "错误", "请先选择项目。");
			return;
		}
		
		// 填充配置文件
		boolean configFilled = master.fillConfig();
		// A false fillConfig result stops here, before any check of the Flex-specific fields.
		if(!configFilled){
			return;
		}
		
		// 生成Flex代码
		if (buttonText.equals("生成Flex代码")) {
			boolean isFilled = master.isConfigFilled(parent.getShell(), Globals.FLEX);
			if(!isFilled){
				return;
			}
			
			// The first combo picks query, editor or query-editor, and the second picks variant 1
			// to 3. For example, indexes 1 and 2 give FLEX_EDITOR3, while 1 and -1 (nothing
			// chosen) leave this default, FLEX_QUERY1. An unmatched first index also keeps the
			// default.
			String flexType = "FLEX_QUERY1";
			
			int type1 = flextype.getSelectionIndex();
			int type2 = flexparenttype.getSelectionIndex();
			
			switch(type1){
				case 0:
					if(type2==0){
						flexType = "FLEX_QUERY1";
					}
					else if(type2==1){
						flexType = "FLEX_QUERY2";
					}
					else if(type2 ==2){
						flexType = "FLEX_QUERY3";
					}
					break;
				case 1:
					if(type2==0){
						flexType = "FLEX_EDITOR1";
					}
					else if(type2==1){
						flexType = "FLEX_EDITOR2";
					}
					else if(type2 ==2){
						flexType = "FLEX_EDITOR3";
					}
					break;
				case 2:
					if(type2==0){
						flexType = "FLEX_QUERY_EDITOR1";
					}
					else if(type2==1){
						flexType = "FLEX_QUERY_EDITOR2";
					}
					else if(type2 ==2){
						flexType = "FLEX_QUERY_EDITOR3";
					}
					break;
			}
			boolean created = this.creator.createFlex(parent.getShell(), master.getConfig(), flexType);
			// The success message appears only when createFlex returns true; a false result gives
			// no feedback here.
			if (created) {
				MessageDialog.openInformation(parent.getShell(), "提示",
						"生成Flex代码成功,请刷新项目。");
			}
		}
	}
	
	
}
