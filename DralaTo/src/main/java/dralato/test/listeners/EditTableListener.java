/*
 * Turns a click in an SWT table into an in-place edit. handleEvent finds the cell under the
 * pointer, and edit lays a Text over it through the one shared TableEditor. The Text writes its
 * content into the cell on Return or focus loss, leaves the cell unchanged on Escape, and disposes
 * itself in each case.
 */
package dralato.test.listeners;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * 在表格中直接编辑鼠标点中的单元格，回车或失去焦点时保存输入，Esc取消
 */
public class EditTableListener implements Listener
{
	private Table table;
	private TableEditor editor;

	public EditTableListener(Table table)
	{
		this.table = table;
		this.editor = new TableEditor(table);
		this.editor.horizontalAlignment = SWT.LEFT;
		this.editor.grabHorizontal = true;
	}

	public void handleEvent(Event event)
	{
		Point pt = new Point(event.x, event.y);
		int top = table.getTopIndex();
		int count = table.getItemCount();
		int columns = table.getColumnCount();
		// The search starts at the top visible row because rows scrolled above it cannot be under
		// the pointer. It stops at the first cell whose bounds hold the point, and a click outside
		// every cell does nothing.
		for (int i = top; i < count; i++)
		{
			TableItem item = table.getItem(i);
			for (int j = 0; j < columns; j++)
			{
				Rectangle rect = item.getBounds(j);
				if (rect.contains(pt))
				{
					edit(item, j);
					return;
				}
			}
		}
	}

	/**
	 * 在单元格上打开输入框
	 */
	private void edit(final TableItem item, final int column)
	{
		final Text text = new Text(table, SWT.NONE);
		// closed makes the listener act only on the first commit or cancel; any later FocusOut or
		// Traverse event on this Text is ignored, so a cancel cannot be followed by a write.
		final boolean[] closed = { false };
		Listener textListener = new Listener()
		{
			public void handleEvent(Event e)
			{
				if (closed[0])
				{
					return;
				}
				boolean commit = e.type == SWT.FocusOut
						|| (e.type == SWT.Traverse && e.detail == SWT.TRAVERSE_RETURN);
				boolean cancel = e.type == SWT.Traverse && e.detail == SWT.TRAVERSE_ESCAPE;
				if (commit || cancel)
				{
					closed[0] = true;
					if (commit)
					{
						item.setText(column, text.getText());
					}
					// Setting doit to false stops the Return or Escape from being traversed
					// further, for example to a default button.
					e.doit = false;
					text.dispose();
				}
			}
		};
		text.addListener(SWT.FocusOut, textListener);
		text.addListener(SWT.Traverse, textListener);
		// The Text is placed over the cell first; it is then filled and fully selected, so typing
		// replaces the whole old value.
		editor.setEditor(text, item, column);
		text.setText(item.getText(column));
		text.selectAll();
		text.setFocus();
	}
}
