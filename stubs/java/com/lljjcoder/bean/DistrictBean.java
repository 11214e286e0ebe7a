/*
 * Stand-in for the lljjcoder city picker's DistrictBean (com.lljjcoder.bean), which no registry serves:
 * the name of the district chosen in the picker.
 */
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getAREA() {
        return name;
    }
}
