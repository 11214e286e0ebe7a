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

    /**
     * Reads id through c() and data through b() rather than the fields.
     */
    @Override
    public java.lang.String toString() {
        return "AppData{" +
                "id='" + c() + '\'' +
                ", data='" + b() + '\'' +
                '}';
    }

    /**
     * Reads and writes go through b() and a(), which hold the data field; setIdValue likewise
     * forwards to setId.
     */
    public String getDataValue() {
        return b();
    }

    public void setDataValue(String dataValue) {
        this.a(dataValue);
    }

    public void setIdValue(String idValue) {
        this.setId(idValue);
    }

    public void a(java.lang.String data) {
        this.data = data;
    }

    public java.lang.String b() {
        return data;
    }

    public void setId(java.lang.String id) {
        this.id = id;
    }

    public java.lang.String c() {
        return id;
    }
}
