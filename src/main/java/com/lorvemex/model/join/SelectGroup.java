/*
 * Top level of a three-level selection tree: a group owns a list of SelectOption, and each option
 * owns a list of SelectItem. Every level carries an id, a name and a select string.
 */
package com.lorvemex.model.join;

import java.util.List;

public class SelectGroup {

    private String id;
    private String name;
    private String select;
    /**
     * Null until setList is called. getList returns this same list, so edits made through it
     * change the group.
     */
    private List<SelectOption> list;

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

    /**
     * Prints the nested list through List.toString, which calls each option's toString and,
     * through that, each item's toString.
     */
    @Override
    public String toString() {
        return "Phone01{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", select='" + select + '\'' +
                ", list=" + list +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SelectOption> getList() {
        return list;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setList(List<SelectOption> list) {
        this.list = list;
    }
}
