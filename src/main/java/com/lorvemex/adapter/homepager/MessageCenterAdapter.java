/*
 * List adapter for the message centre: each row shows an icon loaded with Picasso, a title, a
 * content line and an unread marker. setItems swaps in the whole list and triggers a redraw;
 * getView reuses row views through a ViewHolder stored in the view's tag.
 */
package com.lorvemex.adapter.homepager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.homepager.MsgCenter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {

    private List<MsgCenter> items;

    public MessageCenterAdapter() {
        items = new ArrayList<>();
    }

    public void setItems(List<MsgCenter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; recycled rows carry their
        // holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_center, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_message_center_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_message_center_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_message_center_content);
            holder.unreadTip = (TextView) convertView.findViewById(R.id.item_message_unread_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty URL or the literal text "null" means no icon: any pending load for this reused
        // ImageView is cancelled so it cannot later overwrite the launcher placeholder.
        if (items.get(position).getUrl().equals("") || items.get(position).getUrl().equals("null")) {
            Picasso.with(BaseApplication.appContext).cancelRequest(holder.icon);
            holder.icon.setImageResource(R.mipmap.ic_launcher_round);
        } else {
            // A failed download falls back to the launcher icon.
            Picasso.with(BaseApplication.appContext)
                    .load(items.get(position).getUrl())
                    .error(R.mipmap.ic_launcher_round)
                    .into(holder.icon);
        }

        holder.title.setText(items.get(position).getMessage());
        holder.content.setText(items.get(position).getData());

        // "0" marks an unread message; every other value hides the marker, and the visibility is
        // set on every bind because rows are recycled.
        if (items.get(position).getIsView().equals("0"))
            holder.unreadTip.setVisibility(View.VISIBLE);
        else
            holder.unreadTip.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView title;
        TextView content;
        ImageView icon;
        TextView unreadTip;
    }

}
