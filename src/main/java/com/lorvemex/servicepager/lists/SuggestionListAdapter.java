/*
 * Binds Suggestion entries to rows showing a type label, creation time, content and contact,
 * recycling rows through a SuggestionViewHolder stored in the view tag. The list starts empty, and
 * setSuggestions replaces it wholesale and redraws.
 */
package com.lorvemex.servicepager.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.c.model.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionListAdapter extends BaseAdapter {
    private List<Suggestion> suggestions;

    public SuggestionListAdapter(){
        suggestions = new ArrayList<>();
    }

    public void setSuggestions(List<Suggestion> data){
        // The given list is kept by reference, so later changes to it appear at the next redraw.
        suggestions = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (suggestions != null){
            return suggestions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SuggestionViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows take them
        // from the holder in their tag.
        if (convertView == null){
            holder = new SuggestionViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion_list,null);
            holder.typeView = (TextView) view.findViewById(R.id.suggestions_type);
            holder.timeView = (TextView) view.findViewById(R.id.suggestions_time);
            holder.suggestView = (TextView) view.findViewById(R.id.suggestions_suggest);
            holder.phoneView = (TextView) view.findViewById(R.id.suggestions_phonenum);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (SuggestionViewHolder) convertView.getTag();
        }

        // Only an isComplaint value of exactly "0" picks suggestion_sugges_text03; "1" or any
        // other value picks suggestion_sugges_text04.
        if (suggestions.get(position).getIsComplaint().equals("0")){
            holder.typeView.setText(AppPaths.getString2(R.string.suggestion_sugges_text03));
        }else {
            holder.typeView.setText(AppPaths.getString2(R.string.suggestion_sugges_text04));
        }

        holder.timeView.setText(suggestions.get(position).getCreatedAt());
        holder.suggestView.setText(suggestions.get(position).getContent());
        // The contact text is appended directly after the suggestion_phone_head label with no
        // separator added.
        holder.phoneView.setText(AppPaths.getString2(R.string.suggestion_phone_head) + suggestions.get(position).getContact());
        return view;
    }
    class SuggestionViewHolder{
        TextView typeView;
        TextView timeView;
        TextView suggestView;
        TextView phoneView;
    }
}
