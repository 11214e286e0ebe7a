/*
 * Stand-in for the lljjcoder city picker's CityBean (com.lljjcoder.bean), which no registry serves:
 * the name of the city chosen in the picker.
 */
package com.lljjcoder.bean;

public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getCITY() {
        return name;
    }
}
