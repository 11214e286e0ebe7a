/*
 * Binds StoresData to rows showing supplier name, phone line and address, recycling rows through a
 * StoreViewHolder in the view tag. Taps on the phone area or the address area are not handled
 * here. StoreCallListener or StoreNavigateListener pass them to the StoreActionListener given to
 * the constructor, with the tapped row's data. setStores swaps the list and redraws.
 */
package com.lorvemex.servicepager.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.model.homepager.StoresData;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {
    /**
     * Package-private, like listener, so the click listeners can read row data and report to the
     * callback.
     */
    List<StoresData> stores;

    StoreActionListener listener;
    public StoreListAdapter(StoreActionListener listener){
        this.listener = listener;
        stores = new ArrayList<>();
    }


    @Override
    public int getCount() {
        if (stores != null){
            return stores.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        StoreViewHolder holder;
        if (convertView == null){
            holder = new StoreViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_outlets, null);
            holder.nameView = (TextView) view.findViewById(R.id.item_repair_outlets_name);
            holder.phoneView = (TextView) view.findViewById(R.id.item_repair_outlets_phone);
            holder.addressView = (TextView) view.findViewById(R.id.item_repair_outlets_address);
            holder.phoneLayout = (AutoRelativeLayout) view.findViewById(R.id.item_repair_outlets_phone_layout);
            holder.addressLayout = (AutoRelativeLayout) view.findViewById(R.id.item_repair_outlets_address_layout);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (StoreViewHolder) convertView.getTag();
        }

        holder.nameView.setText(stores.get(position).getSuppliersName());
        // The phone line shows a label followed by the supplier's phone name, while the call
        // listener also passes the phone number itself.
        holder.phoneView.setText(AppPaths.getString2(R.string.repair_outlets_list_phone) + stores.get(position).getSuppliersPhoneName());
        holder.addressView.setText(stores.get(position).getAddress());

        // Listeners are rebuilt on each bind so a recycled row reports its current position. They
        // look the store up when clicked, so after setStores they read the list that is current
        // then.
        holder.phoneLayout.setOnClickListener(new StoreCallListener(this, position));
        holder.addressLayout.setOnClickListener(new StoreNavigateListener(this, position));
        return view;
    }

    class StoreViewHolder{
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        AutoRelativeLayout phoneLayout;
        AutoRelativeLayout addressLayout;
    }

    public void setStores(List<StoresData> data){
        stores = data;
        notifyDataSetChanged();
    }

    public interface StoreActionListener{
        void onCall(String phone, String name);
        void onNavigate(String url, String name);
    }
}
