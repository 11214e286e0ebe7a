/*
 * Holds one id and data string pair as a Realm model. The data field can be set and read back, but
 * the id can only be written; toString is the only thing that shows it.
 */
package com.lorvemex.c.model;

import io.realm.RealmModel;

/**
 * APP数据
 * 由Realm数据库进行存储与持久化
 *
 */

public class AppData implements RealmModel{

    private String id;

    private String data;//数据内容

    @Override
    public java.lang.String toString() {
        return "AppData{" +
                "id='" + id + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    public String getDataValue() {
        return data;
    }

    public void setDataValue(String dataValue) {
        this.data = dataValue;
    }

    public void setIdValue(String idValue) {
        // Forwards to setId, so both setters write the same id field.
        this.setId(idValue);
    }

    public void setId(java.lang.String id) {
        this.id = id;
    }
}
