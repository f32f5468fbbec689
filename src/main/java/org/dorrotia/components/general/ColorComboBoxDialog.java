/*
 * An undecorated popup list for ColorComboBox, opened directly below the box and as wide as it. It
 * lists the box's options, then the shared recent colours, then a final "Other..." entry. Hovering
 * moves the selection and the wheel cycles it. A press either applies a colour to the box and
 * hides the list, or opens a colour chooser. The list hides itself whenever it loses focus.
 */
package org.dorrotia.components.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.dorrotia.etc.Colorz;
import org.dorrotia.etc.Componentz;

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
public class ColorComboBoxDialog 
	extends JDialog {
	
    //-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private ColorComboBox comboBox;
	private JList list = new JList<Color>();
	
	/**
	 * Builds, sizes and shows the list in one step, so the caller needs no further call to display
	 * it.
	 */
	public ColorComboBoxDialog(Window owner, ColorComboBox comboBox) {
		super(owner);
		this.comboBox = comboBox;
				
		// One slot per option, one per recent colour, plus one for the trailing entry. For
		// example, 3 options and 5 recent colours give 9 entries: indices 0–2, 3–7 and 8.
		Object[] v = new Object[comboBox.getItems().length +
		                        ColorComboBox.getRecentItems().length + 1];
		System.arraycopy(comboBox.getItems(), 0, v, 0, comboBox.getItems().length);
		System.arraycopy(ColorComboBox.getRecentItems(), 0, v, comboBox.getItems().length,
				ColorComboBox.getRecentItems().length);
		v[v.length - 1] = "Other...";
		
		list.setListData(v);
		// Highlights the entry equal to the current colour and scrolls it into view.
		list.setSelectedValue(comboBox.getSelectedItem(), true);
		list.setCellRenderer(new ColorListCellRenderer());

		setLayout(new BorderLayout());
		this.add(new JScrollPane(list), "Center");
		Point cpt = comboBox.getLocationOnScreen();
		Dimension cdm = comboBox.getSize();
		
		Dimension dm = this.getPreferredSize();
		dm.width = cdm.width;
		// With a box 20 pixels high and 10 rows, the list is 200 pixels tall.
		dm.height = cdm.height * ColorComboBox.DROPDOWN_ROWS;
		this.setPreferredSize(dm);
		this.setLocation(cpt.x, cpt.y + cdm.height);

		// Must be set before pack makes the dialog displayable, because Swing refuses to change
		// decoration after that.
		this.setUndecorated(true);
		
		pack();		
		initHandlers();
		Componentz.setFont(this, Constantz.FONT);
		setVisible(true);
	}
	
	private void initHandlers() {		

		// Mouse moved
		list.addMouseMotionListener(new MouseAdapter () {
            @Override
            public void mouseMoved(MouseEvent evt) {
                // The selection follows the row under the pointer, so a press acts on the row
                // beneath it.
                list.setSelectedIndex(
                    list.locationToIndex(
                            evt.getPoint()));
            }
        });
		
		// Mouse wheel moved
		list.addMouseWheelListener(new MouseAdapter() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent evt) {
            	// Steps by the wheel rotation and wraps around. With 9 entries, index 8 plus 1
            	// gives 9 and jumps to 0, while any step below 0 jumps to 8.
            	int i = list.getSelectedIndex() + evt.getWheelRotation();
            	if (i >= 0 && i < list.getModel().getSize()) {
            		list.setSelectedIndex(i);
            	} else if (i < 0) {
            		list.setSelectedIndex(list.getModel().getSize() - 1);
            	} else if (i >= list.getModel().getSize()) {
            		list.setSelectedIndex(0);
            	}
            	list.scrollRectToVisible(list.getCellBounds(list.getMinSelectionIndex(),
            			list.getMaxSelectionIndex()));
            }
        });
		
		// Mouse pressed
        list.addMouseListener(new MouseAdapter () {
            @Override
            public void mousePressed(MouseEvent evt) {

				// Any entry that is not a Color, which here is the trailing text entry, opens the
				// colour chooser.
				if (list.getSelectedValue() instanceof Color){
					comboBox.setSelectedItem((Color) list.getSelectedValue());
					setVisible(false);
				} else {
					// The modal chooser is parented to the application's first frame and starts at
					// the current colour.
					Color c = JColorChooser.showDialog(Frame.getFrames()[0],
							"Choose the Color", 
							comboBox.getSelectedItem());
					// A cancelled chooser gives null, and an unchanged colour is ignored; neither
					// touches the recent list or the box.
					if (c != null && !c.equals(comboBox.getSelectedItem())) {
						Colorz.pushToArray(ColorComboBox.getRecentItems(), c);
						comboBox.setSelectedItem(c);						
					}
				}				
            }
        });
        
        // Lost focus
        this.addWindowFocusListener(new WindowAdapter() {
        	@Override
        	public void windowLostFocus(WindowEvent e) {
        		// Losing focus, for example through a click in another window, hides the list;
        		// ColorComboBox adds its own focus listener to restore its arrow.
        		ColorComboBoxDialog.this.setVisible(false);
        	}
        });
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public class ColorListCellRenderer extends DefaultListCellRenderer
	{
		public ColorListCellRenderer()
		{
			setOpaque(true);			
		}
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, 
				boolean isSelected, boolean cellHasFocus) {
			// The superclass call sets the colours and resets the icon and text from the value, so
			// the trailing string entry shows its text with no icon.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// The index ranges mirror the layout built in the constructor and read the live option
			// and recent arrays.
			if (index < comboBox.getItems().length)
			{				
				Color color = comboBox.getItems()[index];
				setIcon(new ColorIcon(color, isSelected));
				setText(Colorz.getAsString(color));
			} else if (index < comboBox.getItems().length +
					ColorComboBox.getRecentItems().length) {
				Color color = ColorComboBox.getRecentItems()[index - comboBox.getItems().length];
				setIcon(new ColorIcon(color, isSelected));
				setText(Colorz.getAsString(color));
			}
			return this;
		}
	}
}
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
