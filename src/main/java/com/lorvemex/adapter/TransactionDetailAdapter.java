/*
 * Lists TransactionDetail rows, each showing order id, change time, spec name and a yen-prefixed
 * amount, plus an optional line naming the fees included. getView checks three fee fields in a
 * fixed order and joins the names of those that have an amount into one string. The fee line is
 * hidden when none qualifies. All fee texts come from string resources through AppPaths helpers.
 */
package com.lorvemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.model.join.TransactionDetail;

import java.util.List;

public class TransactionDetailAdapter extends BaseAdapter {

    private List<TransactionDetail> items;


    public TransactionDetailAdapter(List<TransactionDetail> items) {
        super();
        this.items = items;
    }

    public void setItems(List<TransactionDetail> items) {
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
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_detail, null);

            holder.idText = (TextView) view.findViewById(R.id.transaction_detail_id);
            holder.timeText = (TextView) view.findViewById(R.id.transaction_detail_time);
            holder.faultText = (TextView) view.findViewById(R.id.transaction_detail_fault);
            holder.priceText = (TextView) view.findViewById(R.id.transaction_detail_price);
            holder.feeText = (TextView) view.findViewById(R.id.transaction_detail_fee_contains);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.idText.setText(items.get(position).getOrderId());
        holder.timeText.setText(items.get(position).getChangeTime());
        holder.faultText.setText(items.get(position).getSpecName());

        // The "¥" sign is prepended to the raw user money string, with no number formatting.
        holder.priceText.setText("¥" + items.get(position).getUserMoney());

        // Collect the names of all fee types with a non-zero amount
        String types = "";
        // A fee counts as absent only when its text is "0.00", "0", empty or the literal "null";
        // anything else, such as "0.0", counts as present. equals is called on the field, so it
        // must not be null.
        if (!items.get(position).getSpreadMoney().equals("0.00") && !items.get(position).getSpreadMoney().equals("0") && !items.get(position).getSpreadMoney().equals("") && !items.get(position).getSpreadMoney().equals("null")) {
            types = AppPaths.getString2(R.string.transaction_detail_fee_type01);
        }
        if (!items.get(position).getFarawayFee().equals("0.00") && !items.get(position).getFarawayFee().equals("0") && !items.get(position).getFarawayFee().equals("") && !items.get(position).getFarawayFee().equals("null")) {
            // The first fee present starts the string and later ones add the "、" separator.
            // Example: with spread money "0" and both other fees "5.00", the result is the second
            // fee name, "、", then the third.
            if (types.equals("")) {
                types = AppPaths.getString2(R.string.transaction_detail_fee_type02);
            } else {
                types = types + "、" + AppPaths.getString2(R.string.transaction_detail_fee_type02);
            }
        }
        if (!items.get(position).getTestingFee().equals("0.00") && !items.get(position).getTestingFee().equals("0") && !items.get(position).getTestingFee().equals("") && !items.get(position).getTestingFee().equals("null")) {
            if (types.equals("")) {
                types = AppPaths.getString2(R.string.transaction_detail_fee_type03);
            } else {
                types = types + "、" + AppPaths.getString2(R.string.transaction_detail_fee_type03);
            }
        }

        // Both branches set visibility, so a reused row that showed fees is hidden again when this
        // row has none.
        if (types.equals("")) {
            holder.feeText.setVisibility(View.GONE);
        } else {
            holder.feeText.setVisibility(View.VISIBLE);
            // The joined names are passed as the argument of the transaction_detail_contains
            // resource through getStringWithArg.
            holder.feeText.setText(AppPaths.getStringWithArg(R.string.transaction_detail_contains, types));
        }
        return view;
    }

    class ViewHolder {

        TextView idText;
        TextView timeText;
        TextView faultText;
        TextView priceText;
        TextView feeText;
    }

}
