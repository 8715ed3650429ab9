/*
 * Pops up a context menu for a table column with three actions: delete the field, rename it, and
 * change its type. Each action is wired to a new listener that shares the same group and column.
 * The menu is rebuilt on every selection.
 */
package dralato.test.listeners;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableColumn;

import dralato.test.TestDataGroup;

public class PopupMenuListener implements SelectionListener
{
	
	private Display display;
	private TestDataGroup group;
	private TableColumn column;
	
	public PopupMenuListener(TestDataGroup group,TableColumn column)
	{
		// The Display is taken from the column once. It drives the menu's shell lookup and the
		// nested event loop below.
		this.display = column.getDisplay();
		this.group  = group;
		this.column = column;
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{

	}

	public void widgetSelected(SelectionEvent event)
	{
		Menu menu = new Menu(display.getActiveShell(),SWT.POP_UP);
		MenuItem delFieldMenuItem = new MenuItem(menu,SWT.PUSH);
		delFieldMenuItem.setText("删除字段");
		delFieldMenuItem.addListener(SWT.Selection, new RemoveFieldListener(group,column));
		MenuItem modFieldMenuItem = new MenuItem(menu,SWT.PUSH);
		modFieldMenuItem.setText("修改字段名");
		modFieldMenuItem.addListener(SWT.Selection, new ModifyFieldListener(group,column));
		MenuItem modTypeMenuItem = new MenuItem(menu,SWT.PUSH);
		modTypeMenuItem.setText("修改数据类型");
		modTypeMenuItem.addListener(SWT.Selection, new ModifyTypeListener(group,column));
		menu.setVisible(true);
		// This nested loop keeps dispatching events until the menu is hidden or disposed, so
		// widgetSelected returns only after the menu closes. The item listeners run from inside
		// this loop.
		while(!menu.isDisposed() && menu.isVisible())
		{
		    if (!display.readAndDispatch()) display.sleep();
		}
		// The menu is disposed after it closes, so the menus built on each selection do not pile
		// up.
		menu.dispose();
	}
	
}
