package org.dorrotia.app.panels;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.ItemGroup;
import org.dorrotia.app.project.Project;
import org.dorrotia.app.project.ProjectEvent;
import org.dorrotia.app.project.ProjectListener;

/**
 * The model for the explorer panel
 */
public class ExplorerTreeModel implements TreeModel {

  /** The project panel where the explorer is displayed */
  private ExplorerPanel panel;
  /** This is the root of the tree */
  private Project root;
  /** A list of this tree listeners */
  private ArrayList<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

  /** Creates a new instance of this class
   * @param panel the project panel where the tree is displayed
   */
  public ExplorerTreeModel(ExplorerPanel panel) {
    super();
    this.panel = panel;
  }

  /** Returns the root of the tree.
   * @return the root of the tree
   */
  public Project getRoot() {
    return root;
  }

  /** Sets the new root for this tree model 
   * @param root the root project
   */
  public void setRoot(Project root) {
    // The root must not be null, since a listener is registered on it straight away.
    this.root = root;
    // Each call registers another listener on the given project, and none is ever removed here.
    root.addListener(new ProjectListener() {

      public void itemsSelected(ProjectEvent evt) {}

      public void itemAdded(ProjectEvent evt) {
        // A structure-changed event makes a JTree collapse the affected subtree, so the expansion
        // state is captured first and restored afterwards.
        Enumeration e = panel.saveExpansionState();
        fireTreeStructureChanged(getRoot());
        panel.loadExpansionState(e);
      }

      public void itemRemoved(ProjectEvent evt) {
        Enumeration e = panel.saveExpansionState();
        fireTreeStructureChanged(getRoot());
        panel.loadExpansionState(e);
      }

      public void itemEdited(ProjectEvent evt) {
        // An edited ItemFacade only needs its own row repainted. An edited Project may change the
        // groups, so the whole tree is rebuilt.
        if (evt.getItem() instanceof ItemFacade) {
          fireTreeNodesChanged(evt.getItem());
        } else if (evt.getItem() instanceof Project) {
          Enumeration e = panel.saveExpansionState();
          fireTreeStructureChanged(getRoot());
          panel.loadExpansionState(e);
        }
      }
    });
    // For the root, getParent resolves to the root itself, so the event's path is just the root.
    fireTreeStructureChanged(root);
  }

  /** Returns true if node is a leaf. It is possible for this method to
  return false even if node has no children. A directory in a filesystem,
  for example, may contain no files; the node representing the directory
  is not a leaf, but it also has no children.
  @param node A node in the tree, obtained from this data source.
   * @return true if node is a leaf
   */
  public boolean isLeaf(Object node) {
    // A Project is never a leaf, even with no groups. An ItemGroup is a leaf only while it is
    // empty, and any other node is always a leaf.
    if (node instanceof Project) {
      return false;
    } else if (node instanceof ItemGroup) {
      ItemGroup ig = (ItemGroup) node;
      if (ig.getCount() == 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  /** Returns the child of node at index index in the parent's child
  array. parent must be a node obtained from this data source. This
  method is useful for constructing the TreeNode path.
  @param parent A node in the tree, obtained from this data source.
   * @param index the index of the child to return from the list
  @return The child of parent at index index. null is returned
   * if an error occurs.
   */
  public Object getChild(Object parent, int index) {
    if (parent instanceof Project) {
      Project p = (Project) parent;
      return p.getGroup(index);
    } else if (parent instanceof ItemGroup) {
      ItemGroup n = (ItemGroup) parent;
      return n.getItem(index);
    } else {
      // Leaf nodes have no children, so any index on them yields null.
      return null;
    }
  }

  /** Returns the number of children of parent. Returns 0 if the node is a leaf
  or if it has no children. parent must be a node obtained from this data
  source.
  @param parent The object for which we ask how many children it has
   * @return The number of children the parent has
   */
  public int getChildCount(Object parent) {
    if (parent instanceof Project) {
      Project p = (Project) parent;
      return p.getGroupCount();
    } else if (parent instanceof ItemGroup) {
      ItemGroup n = (ItemGroup) parent;
      return n.getCount();
    } else {
      return 0;
    }
  }

  /** Returns the index of child in parent.
  @param parent A node in the tree, obtained from this data source.
  @param child the child for which to find the index
   * @return the index of the specifed child in the list of children of the given parent
   */
  public int getIndexOfChild(Object parent, Object child) {
    if (parent instanceof Project) {
      Project p = (Project) parent;
      // Only ItemGroups are children of a Project, so anything else reports -1.
      if (child instanceof ItemGroup) {
        return p.indexOf((ItemGroup) child);
      } else {
        return -1;
      }
    } else if (parent instanceof ItemGroup) {
      ItemGroup n = (ItemGroup) parent;
      return n.indexOf(child);
    } else {
      return -1;
    }
  }

  /** Returns the path to the specified node in this model. If the node does
   * not belong to the model, an empty array will be returned.
   * @param node the node to be searched for in the model
   * @return the path to this node in this model or an empty array
   */
  public Object[] getPath(Object node) {
    return getPath(root, node);
  }

  /** Returns the path to the specified node in the tree with the given root. 
   * If the node does not belong to the model, an empty array will be returned.
   * @param parent the parent where to search for the specified node
   * @param node the node to be searched for in the model
   * @return the path to this node in this model or an empty array
   */
  public Object[] getPath(Object parent, Object node) {
    if (parent == node) {
      Object p[] = new Object[1];
      p[0] = node;
      return (p);
    }
    for (int i = 0; i < getChildCount(parent); i++) {
      Object[] s = getPath(getChild(parent, i), node);
      if (s.length > 0) {
        Object p[] = new Object[s.length + 1];
        p[0] = parent;
        System.arraycopy(s, 0, p, 1, s.length);
        return (p);
      }
    }
    return new Object[0];
  }

  /** Looks for the specified node in this model. Returns the parent node of
   * node or null if not found. If we have two ItemFacade's pointing at the same
   * item, then the first one is returned.
   * @param root the root in which to search for the the specified node
   * @param node the node to be searched for in the model
   * @return the parent of node or null if not found
   */
  public Object getParent(Object root, Object node) {
    // The root is reported as its own parent rather than null, so event builders get a usable path
    // for the root.
    if (root == node) {
      return root;
    }

    // Direct children are checked before descending, so a match one level down wins over a deeper
    // match in an earlier sibling.
    for (int i = 0; i < getChildCount(root); i++) {
      Object obj = getChild(root, i);
      if (obj == node) {
        return root;
      }
    }

    for (int i = 0; i < getChildCount(root); i++) {
      Object obj = getChild(root, i);
      Object parent = getParent(obj, node);
      if (parent != null) {
        return parent;
      }
    }

    return null;
  }

  /** Notifies listeners that item nodes were changed. This is done in the following manner:
   * First search for the parent of the given node. Then construct the event and trigger the changed
   * event. For the root node the event carries no child indices or children.
   * @param node the nodes that changed
   */
  protected void fireTreeNodesChanged(Object node) {
    // The parent and the index are both found by searching the current tree from the root.
    Object parent = getParent(root, node);
    TreeModelEvent e;

    // For the root, the index and children arrays are left empty instead of naming a child.
    if (node != root) {
      e = new TreeModelEvent(parent, getPath(parent), new int[]{getIndexOfChild(parent, node)}, new Object[]{node});
    } else {
      e = new TreeModelEvent(parent, getPath(parent), new int[0], new Object[0]);
    }

    // Listeners must not add or remove themselves during dispatch, or the list iteration throws
    // ConcurrentModificationException.
    for (TreeModelListener l : listeners) {
      l.treeNodesChanged(e);
    }
  }

  /** Notifies listeners that item nodes were inserted. This is done in the following manner:
   * First search for the parent of the given node. Then construct the event and trigger the added
   * event.
   * @param node the nodes that were inserted
   */
  protected void fireTreeNodesInserted(Object node) {
    Object parent = getParent(root, node);
    TreeModelEvent e = new TreeModelEvent(parent, getPath(parent), new int[]{getIndexOfChild(parent, node)}, new Object[]{node});
    for (TreeModelListener l : listeners) {
      l.treeNodesInserted(e);
    }
  }

  /** Notifies listeners that item nodes were removed. This is done in the following manner:
   * First search for the parent of the given node. Then construct the event and trigger the removed
   * event.
   * @param node the nodes that were removed
   */
  protected void fireTreeNodesRemoved(Object node) {
    Object parent = getParent(root, node);
    TreeModelEvent e = new TreeModelEvent(parent, getPath(parent), new int[]{getIndexOfChild(parent, node)}, new Object[]{node});
    for (TreeModelListener l : listeners) {
      l.treeNodesRemoved(e);
    }
  }

  /** Notifies listeners that the structure of a node has changed. This is done in the following manner:
   * First search for the parent of the given node. Then construct the event and trigger the changed
   * event.
   * @param node the node that changed
   */
  protected void fireTreeStructureChanged(Object node) {
    Object parent = getParent(root, node);
    TreeModelEvent e = new TreeModelEvent(parent, getPath(parent), new int[]{getIndexOfChild(parent, node)}, new Object[]{node});
    for (TreeModelListener l : listeners) {
      l.treeStructureChanged(e);
    }
  }

  /** Adds a TreeModelListener to this tree. The listener will receive a TreeModelEvent
  when a node has been changed, inserted, removed or the tree's
  structure changed.
  @param l the listener to add
   */
  public void addTreeModelListener(TreeModelListener l) {
    listeners.add(l);
  }

  /** Removes a TreeModelListener from this tree.
  @param l the listener to remove
   */
  public void removeTreeModelListener(TreeModelListener l) {
    listeners.remove(l);
  }

  /** Messaged when the user has altered the value for the item
   * identified by path to newValue. Does nothing in this model.
   * @param path path to the node that the user has altered
   * @param newValue the new value from the TreeCellEditor
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
  }
}
