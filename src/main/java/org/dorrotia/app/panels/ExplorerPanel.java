/*
 * Shows the active project as a tree and keeps the tree selection and the project selection in
 * step in both directions. A project listener copies project selections into the tree. A tree
 * selection listener pushes the user's choice back into the project. The shared silent flag is
 * raised around each of these updates, so the echo from the other side is ignored and the two
 * never loop. The panel can also save and restore which tree nodes are expanded.
 */
package org.dorrotia.app.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.dorrotia.app.gis.FeatureFacade;
import org.dorrotia.app.gis.LayerFacade;
import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectEvent;
import org.dorrotia.app.project.ProjectItem;
import org.dorrotia.app.project.ProjectListener;

/**
 * Panel that show the content of the currently open project
 *
 */
public class ExplorerPanel extends JPanel
{
	
	private ExplorerTreeModel treeModel = new ExplorerTreeModel(this);
	/**
	 * True while this panel is itself changing a selection; both selection handlers do nothing
	 * while it is set.
	 */
	private boolean silent = false;
	
	public ExplorerPanel()
	{
		// The components must exist before initTreeView installs the model and renderer on
		// treeView.
		initComponents();
		initTreeView();
	}
	
	private void initTreeView()
	{
		treeView.setModel(treeModel);
		treeView.setCellRenderer(new DefaultTreeCellRenderer()
		{
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus)
			{
				// Groups always draw as branch nodes, even when empty and reported as leaves.
				if (value instanceof ItemGroup)
					leaf = false;
				return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			}
		});
	}
	
	public Project getProject()
	{
		return treeModel.getRoot();
	}
	
	public void setProject(Project prj)
	{
		// Each call adds another listener to the given project; no listener is ever removed from a
		// previous project.
		treeModel.setRoot(prj);
		prj.addListener(new ProjectListener()
		{
			@Override
			public void itemsSelected(ProjectEvent evt)
			{
				if (!silent && evt.getItems() != null)
					setSelectedSilent(evt.getItems());
			}
			
			@Override
			public void itemRemoved(ProjectEvent evt)
			{
			}
			
			@Override
			public void itemEdited(ProjectEvent evt)
			{
			}
			
			@Override
			public void itemAdded(ProjectEvent evt)
			{
			}
		});
	}
	
	/**
	 * Entries for feature and layer items stay null in the path array, because no tree path is
	 * built for them.
	 */
	private void setSelectedSilent(Object[] items)
	{
		TreePath[] p = new TreePath [items.length];
		// Setting the tree selection triggers treeViewValueChanged, and silent keeps that handler
		// from sending the selection back to the project.
		silent = true;
		for (int i = 0; i < items.length; i++)
			if (!(items[i] instanceof FeatureFacade) && !(items[i] instanceof LayerFacade))
				p[i] = new TreePath(treeModel.getPath(items[i]));
		treeView.setSelectionPaths(p);
		silent = false;
	}

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                     
    private void initComponents()
    {
        explorerTreeScrollPane = new JScrollPane();
        treeView = new JTree();

        setMinimumSize(new Dimension(108, 55));
        setName("Form"); // NOI18N
        setLayout(new BorderLayout());

        explorerTreeScrollPane.setName("explorerTreeScrollPane"); // NOI18N

        treeView.setName("treeView"); // NOI18N
        treeView.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent evt)
            {
                treeViewValueChanged(evt);
            }
        });
        explorerTreeScrollPane.setViewportView(treeView);

        add(explorerTreeScrollPane, BorderLayout.CENTER);
    }// </editor-fold>                        

    private void treeViewValueChanged(TreeSelectionEvent evt)//GEN-FIRST:event_treeViewValueChanged
    {//GEN-HEADEREND:event_treeViewValueChanged
        // A cleared tree selection has no lead path and is not forwarded, so the project keeps its
        // current selection.
        if (!silent && evt.getNewLeadSelectionPath() != null)
        {
        	TreePath[] paths = treeView.getSelectionPaths();
        	ArrayList<ProjectItem> items = new ArrayList<ProjectItem>();
        	for (int i = 0; i < paths.length;i++)
        	{
        		// Only nodes that are project items are forwarded; other node objects are skipped.
        		if (paths[i].getLastPathComponent() instanceof ProjectItem)
        		{
        			items.add((ProjectItem) paths[i].getLastPathComponent());
        		}
        	}
        	// Raised so that any itemsSelected callback arriving during this call does not
        	// overwrite the selection the user just made.
        	silent = true;
        	treeModel.getRoot().selectItems(items.toArray(new ProjectItem[0]));
        	silent = false;
        }
    }//GEN-LAST:event_treeViewValueChanged

    /**
     * Saves the state of the tree
     * @return The state of the tree
     */
    public Enumeration saveExpansionState()
    {
        // Returns the expanded paths under the root, or null when the root itself is collapsed.
        return treeView.getExpandedDescendants(new TreePath(treeView.getModel().getRoot()));
    }

    /**
     * Restores the tree state
     * @param enumeration The stored state of the tree
     */
    public void loadExpansionState(Enumeration enumeration)
    {
        // A null state is accepted and leaves the tree unchanged; otherwise the paths are expanded
        // in the order the enumeration yields them.
        if (enumeration != null)
        {
            while (enumeration.hasMoreElements())
            {
                TreePath treePath = (TreePath) enumeration.nextElement();
                treeView.expandPath(treePath);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane explorerTreeScrollPane;
    private JTree treeView;
    // End of variables declaration//GEN-END:variables
}
