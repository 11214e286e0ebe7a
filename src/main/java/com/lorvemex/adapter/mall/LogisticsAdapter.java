/*
 * Binds a tracking timeline of courier entries, each with a time and a text. The first row gets
 * the big marker and the highlight colour, and later rows get the small marker and gray. The
 * connecting line is hidden under the last row, and rows are reused through a holder stored in the
 * view's tag.
 */
package com.lorvemex.adapter.mall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.CourierData;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    private List<CourierData> items;

    public LogisticsAdapter(List<CourierData> items) {
        this.items = items;

    }

    /**
     * Swaps in a new list and triggers a redraw; getCount treats null as empty.
     */
    public void setItems(List<CourierData> items) {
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

        LogisticsHolder holder;
        if (convertView == null) {
            holder = new LogisticsHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistucs_list,
                    null);
            // 获取控件
            holder.big = (TextView) convertView.findViewById(R.id.logistucs_list_big);
            holder.small = (TextView) convertView.findViewById(R.id.logistucs_list_small);
            holder.line = (TextView) convertView.findViewById(R.id.logistucs_list_line);
            holder.time = (TextView) convertView.findViewById(R.id.logistucs_list_time);
            holder.content = (TextView) convertView.findViewById(R.id.logistucs_list_content);
            // 绑定ViewHolder
            convertView.setTag(holder);
        } else {
            holder = (LogisticsHolder) convertView.getTag();
        }

        //赋值
        if (position == 0) {
            // Every property is set in both branches, so a recycled row that was once first does
            // not keep its highlight.
            holder.big.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden marker's space, so the row layout stays the
            // same whichever marker shows.
            holder.small.setVisibility(View.INVISIBLE);
            holder.time.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
            holder.content.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_select));
        } else {
            holder.big.setVisibility(View.INVISIBLE);
            holder.small.setVisibility(View.VISIBLE);
            holder.time.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray02));
            holder.content.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.text_color_gray02));
        }

        // getCount is items.size here, so with one entry row 0 is both first and last: it gets the
        // big marker and no line.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.time.setText(items.get(position).getTime());
        holder.content.setText(items.get(position).getContext());
        return convertView;
    }

    class LogisticsHolder {
        TextView big;
        TextView small;
        TextView line;
        TextView time;
        TextView content;
    }
}
