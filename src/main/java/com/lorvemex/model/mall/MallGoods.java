/*
 * Describes one store product: id, name, image, price, sales, link, content, cart count and price
 * range as strings, plus an array of image URLs. It also holds a list of SpecData option groups
 * and a list of SpecGoods variants. Values go in through setters and come out by reference, with
 * no parsing, copying or validation.
 */
package com.lorvemex.model.mall;

import java.util.Arrays;
import java.util.List;

public class MallGoods {

    private String goods_id;
    private String original_img;
    private String goods_name;
    private String shop_price;
    private String sales_sum;
    private String url;
    private String url_name;
    private String goods_content;
    private String cart_count;
    /**
     * Stored beside shop_price as its own string. Neither value is derived from the other or from
     * the prices in goodsList.
     */
    private String price_range;
    /**
     * The getter and setter share the same array object, so a change made by anyone holding it is
     * seen everywhere.
     */
    private String[] goods_image_url;
    /**
     * Option groups, each a SpecData with a name and its SpecItem choices.
     */
    private List<SpecData> specList;
    /**
     * Variants, each a SpecGoods with its own key, price and stock string. Nothing in this class
     * matches a chosen set of SpecItem values to one of these entries.
     */
    private List<SpecGoods> goodsList;

    public String getCartCount() {
        return cart_count;
    }

    public void setGoodsContent(String goods_content) {
        this.goods_content = goods_content;
    }

    public void setGoodsId(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoodsId() {
        return goods_id;
    }

    public void setOriginalImg(String original_img) {
        this.original_img = original_img;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public String getOriginalImg() {
        return original_img;
    }

    public void setShopPrice(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getSalesSum() {
        return sales_sum;
    }

    public String getShopPrice() {
        return shop_price;
    }

    public List<SpecData> getSpecList() {
        return specList;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlName() {
        return url_name;
    }

    /**
     * Uses Arrays.toString because an array's own toString shows only its type and hash. For
     * example, {"a.jpg","b.jpg"} prints [a.jpg, b.jpg] and null prints null. The two lists print
     * through List.toString and their elements' toString.
     */
    @Override
    public String toString() {
        return "MallGoods{" +
                "goods_id='" + goods_id + '\'' +
                ", original_img='" + original_img + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", sales_sum='" + sales_sum + '\'' +
                ", url='" + url + '\'' +
                ", url_name='" + url_name + '\'' +
                ", goods_content='" + goods_content + '\'' +
                ", cart_count='" + cart_count + '\'' +
                ", price_range='" + price_range + '\'' +
                ", goods_image_url=" + Arrays.toString(goods_image_url) +
                ", specList=" + specList +
                ", goodsList=" + goodsList +
                '}';
    }

    public void setCartCount(String cart_count) {
        this.cart_count = cart_count;
    }

    public void setSpecList(List<SpecData> specList) {
        this.specList = specList;
    }

    public String getGoodsContent() {
        return goods_content;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Returns the stored array itself, not a copy, or null if setGoodsImageUrl was never called.
     */
    public String[] getGoodsImageUrl() {
        return goods_image_url;
    }

    public void setPriceRange(String price_range) {
        this.price_range = price_range;
    }

    public void setSalesSum(String sales_sum) {
        this.sales_sum = sales_sum;
    }

    public String getPriceRange() {
        return price_range;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlName(String url_name) {
        this.url_name = url_name;
    }

    public void setGoodsImageUrl(String[] goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public List<SpecGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<SpecGoods> goodsList) {
        this.goodsList = goodsList;
    }

}
