package org.dorrotia.app.project;

import java.util.EventListener;

/**
 * Listener for events: selection, item added, removed, and edited.
 */
public interface ProjectListener extends EventListener {
    /**
     * Project calls listeners in the order they were added, on the firing thread.
     */
    public void itemsSelected(ProjectEvent evt);

    public void itemEdited(ProjectEvent evt);

    public void itemAdded(ProjectEvent evt);

    public void itemRemoved(ProjectEvent evt);
}
