/*
 * Holds one suggestion or complaint as nine string fields, each written through its own setter.
 * Only contact, content, createdAt and isComplaint can be read back through getters; id, userId,
 * type, updatedAt and deletedAt appear only in toString. Values are stored as given, with no
 * parsing of the flag or the timestamps.
 */
package com.lorvemex.c.model;

/**
 * 意见建议
 *
 */

public class Suggestion {
    private String id;
    private String content;
    private String contact;
    private String userId;
    private String type;
    /**
     * A string, not a boolean; callers compare its text to tell a complaint from a suggestion.
     */
    private String isComplaint;
    /**
     * These three timestamps stay unparsed text. A null deletedAt is simply stored and printed as
     * null.
     */
    private String createdAt;
    private String updatedAt;
    private String deletedAt;

    @Override
    public String toString() {
        // The printed label is Suggestions, in the plural, rather than the class name.
        return "Suggestions{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", contact='" + contact + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", isComplaint='" + isComplaint + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", deletedAt='" + deletedAt + '\'' +
                '}';
    }


    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getIsComplaint() {
        return isComplaint;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsComplaint(String isComplaint) {
        this.isComplaint = isComplaint;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
