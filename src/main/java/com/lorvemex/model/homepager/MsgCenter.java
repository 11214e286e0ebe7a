/*
 * Plain holder for one message-centre entry made of thirteen strings, each filled through its
 * setter; it is not Parcelable, so it cannot go into an Intent or Bundle as is. Only isView,
 * recId, message, url and data have getters, and the rest can be read back only through toString.
 */
package com.lorvemex.model.homepager;

/**
 * 消息中心的消息
 */
public class MsgCenter {
    /**
     * 是否被查看（0否1是；查看了就是1）
     */
    private String isView;
    /**
     * 消息ID
     */
    private String recId;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 消息种类
     */
    private String category;
    /**
     * 消息ID
     */
    private String messageId;
    /**
     * 是否被查看（0否1是）
     */
    private String status;
    /**
     * 消息发送时间
     */
    private String sendTime;
    /**
     * type has no note and no getter; it is set by setType and shown only by toString.
     */
    private String type;
    /**
     * 消息
     */
    private String message;
    /**
     * data is kept as one opaque string; getData returns it unchanged and leaves any parsing to
     * the caller.
     */
    private String data;
    /**
     * 消息对应的ID
     */
    private String commonId;
    /**
     * img is set by setImg and appears only in toString.
     */
    private String img;
    /**
     * 链接地址
     */
    private String url;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIsView() {
        return isView;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getMessage() {
        return message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRecId() {
        return recId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the value as given; per the field note it becomes "1" once viewed, but nothing in
     * this class sets it, so callers must update it themselves.
     */
    public void setIsView(String isView) {
        this.isView = isView;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * status is kept apart from isView although both notes describe a 0/1 viewed flag; setting one
     * leaves the other unchanged.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order, each in single quotes, so a null shows
        // as 'null'.
        return "MsgCenter{" +
                "isView='" + isView + '\'' +
                ", recId='" + recId + '\'' +
                ", userId='" + userId + '\'' +
                ", category='" + category + '\'' +
                ", messageId='" + messageId + '\'' +
                ", status='" + status + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", type='" + type + '\'' +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                ", commonId='" + commonId + '\'' +
                ", img='" + img + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
