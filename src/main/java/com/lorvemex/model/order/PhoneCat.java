/*
 * Holds one category entry as five strings (id, name, parentId, uniqueCode and price) and
 * implements Serializable, so instances can be written with Java serialization. All five private
 * String fields are non-transient and are serialized by default.
 */
package com.lorvemex.model.order;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and changing the
 * fields changes that value.
 */
public class PhoneCat implements Serializable {

    private String id;
    private String name;
    /**
     * parentId is only a string. Nothing here resolves it to another PhoneCat, so a caller that
     * needs the parent must match it against other entries' id values.
     */
    private String parentId;
    private String uniqueCode;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    @Override
    public String toString() {
        return "PhoneCat{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", parentId='" + parentId + '\'' +
                ", uniqueCode='" + uniqueCode + '\'' +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
