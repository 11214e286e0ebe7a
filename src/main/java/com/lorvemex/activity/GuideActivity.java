/*
 * Shows a full-screen, swipeable set of guide images and leads into HomeActivity. setContentLayout
 * hides the system bars before the layout is set, and initView finds the ViewPager. initData then
 * builds one ImageView per guideImages entry, attaches GuidePagerAdapter and asks for location
 * permissions. The adapter serves the views from imageViews by position, and a tap on any page
 * runs GuideStartClickListener. The pager must be found before initData runs, because initData
 * sets its adapter.
 */
package com.lorvemex.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvemex.R;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Built by initGuidePages with one view per guideImages entry, in the same order, so index i
     * is the page at pager position i.
     */
    private List<ImageView> imageViews;

    /**
     * Drawable ids for the pages; the length of this array sets both the page count and the number
     * of views built.
     */
    private int[] guideImages = new int[] {
            R.mipmap.image_guide01,
            R.mipmap.image_guide02,
            R.mipmap.image_guide03
    };

    /**
     * Asks for all three location permissions together if any one of them is missing; nothing is
     * asked when all three are already granted.
     */
    private void requestLocationPermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_FINE_LOCATION },
                    1111);
        }
    }

    /**
     * On API 19 and later this chooses immersive sticky full-screen, where the bars can be swiped
     * in briefly and hide again; older versions get low profile plus hidden bars instead.
     */
    private void hideSystemUi() {
        int flags = Build.VERSION.SDK_INT >= 19 ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    private void initGuidePages() {
        imageViews = new ArrayList<>();
        ImageView currentView;
        final int length = guideImages.length;
        // Each view gets its own GuideStartClickListener, so tapping any page, not only the last,
        // leaves the guide.
        for (int i = 0; i != length; i++) {
            // The views are created with the application context, not with this activity.
            currentView = new ImageView(BaseApplication.appContext);
            currentView.setBackgroundResource(guideImages[i]);
            currentView.setScaleType(ImageView.ScaleType.FIT_XY);
            currentView.setOnClickListener(new GuideStartClickListener(this));
            imageViews.add(currentView);
        }
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
    }

    @Override
    protected void initData() {
        initGuidePages();
        viewPager.setAdapter(new GuidePagerAdapter());
        requestLocationPermissions();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI flags can be cleared while the window lacks focus, for example behind the
        // permission dialog, so they are set again each time focus returns.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // This is applied before setContentView so that the layout is full-screen from the start.
        hideSystemUi();
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void setListeners() {

    }

    //禁止返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true for every key without calling super, so back does not finish the guide and
        // every other key-up is consumed as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                break;
            default:
                return true;
        }
        return true;
    }

    /**
     * Each page object is the ImageView itself, which is why isViewFromObject compares by identity
     * and destroyItem removes the matching view from imageViews.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are reused from imageViews, so destroyItem must remove a view before the pager
            // adds it again, because adding a view that still has a parent fails.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }
}
