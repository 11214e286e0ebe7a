/*
 * Describes one product variant: item id, goods id, spec key and key name, price, stock count and
 * image, all strings set and read through accessors. MallGoods holds a list of these.
 */
package com.lorvemex.model.mall;

public class SpecGoods {

    private String item_id;
    private String goods_id;
    /**
     * key and key_name are stored separately. Nothing here builds one from the other or from
     * SpecItem ids, or checks that they agree.
     */
    private String key;
    private String key_name;
    private String price;
    /**
     * A string, so a caller checking stock must parse it. Null or non-numeric values are not
     * handled here.
     */
    private String store_count;
    private String spec_img;

    public String getItemId() {
        return item_id;
    }

    public void setItemId(String item_id) {
        this.item_id = item_id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyName(String key_name) {
        this.key_name = key_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStoreCount() {
        return store_count;
    }

    public void setStoreCount(String store_count) {
        this.store_count = store_count;
    }

    @Override
    public String toString() {
        return "SpecGoods{" +
                "item_id='" + item_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", key='" + key + '\'' +
                ", key_name='" + key_name + '\'' +
                ", price='" + price + '\'' +
                ", store_count='" + store_count + '\'' +
                ", spec_img='" + spec_img + '\'' +
                '}';
    }

    /**
     * Has a setter but no getter, so goods_id is visible only through toString.
     */
    public void setGoodsId(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getKey() {
        return key;
    }

    public String getKeyName() {
        return key_name;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecImg() {
        return spec_img;
    }

    public void setSpecImg(String spec_img) {
        this.spec_img = spec_img;
    }
}
