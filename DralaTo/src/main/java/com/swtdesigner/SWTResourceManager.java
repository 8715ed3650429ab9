package com.swtdesigner;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colours for the view's widgets.
 */
public class SWTResourceManager
{
	/**
	 * The current display's system colour, for example SWT.COLOR_WIDGET_BACKGROUND. System colours
	 * belong to the display and are not disposed.
	 */
	public static Color getColor(int systemColorID)
	{
		return Display.getCurrent().getSystemColor(systemColorID);
	}
}
