/*
 * Shows BandCard entries, each with bank name, a Picasso-loaded image, a masked card number and a
 * delete control. Each bind attaches a new ItemClickListener holding this adapter and the row
 * position. On click, that listener calls the OnBankCardDeleteListener given to the constructor
 * with the position, and the caller removes the card. No method here replaces the list after
 * construction.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.join.BandCard;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BankCardListAdapter extends BaseAdapter {
    /**
     * Package-private so ItemClickListener can reach it through the adapter; it receives delete
     * requests by row position.
     */
    OnBankCardDeleteListener listener;
    private List<BandCard> items;


    public BankCardListAdapter(List<BandCard> items, OnBankCardDeleteListener listener) {
        super();
        this.items = items;
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card_list, null);
            holder.nameText = (TextView) view.findViewById(R.id.bank_card_list_name);
            holder.imageView = (ImageView) view.findViewById(R.id.bank_card_list_image);
            holder.deleteText = (TextView) view.findViewById(R.id.bank_card_list_delete);
            holder.numText = (TextView) view.findViewById(R.id.bank_card_list_num);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // An empty image string cancels any pending load for this reused ImageView and clears it,
        // so an earlier row's image cannot show or arrive late.
        if (!items.get(position).getImage().equals("")) {
            Picasso.with(BaseApplication.appContext).load(items.get(position).getImage()).into(holder.imageView);
        } else {
            Picasso.with(BaseApplication.appContext).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        holder.nameText.setText(items.get(position).getBankName());

        // Masked card number: first four and last three digits
        final String cardNumber = items.get(position).getBankCard();
        // Example: for a 16-digit number beginning 6222 and ending 789, the row shows "6222 ****
        // **** **** 789"; substring(0, 4) requires at least four characters.
        int len = cardNumber.length();
        holder.numText.setText(cardNumber.substring(0, 4) + " **** **** **** " + cardNumber.substring(len - 3, len));

        // A new listener replaces the one from the row's previous position on every bind, so a
        // reused row reports its current position.
        holder.deleteText.setOnClickListener(new ItemClickListener(this, position));

        return view;
    }

    class ViewHolder {
        TextView nameText;
        ImageView imageView;
        TextView deleteText;
        TextView numText;
    }


    /**
     * Implemented by the list's owner; onDelete gets the position of the row whose delete control
     * was tapped.
     */
    public interface OnBankCardDeleteListener {
        void onDelete(int position);
    }

}
