/*
 * Stand-in for the lljjcoder city picker's ProvinceBean (com.lljjcoder.bean), which no registry serves:
 * the name of the province chosen in the picker.
 */
package com.lljjcoder.bean;

public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getPROVINCE() {
        return name;
    }
}
