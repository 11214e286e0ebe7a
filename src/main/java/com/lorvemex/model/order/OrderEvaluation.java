/*
 * Holds one evaluation of an order as four strings, with setters for all four and getters for
 * content, orderRank and username. orderRank stays text, so a numeric rank has to be parsed by the
 * caller.
 */
package com.lorvemex.model.order;

public class OrderEvaluation {

    private String content;
    private String username;
    private String orderRank;
    private String addTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderRank() {
        return orderRank;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOrderRank(String orderRank) {
        this.orderRank = orderRank;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        // orderRank and addTime print under the labels order_rank and add_time, and fields never
        // set print as null.
        return "OrderEvalution{" +
                "content='" + content + '\'' +
                ", username='" + username + '\'' +
                ", order_rank='" + orderRank + '\'' +
                ", add_time='" + addTime + '\'' +
                '}';
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
