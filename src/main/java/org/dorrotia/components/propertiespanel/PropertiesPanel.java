/*
 * Top-level panel with a toolbar of collapse and expand buttons above a scroll pane holding a
 * GroupsView, and it keeps the current PropertiesModel. Changing the model rebuilds the view. The
 * buttons' actions call collapseGroups and expandGroups, which also record each group's state. The
 * constructor order matters: initComponents creates the widgets, the toolbar wiring uses them, and
 * the view is then put in the scroll pane and filled from the empty default model.
 */
package org.dorrotia.components.propertiespanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.dorrotia.components.propertiespanel.model.PropertiesModel;
import org.dorrotia.etc.Componentz;

public class PropertiesPanel extends JPanel {
	//------------------------------------------------------------------------------
	//Private Attributes
	//Actions
	private ExpandAction						expandAction    = new ExpandAction("", expandIcon);
	private CollapseAction						collapseAction  = new CollapseAction("", collapseIcon);
	
	private GroupsView view = new GroupsView();
	private PropertiesModel model = new PropertiesModel();
	
	//Icons
	private static ImageIcon      expandIcon    = null;
	private static ImageIcon      collapseIcon  = null;

	//Static initialization.
	static{
		expandIcon              = new ImageIcon(PropertiesPanel.class.getResource("resources/icons/expand_grey.png"));
		collapseIcon            = new ImageIcon(PropertiesPanel.class.getResource("resources/icons/collapse_grey.png"));
	}

	//------------------------------------------------------------------------------
	//Constructor
	public PropertiesPanel() {
		initComponents();
		initNorthToolBar();
		scrollPane.setViewportView(view);
		
		view.setPropertiesModel(model);
	}

	//------------------------------------------------------------------------------
	//Miscellaneous methods.
	private void initNorthToolBar() {
		// setAction takes its text from the action's empty name, which replaces the "Collapse" and
		// "Expand" labels from initComponents.
		collapseButton.setAction(collapseAction);
		// The tooltip must be set after setAction, because setAction resets it from the action.
		collapseButton.setToolTipText("Fold up item list");
		expandButton.setAction(expandAction);
		expandButton.setToolTipText("Expand item list");
		
		Componentz.setDefaultButtons(northToolBar);
	}

	//------------------------------------------------------------------------------
	//Getter/setter methods
	public void setPropertiesModel(PropertiesModel model){
		// The rebuild keeps the current divider position and each group's stored state.
		this.model = model;
		view.setPropertiesModel(model);
	}
	
	public PropertiesModel getPropertiesModel(){
		return model;
	}
	
	public void setToolBarVisible(boolean visible){
		northToolBar.setVisible(visible);
	}

	//------------------------------------------------------------------------------
	//Inner classes
	public class ExpandAction extends AbstractAction {
		public ExpandAction(String name, Icon icon) {
			super(name, icon);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			view.expandGroups();
		}
	}

	public class CollapseAction extends AbstractAction {
		public CollapseAction(String name, Icon icon) {
			super(name, icon);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			view.collapseGroups();
		}
	}

	//------------------------------------------------------------------------------
	//Components
	private JButton collapseButton;
	private JButton expandButton;
	private JToolBar northToolBar;
	private JScrollPane scrollPane;

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		northToolBar = new JToolBar();
		collapseButton = new JButton();
		expandButton = new JButton();
		scrollPane = new JScrollPane();

		setName("Form");
		setLayout(new BorderLayout());

		northToolBar.setRollover(true);
		northToolBar.setName("northToolBar");

		collapseButton.setText("Collapse");
		collapseButton.setFocusable(false);
		collapseButton.setHorizontalTextPosition(SwingConstants.CENTER);
		collapseButton.setName("collapseButton");
		collapseButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		northToolBar.add(collapseButton);

		expandButton.setText("Expand");
		expandButton.setFocusable(false);
		expandButton.setHorizontalTextPosition(SwingConstants.CENTER);
		expandButton.setName("expandButton");
		expandButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		northToolBar.add(expandButton);

		add(northToolBar, BorderLayout.NORTH);

		scrollPane.setName("scrollPane");
		add(scrollPane, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents
}
