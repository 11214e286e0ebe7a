/*
 * Holds app update details as plain strings: version, versionNum, title, desc, function, url,
 * isUpdata and mandatory. Each field is written through its setter. Only function, isUpdata,
 * mandatory, url and version can be read back through getters; desc, title and versionNum appear
 * only in toString. Nothing here parses or checks the values.
 */
package com.lorvemex.c.model;

/**
 * APP更新信息
 *
 */

public class AppUpdateMsg {

    private String desc ;
    private String function ;
    private String url ;
    /**
     * Kept as raw text with no conversion to a boolean, so callers decide which values mean an
     * update is available.
     */
    private String isUpdata ;
    private String version ;
    private String versionNum ;

    private String title ;
    /**
     * Also raw text; whether an update is mandatory depends entirely on how callers compare this
     * string.
     */
    private String mandatory ;

    @Override
    public String toString() {
        // The printed label is AppUpdataMsg rather than the class name, so logs show that text.
        return "AppUpdataMsg{" +
                "version='" + version + '\'' +
                ", versionNum='" + versionNum + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", function='" + function + '\'' +
                ", url='" + url + '\'' +
                ", isUpdata='" + isUpdata + '\'' +
                ", mandatory='" + mandatory + '\'' +
                '}';
    }

    public String getFunction() {
        return function;
    }

    public String getIsUpdata() {
        return isUpdata;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setIsUpdata(String isUpdata) {
        this.isUpdata = isUpdata;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
