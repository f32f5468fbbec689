/*
 * Shows one collapsible group of properties: a bold title above a split pane with a read-only name
 * field per property on the left and that property's editor component on the right. Rows are added
 * in model order, with both columns given the same height from the font so they line up. Each name
 * field keeps a link to its editor, which setFont and getPropertyComponent use by walking the name
 * column. Divider drags are forwarded to the owning GroupsView so every group stays aligned, and
 * the silent flag stops the echo. Expanded state is stored by title text in a static map shared by
 * every instance.
 */
package org.dorrotia.components.propertiespanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.dorrotia.components.general.Constantz;
import org.dorrotia.components.general.ExtraTextArea;
import org.dorrotia.components.general.FocusBorder;
import org.dorrotia.components.general.TableComboBox;
import org.dorrotia.components.general.model.ExtraModel;
import org.dorrotia.components.general.model.ExtraTextAreaModel;
import org.dorrotia.components.propertiespanel.model.GroupModel;

public class GroupView extends JPanel {
	/**
	 * True while a divider location pushed from GroupsView is applied, so the listener does not
	 * send it back and start a loop.
	 */
	private boolean silent = false;
	private GroupsView groupsView;
	private JPanel namePanel;
	private JSplitPane splitPane;
	private JLabel titleLabel;
	private JPanel valuePanel;

	//------------------------------------------------------------------------------
	//Icons
	private static ImageIcon   expandIcon     = null;
	private static ImageIcon   collapseIcon   = null;
	
	//Keep track of the states of groups.
	public static HashMap<String, Boolean> GROUP_STATES = new HashMap<String, Boolean>();
	
	//Static initialization.
	static{
		// Icons are looked up relative to TableComboBox's package, not this class's.
		expandIcon     = new ImageIcon(TableComboBox.class.getResource("resources/icons/expand.png"));
		collapseIcon   = new ImageIcon(TableComboBox.class.getResource("resources/icons/collapse.png"));
	}

	//------------------------------------------------------------------------------
	//Constructor
	public GroupView(GroupsView groupsView, GroupModel group) {
		// Must run first, because every later step uses the label, panels and split pane it
		// creates.
		initComponents();
		this.groupsView = groupsView;
		setFocusable(false);
		
		super.setFont(Constantz.FONT);
		
		titleLabel.setFont(getFont());
		namePanel.setFont(getFont());
		valuePanel.setFont(getFont());
		
		// A drag here reaches groupsView, which sets the location on every group, this one
		// included; the silent flag blocks the second forward.
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() { 
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (!silent){		
					groupsView.setDividerLocation((Integer) evt.getNewValue());
				}
			}
		});
		
		for (int i = 0; i < group.getPropertyCount(); i++){
			addProperty(group.getProperty(i));
		}
		
		titleLabel.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));
		titleLabel.setText(group.getName());
		
		setTitleLabelIcon();
	}

	//------------------------------------------------------------------------------
	//Miscellaneous methods.
	public void setTitleLabelVisible(boolean visible){
		titleLabel.setVisible(visible);
	}


	/**
	 * Picks the icon from the split pane's visibility and caps the maximum height at the preferred
	 * height, so the vertical BoxLayout in GroupsView does not stretch the group. Both branches
	 * differ only in the icon.
	 */
	private void setTitleLabelIcon() {
		if (splitPane.isVisible()){
			titleLabel.setIcon(collapseIcon);

			Dimension max = getMaximumSize();
			Dimension prf = getPreferredSize();
			
			max.height = prf.height;
				
			setMaximumSize(max);
		}
		else {
			titleLabel.setIcon(expandIcon);

			Dimension max = getMaximumSize();
			Dimension prf = getPreferredSize();
			
			max.height = prf.height;
			
			setMaximumSize(max);
		}
	}

	/**
	 * Flips the view's highlight flag once per row, so row backgrounds alternate, also across
	 * group boundaries. The row height is the font height plus 4, tripled for text-area models: a
	 * 16 px font gives 20, or 60 for a text area. An empty hint clears the tooltip.
	 */
	public void addProperty(ExtraModel property) {
		namePanel.setVisible(false);
		valuePanel.setVisible(false);
		
		groupsView.setHighlight(!groupsView.isHighlight());
		
		int h = getFontMetrics(getFont()).getHeight() + 4;
		if (property instanceof ExtraTextAreaModel) h *= 3;
		
		NameField nameField = new NameField(property.getName());
		nameField.setToolTipText(!property.getHint().isEmpty() ? property.getHint() : null);
		
		Dimension dm = nameField.getMaximumSize();
		dm.height = h;
		nameField.setMaximumSize(dm);
		
		dm = nameField.getPreferredSize();
		dm.height = h;
		nameField.setPreferredSize(dm);
		
		nameField.setFont(getFont());
		nameField.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		nameField.setAlignmentX(Component.LEFT_ALIGNMENT);
		nameField.setEditable(false);
		nameField.setFocusable(false);
		if (groupsView.isHighlight()) nameField.setBackground(Constantz.GRID_COLOR);
		else nameField.setBackground(Constantz.BACKGROUND_COLOR);
		namePanel.add(nameField);
		
		JComponent valueField = property.getComponent();
		
		dm = valueField.getMaximumSize();
		dm.height = h;
		valueField.setMaximumSize(dm);
		
		dm = valueField.getPreferredSize();
		dm.height = h;
		valueField.setPreferredSize(dm);

		valueField.setFont(getFont());
		valueField.setBorder(new FocusBorder(1));
		valueField.setAlignmentX(Component.LEFT_ALIGNMENT);
		valueField.setFocusable(true);
		valueField.setFocusCycleRoot(false);
		valueField.setFocusTraversalPolicyProvider(false);
		valuePanel.add(valueField);
		
		// This link is the only path from a name row to its editor.
		nameField.setValueField(valueField);

		namePanel.setVisible(true);
		valuePanel.setVisible(true);
	}

	//------------------------------------------------------------------------------
	//Getter/setter methods
	public JSplitPane getSplitPane(){
		return splitPane;
	}

	public void setDividerLocation(int location){
		silent = true;
		splitPane.setDividerLocation(location);
		silent = false;
	}


	@Override
	public void setFont(Font font){
		super.setFont(font);
		if (namePanel != null && valuePanel != null){
			titleLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			namePanel.setFont(font);
			valuePanel.setFont(font);

			for (Component c : namePanel.getComponents()){
				if (c instanceof NameField){
					NameField nameField = (NameField) c;
					JComponent valueField = nameField.getValueField();
					
					nameField.setFont(font);
					valueField.setFont(font);
					
					// getFont() already returns the font just passed to super.
					int h = getFontMetrics(getFont()).getHeight() + 4;
					if (valueField instanceof ExtraTextArea) h *= 3;
					
					Dimension dm = nameField.getMaximumSize();
					dm.height = h;
					nameField.setMaximumSize(dm);
					
					dm = nameField.getPreferredSize();
					dm.height = h;
					nameField.setPreferredSize(dm);
					
					dm = valueField.getMaximumSize();
					dm.height = h;
					valueField.setMaximumSize(dm);
					
					dm = valueField.getPreferredSize();
					dm.height = h;
					valueField.setPreferredSize(dm);
				}
			}
			
			Dimension max = namePanel.getMaximumSize();
			Dimension prf = namePanel.getPreferredSize();
			
			max.height = prf.height;
				
			namePanel.setMaximumSize(max);
			namePanel.doLayout();
			namePanel.invalidate();

			max = valuePanel.getMaximumSize();
			prf = valuePanel.getPreferredSize();
			
			max.height = prf.height;
				
			valuePanel.setMaximumSize(max);
			valuePanel.doLayout();
			valuePanel.invalidate();

			max = getMaximumSize();
			prf = getPreferredSize();

			max.height = prf.height;
			
			setMaximumSize(max);
			Component p = getParent();
			if (p != null){
				p.doLayout();
				p.invalidate();
			}
			
			doLayout();
			
		}
	}

	//------------------------------------------------------------------------------
	//Internal helper methods
	private void initComponents() {
		titleLabel = new JLabel();
		splitPane = new JSplitPane();
		namePanel = new JPanel();
		valuePanel = new JPanel();

		setName("Form");
		setLayout(new BorderLayout());

		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setText("Title");
		titleLabel.setName("titleLabel");

		titleLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				titleLabelMouseClicked(evt);
			}
		});
		
		add(titleLabel, BorderLayout.NORTH);

		splitPane.setDividerSize(2);
		splitPane.setName("splitPane");

		namePanel.setName("namePanel");
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.PAGE_AXIS));
		splitPane.setLeftComponent(namePanel);

		valuePanel.setName("valuePanel");
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.PAGE_AXIS));
		splitPane.setRightComponent(valuePanel);

		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Does not record the state. It needs a parent container, because getParent() is used without
	 * a null check.
	 */
	public void expand(){
		splitPane.setVisible(true);
		setTitleLabelIcon();
		
		Component c = getParent();
		
		c.doLayout();
		c.invalidate();
		doLayout();
	}
	
	public void collapse(){
		splitPane.setVisible(false);
		setTitleLabelIcon();
		
		Component c = getParent();

		c.doLayout();
		c.invalidate();
		doLayout();
	}
	
	public boolean getGroupState(){
		return getGroupState(titleLabel.getText());
	}
	
	/**
	 * Titles never stored count as expanded, and groups with the same title share one entry.
	 */
	public static boolean getGroupState(String name){
		Boolean s = GROUP_STATES.get(name);
		if (s != null) return s;
		else return true;
	}
	
	public void setGroupState(boolean expanded){
		setGroupState(titleLabel.getText(), expanded);
	}
	
	public static void setGroupState(String name, boolean expanded){
		GROUP_STATES.put(name, expanded);
	}

	/**
	 * Matches the name text exactly and returns the first hit, or null when nothing matches.
	 */
	public JComponent getPropertyComponent(String name){
		if (namePanel != null && valuePanel != null){
			for (Component c : namePanel.getComponents()){
				if (c instanceof NameField){
					NameField nameField = (NameField) c;
					if (nameField.getText().equals(name)){
						return nameField.getValueField();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The second put overrides the first, so the stored state ends as the new visibility, which is
	 * the opposite of the current one.
	 */
	private void titleLabelMouseClicked(MouseEvent evt) {
		setGroupState(titleLabel.getText(), true);
		setGroupState(titleLabel.getText(), !splitPane.isVisible());
		splitPane.setVisible(!splitPane.isVisible());
		setTitleLabelIcon();
		
		Component c = getParent();
		
		c.doLayout();
		c.invalidate();
		doLayout();
	}
}
