/*
 * Binds goods for a RecyclerView through BaseQuickAdapter, showing name, price with a yuan sign,
 * sales count and picture in each item_mall_recycle row.
 */
package com.lorvemex.adapter.mall;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.MallGoods;
import com.squareup.picasso.Picasso;

public class MallRecycleAdapter extends BaseQuickAdapter<MallGoods, BaseViewHolder> {
    public MallRecycleAdapter() {
        super(R.layout.item_mall_recycle, null);
    }

    /**
     * The base adapter calls this for every bound row, and both branches set each view, so reused
     * rows keep nothing from earlier goods.
     */
    @Override
    protected void convert(BaseViewHolder helper, MallGoods item) {
        TextView name = helper.getView(R.id.item_mall_recycle_name);
        name.setText(item.getGoodsName());
        TextView price = helper.getView(R.id.item_mall_recycle_price);
        price.setText("¥" + item.getShopPrice());
        // Sales text of "" or "null" falls back to the product_type_name string resource.
        if (!item.getSalesSum().equals("")
                && !item.getSalesSum().equals("null")) {
            TextView count = helper.getView(R.id.item_mall_recycle_count);
            count.setText(item.getSalesSum());
        } else {
            TextView count = helper.getView(R.id.item_mall_recycle_count);
            count.setText(AppPaths.getString2(R.string.product_type_name));
        }
        // A null, empty or literal null image URL cancels any pending Picasso load into the reused
        // view and clears its picture.
        if (item.getOriginalImg() != null
                && !item.getOriginalImg().equals("")
                && !item.getOriginalImg().equals("null")) {
            ImageView image = helper.getView(R.id.item_mall_recycle_image);
            Picasso.with(BaseApplication.appContext)
                    .load(item.getOriginalImg())
                    .into(image);
        } else {
            ImageView image = helper.getView(R.id.item_mall_recycle_image);
            Picasso.with(BaseApplication.appContext).cancelRequest(image);
            image.setImageDrawable(null);
        }
    }
}
