package org.dorrotia.app.project;

/**
 * Facade that all items that can be added to a group must implement.
 * <p>
 * Heavily used by group class and model's groups.
 */
public interface ItemFacade extends ProjectItem, TableFacade {
    public Object getItemModel();
    public void setName(String name);
    public String getName();
    public String getNameTemplate();
    public ItemFacade clone();
    public void setNote(String note);
    public String getNote();

    public ItemGroup getGroup();
    /**
     * ItemGroup.addItem sets this to the group that receives the item.
     */
    public void setGroup(ItemGroup group);
}
