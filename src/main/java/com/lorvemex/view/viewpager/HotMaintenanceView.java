/*
 * Shows one page of the hot-repair pager as three fixed slots, each with a picture, model, fault
 * and price. The constructors inflate item_hot_maintenance into the view itself and keep each
 * slot's views in five parallel arrays, so index i of every array belongs to slot i. setDataList
 * fills slot i from list item i, hides the slots past the end of the list, and gives each filled
 * slot a click listener that holds this view and the list. showMaintenance builds the intent for
 * one chosen item and starts CenterActivity through the application context.
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.order.PhoneHot;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * 热门维修的一页: up to three hot repairs (model, fault, price and picture). Tapping one opens
 * the fault choice for that model with the fault preselected.
 */
public class HotMaintenanceView extends AutoLinearLayout {

    /**
     * Each array holds three views and is filled once in initView, so setDataList can loop up to
     * itemLayouts.length for all five arrays at once.
     */
    private View[] itemLayouts;
    private ImageView[] imageViews;
    private TextView[] phoneViews;
    private TextView[] faultViews;
    private TextView[] priceViews;

    public HotMaintenanceView(Context context) {
        super(context);
        initView(context);
    }

    public HotMaintenanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Must run before setDataList, because the arrays stay null until the views are found; both
     * constructors call it straight after super.
     */
    private void initView(Context context) {
        // Inflating with this as the root adds the layout as this view's own children, which is
        // why findViewById below can find the slots.
        LayoutInflater.from(context).inflate(R.layout.item_hot_maintenance, this);
        itemLayouts = new View[]{findViewById(R.id.hot_maintenance_layout01),
                findViewById(R.id.hot_maintenance_layout02), findViewById(R.id.hot_maintenance_layout03)};
        imageViews = new ImageView[]{(ImageView) findViewById(R.id.hot_maintenance_image01),
                (ImageView) findViewById(R.id.hot_maintenance_image02), (ImageView) findViewById(R.id.hot_maintenance_image03)};
        phoneViews = new TextView[]{(TextView) findViewById(R.id.hot_maintenance_phone01),
                (TextView) findViewById(R.id.hot_maintenance_phone02), (TextView) findViewById(R.id.hot_maintenance_phone03)};
        faultViews = new TextView[]{(TextView) findViewById(R.id.hot_maintenance_fault01),
                (TextView) findViewById(R.id.hot_maintenance_fault02), (TextView) findViewById(R.id.hot_maintenance_fault03)};
        priceViews = new TextView[]{(TextView) findViewById(R.id.hot_maintenance_price01),
                (TextView) findViewById(R.id.hot_maintenance_price02), (TextView) findViewById(R.id.hot_maintenance_price03)};
    }

    /**
     * Fills the three slots from the list; slots past its end are hidden.
     */
    public void setDataList(List<PhoneHot> list) {
        // With a two-item list, slots 0 and 1 are filled and shown, and slot 2 becomes INVISIBLE,
        // so it keeps its space in the row. A null list hides all three slots.
        for (int i = 0; i < itemLayouts.length; i++) {
            if (list != null && i < list.size()) {
                PhoneHot item = list.get(i);
                // A slot that an earlier, shorter list hid is shown again here, because this view
                // can be filled more than once.
                itemLayouts[i].setVisibility(VISIBLE);
                phoneViews[i].setText(item.getPhoneName());
                faultViews[i].setText(item.getFaultName());
                // The price is added after the yuan sign exactly as it is, with no formatting, so
                // a price of 99 shows as ¥99.
                priceViews[i].setText("¥" + item.getPrice());
                // The picture loads only for a non-empty URL that is not the text "null"; in any
                // other case the image view is left unchanged.
                if (item.getImg() != null && !item.getImg().equals("") && !item.getImg().equals("null")) {
                    // Picasso loads the picture asynchronously into the slot's image view, using
                    // the application context rather than this view's context.
                    Picasso.with(BaseApplication.appContext).load(item.getImg()).into(imageViews[i]);
                }
            } else {
                itemLayouts[i].setVisibility(INVISIBLE);
            }
        }
        // Listeners are set only on slots that have an item. An invisible slot gets no touches, so
        // it cannot be tapped.
        if (list != null && list.size() > 0) {
            itemLayouts[0].setOnClickListener(new HotMaintenanceFirstClickListener(this, list));
        }
        if (list != null && list.size() > 1) {
            itemLayouts[1].setOnClickListener(new HotMaintenanceSecondClickListener(this, list));
        }
        if (list != null && list.size() > 2) {
            itemLayouts[2].setOnClickListener(new HotMaintenanceThirdClickListener(this, list));
        }
    }

    /**
     * Opens the fault choice (CenterActivity, FailureChooseFragment) for the model and fault. The
     * view lives on the application context, so the screen starts in a new task.
     */
    void showMaintenance(String phoneName, String phoneId, String faultId) {
        // The id extra chooses the fragment that CenterActivity shows; model, phone_id and
        // fault_id carry the choice to preselect.
        Intent intent = new Intent(BaseApplication.appContext, CenterActivity.class);
        intent.putExtra("id", R.id.fragment_home_immediately);
        intent.putExtra("model", phoneName);
        intent.putExtra("phone_id", phoneId);
        intent.putExtra("fault_id", faultId);
        // Needed because startActivity is called on the application context and not on an
        // activity; without a new task, Android refuses to start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.appContext.startActivity(intent);
    }
}
