/*
 * Builds a product option picker around one MallGoods. Builder looks up goods-list entries by key
 * to find price, stock and image. create inflates the dialog plus a quantity footer under the
 * option list. refreshViews reads the adapter's selected ids to update the price, the confirm
 * button and the image. The refresh callback and the click handlers are all built from this
 * builder, so its package-private fields are within their reach. refreshViews and the stock checks
 * need create to have run first, because they use the views and the adapter assigned there.
 */
package com.lorvemex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.mall.SpecAdapter;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.model.mall.SpecGoods;
import com.lorvemex.common.AppPaths;
import com.squareup.picasso.Picasso;

/**
 * 商品规格选择弹窗
 *
 */

public class ProductChooseDialog extends Dialog{

	public ProductChooseDialog(Context context) {
		super(context);
	}

	public ProductChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface ProductChooseListener{
		void onImageClick(String imageUrl);

		void onProductSelected(DialogInterface dialog, SpecGoods spec, String quantity);
	}

	/**
	 * Helper class for creating a custom dialog
	 */

	public static class ProductChooseDialogBuilder {

		Context context;
		private MallGoods product;
		String imageUrl;
		com.lorvemex.adapter.mall.SpecAdapter adapter;
		TextView countText;
		TextView sureButton;
		ProductChooseListener listener;
		String sureButtonText;
		private ListView skuList;

		private ImageView productImage;
		private TextView productTitle;
		private TextView productPrice;
		private TextView countAddButton;
		private TextView countSubButton;


		public ProductChooseDialogBuilder(Context context, MallGoods product) {
			this.context = context;
			this.product = product;
		}

		public ProductChooseDialogBuilder setSureAction(String text, ProductChooseListener listener) {
			this.sureButtonText = text;
			this.listener = listener;
			return this;
		}

		/**
		 * Linear scan of the goods list that returns the first entry whose key equals skuId, or
		 * null when none does; skuId must be non-null.
		 */
		public SpecGoods findSkuById(String skuId) {
			for( int i = 0; i < product.getGoodsList().size(); i++ ) {
				if( skuId.equals(product.getGoodsList().get(i).getKey())) {
					return product.getGoodsList().get(i);
				}
			}
			return null;
		}

		/**
		 * Prefers the entry's spec image. An empty string or the literal text "null" falls back to
		 * the product's original image, and so does an unknown key.
		 */
		public String findImageUrlBySku(String skuId) {
			for( int i = 0; i < product.getGoodsList().size(); i++ ) {
				if( skuId.equals(product.getGoodsList().get(i).getKey())) {
					if( !product.getGoodsList().get(i).getSpecImg().equals("") && !product.getGoodsList().get(i).getSpecImg().equals("null")) {
						return product.getGoodsList().get(i).getSpecImg();
					} else {
						return product.getOriginalImg();
					}
				}
			}
			return product.getOriginalImg();
		}

		/**
		 * Returns null for an unknown key, which refreshViews replaces with the product's shop
		 * price.
		 */
		public String findPriceBySku(String skuId) {
			for( int i = 0; i < product.getGoodsList().size(); i++ ) {
				if( skuId.equals(product.getGoodsList().get(i).getKey())) {
					return product.getGoodsList().get(i).getPrice();
				}
			}
			return null;
		}

		/**
		 * Compares stock with the footer count without changing it, and unknown keys count as in
		 * stock. Both strings must be integers, or NumberFormatException is thrown.
		 */
		public boolean hasEnoughStock(String skuId) {
			for( int i = 0; i < product.getGoodsList().size(); i++ ) {
				if( skuId.equals(product.getGoodsList().get(i).getKey())) {
					int max = Integer.parseInt(product.getGoodsList().get(i).getStoreCount());
					return (max >= Integer.parseInt(countText.getText().toString()));
				}
			}
			return true;
		}

		/**
		 * Works like hasEnoughStock but clamps the count to the stock. Stock 5 with count 8 sets
		 * the count to 5 and returns true. Stock 5 with count 3 returns true and leaves the count
		 * as it is. Stock 0 returns false for any positive count.
		 */
		public boolean ensureStock(String skuId) {
			for( int i = 0; i < product.getGoodsList().size(); i++ ) {
				if( skuId.equals(product.getGoodsList().get(i).getKey())) {
					int max = Integer.parseInt(product.getGoodsList().get(i).getStoreCount());
					if( max >= Integer.parseInt(countText.getText().toString())) {
						return true;
					} else if (max > 0) {
						countText.setText(product.getGoodsList().get(i).getStoreCount());
						return true;
					} else {
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Create the custom dialog
		 */
		public ProductChooseDialog create() {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ProductChooseDialog dialog = new ProductChooseDialog(context, R.style.dialog);
			View layout = inflater.inflate(R.layout.dialog_product_choose, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			productImage = (ImageView) layout.findViewById(R.id.product_choose_image);
			productTitle = (TextView) layout.findViewById(R.id.product_choose_title);
			productPrice = (TextView) layout.findViewById(R.id.product_choose_price);
			skuList = (ListView) layout.findViewById(R.id.product_choose_list);
			sureButton = (TextView) layout.findViewById(R.id.product_choose_sure);
			// Casts the context to Activity, so create throws ClassCastException for any other
			// kind of context.
			View view = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_product_choose_foot, null);
			countSubButton = (TextView)view.findViewById(R.id.product_choose_count_sub);
			countText = (TextView)view.findViewById(R.id.product_choose_count);
			countAddButton = (TextView)view.findViewById(R.id.product_choose_count_add);

			// The footer is added before setAdapter, which older platform versions require for
			// ListView footers.
			skuList.addFooterView(view);

			productTitle.setText(product.getGoodsName());

			productImage.setOnClickListener(new ProductImageClick(this));

			ProductChooseRefreshCallback callback = new ProductChooseRefreshCallback(this);
			adapter = new SpecAdapter(product.getSpecList(), callback);
			skuList.setAdapter(adapter);

			// The first fill runs after the adapter exists, since refreshViews asks the adapter
			// for the selected ids.
			refreshViews();

			// Without a listener, the confirm button gets no click handler at all.
			if (listener != null) {
				sureButton.setOnClickListener(new ProductChooseBuyClick(this, dialog));
			}

			countSubButton.setOnClickListener(new ProductQuantityDecreaseClick(this));

			countAddButton.setOnClickListener(new ProductQuantityIncreaseClick(this));

			layout.findViewById(R.id.product_choose_other).setOnClickListener(new ProductChooseCancelClick(this, dialog));

			dialog.setContentView(layout);
			return dialog;
		}

		final void refreshViews() {
			// A non-null result is looked up as a goods-list key; null shows the product-level
			// image and price instead.
			String sku = adapter.getSelectedIds();
			if( sku != null){
				String price = findPriceBySku(sku);
				if( price != null) {
					productPrice.setText("¥" + price);
				} else {
					productPrice.setText("¥" + product.getShopPrice());
				}
				// ensureStock may lower the count first. The button turns gray with the other
				// label only when no stock is left for a positive count; otherwise it shows
				// sureButtonText.
				if( ensureStock(sku)) {
					sureButton.setBackgroundColor(context.getResources().getColor(R.color.text_color_select));
					sureButton.setText(sureButtonText);
				} else {
					sureButton.setBackgroundColor(context.getResources().getColor(R.color.text_color_gray02));
					sureButton.setText(AppPaths.getString2(R.string.product_detail_tab03));
				}
				imageUrl = findImageUrlBySku(sku);
			} else {
				imageUrl = product.getOriginalImg();
				productPrice.setText("¥" + product.getShopPrice());
				sureButton.setBackgroundColor(context.getResources().getColor(R.color.text_color_select));
				sureButton.setText(sureButtonText);
			}
			// An empty URL or the text "null" skips loading, leaving the previous image in place.
			if( !imageUrl.equals("") && !imageUrl.equals("null")) {
				Picasso.with(BaseApplication.appContext).load(imageUrl).into(productImage);
			}
		}
	}
}
