/*
 * Backs a ListView of cart rows from a list of CartDate items and derives checkout values from it.
 * Each item carries a select flag, where only the string "1" means selected. The checkable flag
 * changes how the summary methods count. When it is false, getSelectedCounts, getSelectedCount,
 * getTotalPrice and getSelectedIds treat every item as selected, while getSelectedItems,
 * isAllSelected and removeSelectedItems always read the flags. Row clicks reach the CartListener
 * through three small click listener classes, which read the package-private listener and items
 * fields.
 */
package com.lorvemex.adapter.mall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.CartDate;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter {

    /**
     * When false, getView hides the select buttons and the summary methods count every item.
     */
    private boolean checkable = true;

    CartListener listener;

    List<CartDate> items;

    public CartAdapter(CartListener l) {
        listener = l;
        items = new ArrayList<>();
    }

    /**
     * Joins the goodsNum of each counted item with commas, in list order. For example, items with
     * nums "2" and "3" give "2,3". Returns null, not an empty string, when no item is counted.
     */
    public String getSelectedCounts() {
        String counts = null;
        for (int i = 0; i < items.size(); i++) {
            if (!checkable) {
                if (counts == null) {
                    counts = items.get(i).getGoodsNum();
                } else {
                    counts += "," + items.get(i).getGoodsNum();
                }
            } else {
                if (items.get(i).getIsSelect() != null) {
                    if (items.get(i).getIsSelect().equals("1")) {
                        if (counts == null) {
                            counts = items.get(i).getGoodsNum();
                        } else {
                            counts += "," + items.get(i).getGoodsNum();
                        }
                    }
                }
            }
        }
        return counts;
    }

    /**
     * Ignores checkable and returns a new list holding the items whose flag is "1", in list order.
     */
    public List<CartDate> getSelectedItems() {
        List<CartDate> result = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIsSelect() != null) {
                if (items.get(i).getIsSelect().equals("1")) {
                    result.add(items.get(i));
                }
            }
        }

        return result;
    }

    public int getSelectedCount() {
        int count = 0;

        for (int i = 0; i < items.size(); i++) {
            if (!checkable) {
                count++;
            } else {
                if (items.get(i).getIsSelect() != null) {
                    if (items.get(i).getIsSelect().equals("1")) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Sums shop price times goods number over the counted items as a float. Example: price "12.5"
     * with num "2" plus price "3" with num "1" gives 28.0, which is formatted as "28.00". A price
     * or number string that does not parse throws NumberFormatException.
     */
    public String getTotalPrice() {
        float total = 0;

        for (int i = 0; i < items.size(); i++) {
            if (!checkable) {
                total += Float.parseFloat(items.get(i).getShopPrice()) * Integer.parseInt(items.get(i).getGoodsNum());
            } else {
                if (items.get(i).getIsSelect() != null) {
                    if (items.get(i).getIsSelect().equals("1")) {
                        total += Float.parseFloat(items.get(i).getShopPrice()) * Integer.parseInt(items.get(i).getGoodsNum());
                    }
                }
            }
        }

        // With no counted items the result is "0.00".
        return new DecimalFormat("0.00").format(total);
    }

    /**
     * Returns false for an empty list, so an empty cart never counts as fully selected.
     */
    public boolean isAllSelected() {
        if (items == null || items.size() == 0) {
            return false;
        }

        for (int i = 0; i < items.size(); i++) {
            // Only null and "0" fail here, so any other flag value counts as selected for this
            // check.
            if (items.get(i).getIsSelect() == null || items.get(i).getIsSelect().equals("0")) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a recycled row through its CartViewHolder tag, then sets every field again, because
     * the recycled row still shows the previous item's state.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CartViewHolder holder;
        if (view == null) {
            holder = new CartViewHolder();

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_cart, null);
            holder.selectButton = (TextView) view.findViewById(R.id.item_shop_cart_select);
            holder.image = (ImageView) view.findViewById(R.id.item_shop_cart_image);
            holder.name = (TextView) view.findViewById(R.id.item_shop_cart_name);
            holder.color = (TextView) view.findViewById(R.id.item_shop_cart_color);
            holder.price = (TextView) view.findViewById(R.id.item_shop_cart_price);
            holder.subButton = (TextView) view.findViewById(R.id.item_shop_cart_sub);
            holder.numText = (TextView) view.findViewById(R.id.item_shop_cart_num);
            holder.addButton = (TextView) view.findViewById(R.id.item_shop_cart_add);

            view.setTag(holder);
        } else {
            holder = (CartViewHolder) view.getTag();
        }

        if (checkable) {
            holder.selectButton.setVisibility(View.VISIBLE);
        } else {
            holder.selectButton.setVisibility(View.GONE);
        }

        if (items.get(i).getIsSelect() != null && items.get(i).getIsSelect().equals("1")) {
            holder.selectButton.setBackgroundResource(R.mipmap.failure_select_icon);
        } else {
            holder.selectButton.setBackgroundResource(R.mipmap.failure_normal_icon);
        }

        // Empty and "null" URLs are skipped. Such a row has its image cleared.
        if (!items.get(i).getOriginalImg().equals("") && !items.get(i).getOriginalImg().equals("null")) {
            Picasso.with(BaseApplication.appContext)
                    .load(items.get(i).getOriginalImg())
                    .into(holder.image);
        } else {
            Picasso.with(BaseApplication.appContext).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        holder.name.setText(items.get(i).getGoodsName());
        holder.color.setText(items.get(i).getSpecName());
        holder.price.setText("¥" + items.get(i).getShopPrice());
        holder.numText.setText(items.get(i).getGoodsNum());
        // New listeners are built on each bind, so they carry the position of the item now shown
        // in this row.
        holder.subButton.setOnClickListener(new CartSubClickListener(this, i));
        holder.addButton.setOnClickListener(new CartAddClickListener(this, i));
        holder.image.setOnClickListener(new CartImageClickListener(this, i));

        return view;
    }

    public void setCheckable(boolean c) {
        checkable = c;
    }

    /**
     * Copies the given elements into a new list, so later adds or removals in the caller's list do
     * not change the rows; the CartDate objects themselves are shared.
     */
    public void setItems(List<CartDate> o) {
        items = new ArrayList<>();
        items.addAll(o);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and keeps duplicates.
     */
    public void addItems(List<CartDate> o) {
        items.addAll(o);
        notifyDataSetChanged();
    }

    public CartDate getCartItem(int i) {
        return items.get(i);
    }

    /**
     * Follows the same rules as getSelectedCounts but joins item ids, giving for example "7,9";
     * returns null when nothing is counted.
     */
    public String getSelectedIds() {
        String result = null;

        for (int i = 0; i < items.size(); i++) {
            if (!checkable) {
                if (result == null) {
                    result = items.get(i).getId();
                } else {
                    result += "," + items.get(i).getId();
                }
            } else {
                if (items.get(i).getIsSelect() != null) {
                    if (items.get(i).getIsSelect().equals("1")) {
                        if (result == null) {
                            result = items.get(i).getId();
                        } else {
                            result += "," + items.get(i).getId();
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Writes the same flag, such as "1" or "0", to every item regardless of checkable, then
     * refreshes.
     */
    public void setAllSelectedState(String state) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIsSelect(state);
        }
        notifyDataSetChanged();
    }

    public void removeSelectedItems() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIsSelect() != null) {
                if (items.get(i).getIsSelect().equals("1")) {
                    items.remove(items.get(i));
                    // Steps back after a removal, because the next item shifts into index i and
                    // would otherwise be skipped.
                    i--;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Add and sub clicks report the row position, while image clicks report the item's goods id.
     */
    public interface CartListener {
        void onAddClick(int position);

        void onSubClick(int position);

        void onImageClick(String goodsId);
    }

    /**
     * Caches a row's child views, so findViewById runs only when the row is first inflated.
     */
    class CartViewHolder {
        TextView selectButton;
        ImageView image;
        TextView name;
        TextView color;
        TextView price;
        TextView subButton;
        TextView numText;
        TextView addButton;
    }

}
