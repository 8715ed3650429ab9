/*
 * Moves rows between two four-column SWT tables when one of four arrow buttons is pressed, then
 * rebuilds the module table's selected-column list from the destination table. The columns hold
 * name, description, type and length. The button's label picks the action: ">>>" and ">" move all
 * rows or the selected rows from source to destination, and "<<<" and "<" move them back. Each
 * branch first appends copies of the cell text to the receiving table and deletes the originals.
 * It then reads the whole destination table in row order into Column objects, so after every move
 * the selected columns match the destination's current order.
 */
package dralato.frame.listeners;

import com.fenbetor.idt.model.ylzcbp.Column;
import com.fenbetor.idt.model.ylzcbp.Module;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import dralato.YLZCBPView;

/**
 * One instance can serve all four buttons, since it dispatches on the button text rather than on
 * which widget it was registered with.
 */
public class DBMoveListener implements SelectionListener {

	private Table srcTable;
	private Table destTable;
	private YLZCBPView master;
	
	public DBMoveListener(Table srcTable, Table destTable, YLZCBPView master) {
		this.srcTable = srcTable;
		this.destTable = destTable;
		this.master = master;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	public void widgetSelected(SelectionEvent event) {
		// The cast assumes the listener is only attached to Button widgets; a label other than the
		// four arrows falls through every branch and changes nothing.
		String text = ((Button)event.widget).getText();
		if( text.equals(">>>") ) {
			// Every source row is copied in order and appended after any rows already in the
			// destination.
			TableItem[] items = srcTable.getItems();
			for(int i=0;i<items.length;i++) {
				String name = items[i].getText(0);
				String desc = items[i].getText(1);
				String type = items[i].getText(2);
				String len = items[i].getText(3);
				TableItem it = new TableItem(destTable,SWT.NONE);
				it.setText(new String[]{name,desc,type,len});
			}
			// Removal happens only after the copy so the text is still readable; for example three
			// source rows and two destination rows end as zero and five.
			srcTable.removeAll();
			TableItem[] distItems = destTable.getItems();
			// The list is built from the destination's full contents, not just the moved rows, so
			// it replaces the previous selection wholesale.
			List<Column> cols = new ArrayList<Column>();
			for(int i=0;i<distItems.length;i++) {
				String name = distItems[i].getText(0);
				String desc = distItems[i].getText(1);
				String type = distItems[i].getText(2);
				String len = distItems[i].getText(3);
				Column col = new Column();
				col.setName(name);
				col.setComment(desc);
				col.setType(type);
				col.setLength(len);
				cols.add(col);
			}
			Module module = master.getConfig().getModule();
			module.getTable().setSelectedColumns(cols);
		}else if( text.equals(">") ) {
			// With nothing selected no rows are copied, and the removal below receives an empty
			// index array.
			TableItem[] items = srcTable.getSelection();
			if( items!=null && items.length>0 ) {
				for(int i=0;i<items.length;i++) {
					String name = items[i].getText(0);
					String desc = items[i].getText(1);
					String type = items[i].getText(2);
					String len = items[i].getText(3);
					TableItem it = new TableItem(destTable,SWT.NONE);
					it.setText(new String[]{name,desc,type,len});
				}
			}
			// Indices are read before any deletion, and remove(int[]) deletes them together, so
			// earlier removals don't shift the later positions.
			int[] ids = srcTable.getSelectionIndices();
			srcTable.remove(ids);
			TableItem[] distItems = destTable.getItems();
			List<Column> cols = new ArrayList<Column>();
			for(int i=0;i<distItems.length;i++) {
				String name = distItems[i].getText(0);
				String desc = distItems[i].getText(1);
				String type = distItems[i].getText(2);
				String len = distItems[i].getText(3);
				Column col = new Column();
				col.setName(name);
				col.setComment(desc);
				col.setType(type);
				col.setLength(len);
				cols.add(col);
			}
			Module module = master.getConfig().getModule();
			module.getTable().setSelectedColumns(cols);
		}else if( text.equals("<<<") ) {
			TableItem[] items = destTable.getItems();
			for(int i=0;i<items.length;i++) {
				String name = items[i].getText(0);
				String desc = items[i].getText(1);
				String type = items[i].getText(2);
				String len = items[i].getText(3);
				TableItem it = new TableItem(srcTable,SWT.NONE);
				it.setText(new String[]{name,desc,type,len});
			}
			// After removeAll the destination is empty, so the loop below adds nothing and the
			// selected-column list is set to an empty list.
			destTable.removeAll();
			TableItem[] distItems = destTable.getItems();
			List<Column> cols = new ArrayList<Column>();
			for(int i=0;i<distItems.length;i++) {
				String name = distItems[i].getText(0);
				String desc = distItems[i].getText(1);
				String type = distItems[i].getText(2);
				String len = distItems[i].getText(3);
				Column col = new Column();
				col.setName(name);
				col.setComment(desc);
				col.setType(type);
				col.setLength(len);
				cols.add(col);
			}
			Module module = master.getConfig().getModule();
			module.getTable().setSelectedColumns(cols);
		}else if( text.equals("<") ) {
			TableItem[] items = destTable.getSelection();
			if( items!=null && items.length>0 ) {
				for(int i=0;i<items.length;i++) {
					String name = items[i].getText(0);
					String desc = items[i].getText(1);
					String type = items[i].getText(2);
					String len = items[i].getText(3);
					TableItem it = new TableItem(srcTable,SWT.NONE);
					it.setText(new String[]{name,desc,type,len});					
				}
			}
			// As in the ">" branch, all selected indices are taken first and removed in one call.
			int[] ids = destTable.getSelectionIndices();
			destTable.remove(ids);
			// The rebuild reads the destination after the removal, so the rows just moved back are
			// no longer in the selection.
			TableItem[] distItems = destTable.getItems();
			List<Column> cols = new ArrayList<Column>();
			for(int i=0;i<distItems.length;i++) {
				String name = distItems[i].getText(0);
				String desc = distItems[i].getText(1);
				String type = distItems[i].getText(2);
				String len = distItems[i].getText(3);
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

}
