/*
 * Keeps a second text field in step with the first: each edit sets it to the source text plus
 * ".impl", so "com.app" gives "com.app.impl", and an empty source clears it.
 */
package dralato.frame.listeners;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

public class ModifyTextListener implements ModifyListener {

	private Text srcText;
	private Text destText;
	
	public ModifyTextListener(Text srcText,Text destText) {
		this.srcText = srcText;
		this.destText = destText;
	}
	
	public void modifyText(ModifyEvent evnt) {
		String str = srcText.getText();
		if( str!=null && !str.equals("") ) {
			destText.setText(str+".impl");
		}else {
			destText.setText("");
		}
	}

}
