/*
 * Leaf of the selection tree under SelectOption, holding an id, a name and a select string.
 */
package com.lorvemex.model.join;

public class SelectItem {
    private String id;
    private String name;
    private String select;

    /**
     * Leaves all three fields null.
     */
    public SelectItem() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSelect() {
        return select;
    }

    @Override
    public String toString() {
        return "Phone03{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", select='" + select + '\'' +
                '}';
    }

    /**
     * Sets only id and name. select stays null until setSelect is called.
     */
    public SelectItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
