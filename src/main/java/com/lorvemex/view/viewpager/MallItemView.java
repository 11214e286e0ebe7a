/*
 * Shows one mall product card: item_mall_view is inflated into this layout at construction, and
 * setData fills its name, price and image from a MallGoods.
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.MallGoods;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

public class MallItemView extends AutoRelativeLayout {
    private Context context;
    private ImageView imageView;
    private TextView nameView;
    private TextView priceView;

    public MallItemView(Context context) {
        super(context);
        initView(context,null);
    }

    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_mall_view,this);
        imageView = findViewById(R.id.item_mall_view_image);
        nameView = findViewById(R.id.item_mall_view_name);
        priceView = findViewById(R.id.item_mall_view_price);
    }

    /**
     * goods and its original image string must be non-null, since both are dereferenced without a
     * check.
     */
    public void setData(MallGoods goods){
        nameView.setText(goods.getGoodsName());
        // The price is the raw getShopPrice value after a ¥ sign, so a price of 99 shows as ¥99.
        priceView.setText("¥"+goods.getShopPrice());
        // Empty or "null" image text skips Picasso, so the previously loaded image stays.
        if(!goods.getOriginalImg().equals("") && !goods.getOriginalImg().equals("null")){
            Picasso.with(BaseApplication.appContext).load(goods.getOriginalImg()).into(imageView);
        }
    }

    public MallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * defStyleAttr is ignored; construction goes through the two-argument constructor.
     */
    public MallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }
}
