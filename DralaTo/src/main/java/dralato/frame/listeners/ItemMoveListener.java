/*
 * Moves the selected row of a four-column table one place up ("∧") or down ("∨") and keeps the
 * moved content selected. It then writes the table's new row order into the module's selected
 * columns. Rows stay in place and only their cell texts are swapped with the row below. For "∧"
 * the index is first lowered by one, so the same swap serves both directions.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.model.ylzcbp.Column;
import com.fenbetor.idt.model.ylzcbp.Module;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import dralato.YLZCBPView;

public class ItemMoveListener implements SelectionListener {

	private Table destTable;
	private YLZCBPView master;
	
	public ItemMoveListener(Table destTable, YLZCBPView master) {
		this.destTable = destTable;
		this.master = master;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	public void widgetSelected(SelectionEvent event) {
		String text = ((Button)event.widget).getText();
		// With no row selected the method returns before touching the table.
		int selectedIndex = destTable.getSelectionIndex();
		TableItem[] items = destTable.getItems();
		int itemsNum = items.length;
		if( selectedIndex<0 ) {
			return;
		}
		// Deselecting first leaves only the moved row selected at the end.
		destTable.deselect(selectedIndex);
		if( text.equals("∧") ) {
			// The post-decrement compares the original index with 0 and then lowers it: at the top
			// row the selection is restored and nothing moves, while for example selection 3
			// becomes 2 so rows 2 and 3 swap.
			if( selectedIndex--==0 ) {
				destTable.select(0);
				return;
			}
		}else if( text.equals("∨") ) {
			// The last row has no row below to swap with, so its selection is restored unchanged.
			if( selectedIndex==itemsNum-1 ) {
				destTable.select(selectedIndex);
				return;
			}
		}
		// Only the row at selectedIndex is swapped; for either arrow the boundary checks above
		// keep i+1 inside the table.
		for(int i=0;i<itemsNum;i++) {
			if( i!=selectedIndex ) {
				continue;
			}
			String name1 = items[i].getText(0);
			String desc1 = items[i].getText(1);
			String type1 = items[i].getText(2);
			String len1 = items[i].getText(3);
			String name2 = items[i+1].getText(0);
			String desc2 = items[i+1].getText(1);
			String type2 = items[i+1].getText(2);
			String len2 = items[i+1].getText(3);
			items[i].setText(0, name2);
			items[i].setText(1, desc2);
			items[i].setText(2, type2);
			items[i].setText(3, len2);
			items[i+1].setText(0, name1);
			items[i+1].setText(1, desc1);
			items[i+1].setText(2, type1);
			items[i+1].setText(3, len1);
			break;
		}
		// The content now sits at the lowered index after "∧", or one below after "∨"; for example
		// row 2 moved down ends at 3.
		if( text.equals("∧") ) {
			destTable.select(selectedIndex);
		}else if( text.equals("∨") ) {
			destTable.select(selectedIndex+1);
		}
		// All rows are read again so the module's columns follow the new order.
		List<Column> cols = new ArrayList<Column>();
		for(int i=0;i<items.length;i++) {
			String name = items[i].getText(0);
			String desc = items[i].getText(1);
			String type = items[i].getText(2);
			String len = items[i].getText(3);
			Column col = new Column();
			col.setName(name);
			col.setComment(desc);
			col.setType(type);
			col.setLength(len);
			cols.add(col);
		}
		Module module = master.getConfig().getModule();
		module.getTable().setSelectedColumns(cols);
	}

}
