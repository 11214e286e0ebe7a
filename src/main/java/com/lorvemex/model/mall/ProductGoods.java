/*
 * Holds one ordered item as strings: goods id, name, image, member price, quantity and spec key
 * name. ProductData keeps a list of these.
 */
package com.lorvemex.model.mall;

public class ProductGoods {

    /**
     * Can be set but has no getter and is left out of toString, so it cannot be read back through
     * this class.
     */
    private String goods_id;
    private String goods_name;
    private String original_img;
    /**
     * member_goods_price and goods_num are strings, so a line total needs both parsed. For
     * example, "12.50" and "3" would give 37.50.
     */
    private String member_goods_price;
    private String goods_num;
    private String spec_key_name;

    public void setGoodsId(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getMemberGoodsPrice() {
        return member_goods_price;
    }

    public String getOriginalImg() {
        return original_img;
    }

    public void setOriginalImg(String original_img) {
        this.original_img = original_img;
    }

    public void setSpecKeyName(String spec_key_name) {
        this.spec_key_name = spec_key_name;
    }

    @Override
    public String toString() {
        return "ProductGoods{" +
                "goods_name='" + goods_name + '\'' +
                ", original_img='" + original_img + '\'' +
                ", member_goods_price='" + member_goods_price + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", spec_key_name='" + spec_key_name + '\'' +
                '}';
    }

    public String getGoodsName() {
        return goods_name;
    }

    public String getGoodsNum() {
        return goods_num;
    }

    public void setGoodsNum(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setMemberGoodsPrice(String member_goods_price) {
        this.member_goods_price = member_goods_price;
    }

    public String getSpecKeyName() {
        return spec_key_name;
    }
}
