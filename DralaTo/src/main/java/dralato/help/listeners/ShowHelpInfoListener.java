/*
 * Passes selection of an item in the help title list to the HelpInfo coordinator, which shows the
 * selected document.
 */
package dralato.help.listeners;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import dralato.help.HelpInfo;

/**
 * 显示本地帮助信息监听器
 *
 */
public class ShowHelpInfoListener implements SelectionListener {
	private HelpInfo infoMaster;
	
	public ShowHelpInfoListener(HelpInfo infoMaster){
		this.infoMaster = infoMaster;
	}
	
	/**
	 * Default selection, such as a double-click, does nothing.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		infoMaster.showInfo();
	}

}
