/*
 * Wraps one image slot of the mall list: construction inflates item_mall_image into this layout
 * and keeps its image view, and setImage loads a remote picture into it through Picasso.
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

public class MallImageView extends AutoRelativeLayout {
    private ImageView imageView;
    private Context context;

    public MallImageView(Context context) {
        super(context);
        initView(context,null);
    }

    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_mall_image,this);
        imageView = findViewById(R.id.item_mall_imageview);
    }

    public void setImage(String url){
        // A null or empty url, or the literal text "null", skips the load and leaves whatever
        // image is already shown.
        if(url != null && !url.equals("") && !url.equals("null")){
            Picasso.with(BaseApplication.appContext).load(url).into(imageView);
        }
    }

    public MallImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * defStyleAttr is ignored; construction passes through the two-argument constructor.
     */
    public MallImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

}
