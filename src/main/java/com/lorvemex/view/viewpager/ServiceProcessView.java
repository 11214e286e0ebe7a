/*
 * Displays one step of a service process: construction inflates item_service_process into this
 * layout and keeps its image and two text views, and setData fills them with a picture, title and
 * detail text.
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

public class ServiceProcessView extends AutoRelativeLayout {

    private Context context;

    private ImageView imageView;
    private TextView titleView;
    private TextView detailView;

    public ServiceProcessView(Context context) {
        super(context);
        initView(context,null);
    }

    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_service_process,this);
        imageView = findViewById(R.id.item_service_process_image);
        titleView = findViewById(R.id.item_service_process_title);
        detailView = findViewById(R.id.item_service_process_detail);
    }

    public void setData(String pic,String title,String detail){
        // pic is appended as given to this fixed base address, with no check for an empty or null
        // value.
        String httpUrl = "http://static.example/";
        // Picasso fetches asynchronously, so the picture may appear after the texts are set.
        Picasso.with(BaseApplication.appContext).load(httpUrl+pic).into(imageView);
        titleView.setText(title);
        detailView.setText(detail);
    }

    public ServiceProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * defStyleAttr is not used; construction goes through the two-argument constructor.
     */
    public ServiceProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }
}
