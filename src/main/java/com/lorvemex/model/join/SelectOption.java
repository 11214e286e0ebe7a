/*
 * Middle level of the selection tree: it sits in a SelectGroup's list and owns its own list of
 * SelectItem.
 */
package com.lorvemex.model.join;

import java.util.List;

public class SelectOption {

    private String id;
    private String name;
    /**
     * Kept as a string, not a boolean, so its meaning depends on the values callers store.
     */
    private String select;
    /**
     * Held by reference with no copy. It is null until setList is called, and in that case
     * toString prints list=null.
     */
    private List<SelectItem> list;

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSelect() {
        return select;
    }

    @Override
    public String toString() {
        return "Phone02{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", select='" + select + '\'' +
                ", list=" + list +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SelectItem> getList() {
        return list;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setList(List<SelectItem> list) {
        this.list = list;
    }
}
