/*
 * Binds a list of AddressData to rows showing consignee, mobile, full address, a default marker
 * and a bottom bar with change and delete buttons. Rows are recycled through an AddressViewHolder
 * stored in the view's tag. Clicks on change and delete go through AddressChangeListener and
 * AddressDeleteListener, which call the AddressActionListener held here with the row position.
 * setAddresses and setBottomMode replace state and redraw.
 */
package com.lorvemex.servicepager.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.address.AddressData;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private List<AddressData> addresses;

    /**
     * Package-private so the change and delete click listeners can reach it.
     */
    AddressActionListener listener;
    public AddressListAdapter(List<AddressData> data, AddressActionListener listener){
        addresses = data;
        this.listener = listener;
    }
    @Override
    public int getCount() {
        if (addresses != null) {
            return addresses.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the exact value "show" makes the bottom bar visible; any other mode hides it on every
     * row.
     */
    private String bottomMode = "show";


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view;
        AddressViewHolder holder;
        // A new row inflates the layout and caches its child views in a holder, while a recycled
        // row reuses the holder from its tag, so the lookups run once per row view.
        if (convertView == null) {
            holder = new AddressViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, null);
            holder.nameView = (TextView) view.findViewById(R.id.address_list_name);
            holder.phoneView = (TextView) view.findViewById(R.id.address_list_phone);
            holder.addressView = (TextView) view.findViewById(R.id.address_list_address);
            holder.bottomLayout = (AutoRelativeLayout) view.findViewById(R.id.address_list_bottom_layout);
            holder.defaultLayout = (AutoLinearLayout) view.findViewById(R.id.address_list_default_layout);
            holder.changeLayout = (AutoRelativeLayout) view.findViewById(R.id.address_list_change);
            holder.deleteLayout = (AutoRelativeLayout) view.findViewById(R.id.address_list_delete);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (AddressViewHolder) convertView.getTag();
        }

        holder.nameView.setText(addresses.get(position).getConsignee());
        holder.phoneView.setText(addresses.get(position).getMobile());

        // The four parts are joined with no separator, in the order province, city, area, detail.
        holder.addressView.setText(addresses.get(position).getProvinceName() + addresses.get(position).getCityName()
                + addresses.get(position).getAreaName() + addresses.get(position).getAddressDetail());

        // Visibility is set in both branches because a recycled row may still show the marker left
        // by the address it held before.
        if (addresses.get(position).getIsDefault().equals("1")){
            holder.defaultLayout.setVisibility(View.VISIBLE);
        }else{
            holder.defaultLayout.setVisibility(View.GONE);
        }

        if (bottomMode.equals("show")){
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // New listeners are made on each bind so a recycled row reports its current position, not
        // the one it was first built for.
        holder.changeLayout.setOnClickListener(new AddressChangeListener(this, position));

        holder.deleteLayout.setOnClickListener(new AddressDeleteListener(this, position));
        return view;
    }

    class AddressViewHolder{
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        AutoRelativeLayout bottomLayout;
        AutoLinearLayout defaultLayout;
        AutoRelativeLayout changeLayout;
        AutoRelativeLayout deleteLayout;
    }

    public void setAddresses(List<AddressData> data){
        addresses = data;
        notifyDataSetChanged();
    }
    public void setBottomMode(String mode){
        bottomMode = mode;
        notifyDataSetChanged();
    }

    public interface AddressActionListener{
        void onDelete(int position);
        void onChange(int position);
    }
}
