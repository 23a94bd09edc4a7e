/*
 * Renders table cells: a MarkedValue shows as this shared button with fixed text, any other value
 * as a new label of its string form, with even rows highlighted.
 */
package com.dorroro.ui2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ValueCellRenderer extends JButton implements TableCellRenderer{

	@Override
	public Component getTableCellRendererComponent(JTable table, 
                   Object value,
                   boolean isSelected, 
                   boolean hasFocus, 
                   int row, 
                   int column) {
		
		 
		if (value != null && (value instanceof MarkedValue)) {
			 	System.out.println("hello");
			 
			    // Set the text on the button
			    setText("test");
			 
			    // Return the configured button
			    return this;
			}
		
	// The string concatenation renders null as the text null.
	JLabel label=new JLabel(""+value);
	
	if(row%2==0){
		// A label paints its background only when opaque, so rows 0, 2, 4 and so on show yellow.
		label.setOpaque(true);
		label.setBackground(Color.YELLOW);
		label.setForeground(Color.blue);
	}
	return label;
	}

}
