/*
 * Looping ViewPager adapter for pages of hot-repair items, one HotMaintenanceView per page.
 * getCount reports Integer.MAX_VALUE, and instantiateItem maps each position onto a view by taking
 * it modulo getRealCount. Since a view can hold only one parent, one or two data pages are padded
 * to three or four views so that neighbouring positions get distinct View objects. Both the
 * constructor taking a map and setDataMap rebuild the padded map and the views.
 */
package com.lorvemex.adapter.homepager;

import android.view.View;
import android.view.ViewGroup;

import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.order.PhoneHot;
import com.lorvemex.view.viewpager.HotMaintenanceView;
import com.lorvemex.view.viewpager.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotMaintenancePagerAdapter extends LoopPagerAdapter {

    private Map<Integer, List<PhoneHot>> dataMap;

    private List<View> views;

    public HotMaintenancePagerAdapter() {
        // The default state is one data page drawn by three views with empty lists, so the pager
        // can loop before real data arrives.
        pageCount = 1;
        dataMap = new HashMap<>();
        dataMap.put(0, new ArrayList<PhoneHot>());
        dataMap.put(1, new ArrayList<PhoneHot>());
        dataMap.put(2, new ArrayList<PhoneHot>());

        views = new ArrayList<>();
        for (int i = 0; i < dataMap.size(); i++) {
            HotMaintenanceView view = new HotMaintenanceView(BaseApplication.appContext);
            views.add(view);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reports a practically endless count so paging never hits an end; with no views the pager
        // shows nothing.
        return views != null && !views.isEmpty() ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Example: with four views, position 6 maps to view 2 and position 7 to view 3.
        final View child = views.get(position % getRealCount());
        // Detaches the view from any earlier position first; the re-add is posted rather than done
        // here.
        container.removeView(child);
        container.post(new DeferredAddViewTask(this, container, child));
        return child;
    }

    public void setDataMap(Map<Integer, List<PhoneHot>> dataMap) {
        // pageCount keeps the number of real data pages before padding; the map keys are read as 0
        // to size minus 1.
        pageCount = dataMap.size();
        this.dataMap = new HashMap<>();
        if (pageCount == 1) {
            this.dataMap.put(0, dataMap.get(0));
            this.dataMap.put(1, dataMap.get(0));
            // One page is repeated three times so that three consecutive positions never share a
            // view.
            this.dataMap.put(2, dataMap.get(0));
        } else if (pageCount == 2) {
            this.dataMap.put(0, dataMap.get(0));
            this.dataMap.put(1, dataMap.get(1));
            this.dataMap.put(2, dataMap.get(0));
            // Two pages become A, B, A, B: positions 5, 6 and 7 map to views 1, 2 and 3, so the
            // two pages alternate while the views stay distinct.
            this.dataMap.put(3, dataMap.get(1));
        } else {
            // Three or more pages keep the caller's map object as it is; an empty map gives no
            // views, so getCount turns to 0.
            this.dataMap = dataMap;
        }
        views = new ArrayList<>();
        for (int i = 0; i < this.dataMap.size(); i++) {
            HotMaintenanceView view = new HotMaintenanceView(BaseApplication.appContext);
            // A key missing from the range 0 to size minus 1 hands null to setDataList.
            view.setDataList(this.dataMap.get(i));
            views.add(view);
        }
        // Views are rebuilt from scratch, so the pager must be told to refresh its pages.
        notifyDataSetChanged();
    }

    /**
     * Same padding and view building as setDataMap, without the change notification, since no
     * pager observes the adapter yet.
     */
    public HotMaintenancePagerAdapter(Map<Integer, List<PhoneHot>> dataMap) {
        pageCount = dataMap.size();
        this.dataMap = new HashMap<>();
        if (pageCount == 1) {
            this.dataMap.put(0, dataMap.get(0));
            this.dataMap.put(1, dataMap.get(0));
            this.dataMap.put(2, dataMap.get(0));
        } else if (pageCount == 2) {
            this.dataMap.put(0, dataMap.get(0));
            this.dataMap.put(1, dataMap.get(1));
            this.dataMap.put(2, dataMap.get(0));
            this.dataMap.put(3, dataMap.get(1));
        } else {
            this.dataMap = dataMap;
        }
        views = new ArrayList<>();
        for (int i = 0; i < this.dataMap.size(); i++) {
            HotMaintenanceView view = new HotMaintenanceView(BaseApplication.appContext);
            view.setDataList(this.dataMap.get(i));
            views.add(view);
        }
    }


    @Override
    public int getRealCount() {
        // The number of distinct views after padding, used as the modulo in instantiateItem.
        return views != null ? views.size() : 0;
    }

}
