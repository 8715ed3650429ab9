/*
 * Mirrors what is typed into one text box into a second text box, adding a ".impl" suffix. Each
 * verify event arrives before the source text changes, so the target is built from the old source
 * text plus the pending edit.
 */
package dralato.frame.listeners;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * 控件文本框键盘监听器
 *
 */
public class VerifyTextListener implements VerifyListener {
	private Text srcText;
	private Text destText;
	
	public VerifyTextListener(Text srcText, Text destText){
		this.srcText = srcText;
		this.destText = destText;
	}
	
	
	@Override
	public void verifyText(VerifyEvent evnt) {
		String str = srcText.getText();
		int len = str.length();
		
		//屏蔽delete键
		if(evnt.character == SWT.DEL){
			// Setting doit to false cancels the edit, so the Delete key never changes the source
			// text.
			evnt.doit = false;
		}else if(evnt.character == SWT.BS){
			//处理backspace事件
			if(len <= 1){
				destText.setText("");
			}else{
				str = str.substring(0, len-1);
				destText.setText(str + ".impl");
			}
		}else{
			// The inserted text, which is the typed character or the whole pasted text.
			destText.setText(str + evnt.text + ".impl");
		}
	}
}
