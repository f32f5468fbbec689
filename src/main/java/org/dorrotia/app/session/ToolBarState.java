/*
 * Captures a toolbar's orientation and its BorderLayout region so the same placement can be
 * applied to a toolbar later; updateToolBar reapplies both.
 */
package org.dorrotia.app.session;

import java.awt.BorderLayout;

import javax.swing.JToolBar;

public class ToolBarState {
    private int orientation;
    private String direction;

    public ToolBarState() {
    }

    public ToolBarState(JToolBar t) {
        orientation = t.getOrientation();
        // direction stays null when the parent uses any layout other than BorderLayout.
        if(t.getParent().getLayout() instanceof BorderLayout) {
            BorderLayout l = (BorderLayout)t.getParent().getLayout();
            direction = (String)l.getConstraints(t);
        }
    }

    public void updateToolBar(JToolBar t) {
        t.setOrientation(orientation);
        if (t.getParent().getLayout() instanceof BorderLayout) {
            BorderLayout l = (BorderLayout) t.getParent().getLayout();
            String direction = (String)l.getConstraints(t);
            // The toolbar is only re-registered when its current region differs from the saved
            // one, and the move goes through the layout object alone.
            if(!direction.equals(this.direction)) {
                l.removeLayoutComponent(t);
                l.addLayoutComponent(t, this.direction);
            }
        }
    }

    public int getOrientation() {
        return orientation;
    }
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getDirection() {
        return direction;
    }
    public void setDirection(String direction) {
        this.direction = direction;
    }

}
