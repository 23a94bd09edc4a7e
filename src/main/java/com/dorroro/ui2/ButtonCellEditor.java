/*
 * Table cell editor that returns itself, a button, as the editing component for every cell. Each
 * time editing starts it relabels the button and attaches an action that pops up a message dialog.
 * It keeps no listeners, treats every cell as editable and selectable, and lets editing stop at
 * once with a null value.
 */
package com.dorroro.ui2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class ButtonCellEditor extends JButton implements TableCellEditor{

	@Override
	public void addCellEditorListener(CellEditorListener listener) {
		
	}

	@Override
	public void cancelCellEditing() {
		
	}

	@Override
	public Object getCellEditorValue() {
		return null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, 
											   Object value,
											   boolean isSelected,
											   int row,
											   int col) {
		
		setText("hello");
		// Swing's setAction copies the action's name onto the button, replacing the text set just
		// above, and it detaches any previous action, so repeated edits do not stack handlers.
		setAction(new AbstractAction("test"){
			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null,"hahahaha");
			}
		});
		
		// Return the configured component
		return this;
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		return true;
	}

	@Override
	public void removeCellEditorListener(CellEditorListener listener) {
		
	}

	@Override
	public boolean shouldSelectCell(EventObject event) {
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		return true;
	}

}
