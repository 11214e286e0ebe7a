/*
 * Draws a vertical timeline of OrderLog entries. Each row has a connector line above, a status
 * dot, a line below, and the entry's status description, note and formatted log time. getView
 * picks the dot and hides connectors by position: the first row gets a blue dot and no line above,
 * and the last row gets no line below. Times go through formatTime, which turns a count of seconds
 * into a yyyy-MM-dd HH:mm:ss string.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.model.join.OrderLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProgressListAdapter extends BaseAdapter {

    private List<OrderLog> items;


    public ProgressListAdapter(List<OrderLog> items) {
        super();
        this.items = items;
    }

    public void setItems(List<OrderLog> items) {
        this.items = items;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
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
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_list, null);

            holder.line1 = (TextView) view.findViewById(R.id.progress_list_line01);
            holder.circle = (TextView) view.findViewById(R.id.progress_list_circle);
            holder.line2 = (TextView) view.findViewById(R.id.progress_list_line02);

            holder.title = (TextView) view.findViewById(R.id.progress_list_title);
            holder.content = (TextView) view.findViewById(R.id.progress_list_content);
            holder.time = (TextView) view.findViewById(R.id.progress_list_time);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // INVISIBLE rather than GONE keeps the line's space so dots stay aligned; each branch also
        // resets whatever state a reused row carried.
        if (position == 0) {
            holder.line1.setVisibility(View.INVISIBLE);
        } else {
            holder.line1.setVisibility(View.VISIBLE);
        }
        // Only row 0 gets the blue dot; every other row gets the gray one.
        if (position == 0) {
            holder.circle.setBackgroundResource(R.drawable.circle_blue);
        } else {
            holder.circle.setBackgroundResource(R.drawable.circle_gray);
        }
        // Compares against getCount(), so it follows the current list size; in a one-entry list,
        // row 0 hides both lines.
        if (position == getCount() - 1) {
            holder.line2.setVisibility(View.INVISIBLE);
        } else {
            holder.line2.setVisibility(View.VISIBLE);
        }

        holder.title.setText(items.get(position).getStatusDesc());
        holder.content.setText(items.get(position).getActionNote());

        holder.time.setText(formatTime(items.get(position).getLogTime()));
        return view;
    }

    // Formats a timestamp given in seconds; falls back to the current time if it cannot be parsed.
    public static String formatTime(String time) {
        // A new formatter is built on each call and uses the device's default time zone and
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatted;
        try {
            Long seconds = Long.valueOf(time);
            // Example: "1500000000" becomes 1500000000000 ms and is formatted in local time; a
            // null, empty or non-numeric string throws and goes to the catch.
            formatted = simpleDateFormat.format(new Date(seconds * 1000));
        } catch (Exception e) {
            // Any exception here, including NumberFormatException, yields the current time instead
            // of an error text.
            formatted = simpleDateFormat.format(new Date());
        }
        return formatted;
    }

    class ViewHolder {
        TextView line1;
        TextView circle;
        TextView line2;

        TextView title;
        TextView content;
        TextView time;
    }

}
