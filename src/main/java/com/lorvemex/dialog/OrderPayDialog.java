/*
 * Builds an order payment dialog. Builder collects optional order strings, and create inflates the
 * layout, fills only the fields that are set, stores the coupon and actual-price views on the
 * dialog, and wires four click handlers built from the builder. After create, showAmounts rewrites
 * those two views once a coupon total is known. It must not be called on a dialog made with the
 * plain constructors, because both views stay null there.
 */
package com.lorvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

import java.text.DecimalFormat;

/**
 * 下单弹窗
 *
 */

public class OrderPayDialog extends Dialog {

	public OrderPayDialog(Context context) {
		super(context);
	}

	public OrderPayDialog(Context context, int theme) {
		super(context, theme);
	}

	private TextView actualPriceText;
	private TextView couponText;

	public interface OrderPayActionListener{

		void onConfirm(String payMethod);

		void onChooseCoupon();
	}

	/**
	 * Both arguments must parse as floats, or parseFloat throws NumberFormatException; for
	 * example, reserved "100" and totalCoupon "20" show "-¥20.00" and "¥80.00".
	 */
	public void showAmounts(String totalCoupon, String reserved) {
		couponText.setText("-¥" + totalCoupon + ".00");
		float actualPrice = Float.parseFloat(reserved) - Float.parseFloat(totalCoupon);
		// A coupon larger than the amount would give a negative price, so the price is floored at
		// zero; for example, reserved 50 with coupon 60 shows ¥0.00.
		if (actualPrice <= 0) {
			actualPriceText.setText("¥0.00");
		} else {
			// Always two decimals, so 80 renders as 80.00 and 79.5 as 79.50.
			DecimalFormat df = new DecimalFormat("0.00");
			actualPriceText.setText("¥" + df.format(actualPrice));
		}
	}

	/**
	 * Helper class for creating a custom dialog
	 */

	public static class Builder {
		private Context context;
		private String model;
		private String failure;
		private String count;
		/**
		 * Package-private, unlike most fields here, so other classes in this package can read it.
		 */
		String price;
		private String number;
		private String time;

		/**
		 * Package-private for the same reason; it stays null if setListener is never called.
		 */
		OrderPayActionListener listener;
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the name for the product model
		 *
		 */
		public Builder setModel(String model) {
			this.model = model;
			return this;
		}

		/**
		 * Set the name for the product price
		 *
		 */
		public Builder setPrice(String price) {
			this.price = price;
			return this;
		}

		/**
		 *  Set product number
		 */
		public Builder setNumber(String number) {
			this.number = number;
			return  this;
		}

		/**
		 *  Set product time
		 */
		public Builder setTime(String time) {
			this.time = time;
			return  this;
		}

		/**
		 *  Set product count
		 */
		public Builder setCount(String count) {
			this.count = count;
			return  this;
		}

		/**
		 * Set product failure
		 */
		public Builder setFailure(String failure) {
			this.failure = failure;
			return  this;
		}

		public Builder setListener(OrderPayActionListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public OrderPayDialog create() {
			// Each text field is written only when its setter got a non-null value; otherwise the
			// layout's own text is left in place.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final OrderPayDialog dialog = new OrderPayDialog(context, R.style.dialog);
			View layout = inflater.inflate(R.layout.dialog_order_pay, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Order details
			if (number != null) {
				((TextView) layout.findViewById(R.id.dialog_order_pay_number)).setText(number);
			}
			if (time != null) {
				((TextView) layout.findViewById(R.id.dialog_order_pay_time)).setText(time);
			}
			if( model != null) {
				((TextView) layout.findViewById(R.id.dialog_order_pay_model)).setText(model);
			}
			if (failure != null) {
				((TextView) layout.findViewById(R.id.dialog_order_pay_failure)).setText(failure);
			}
			if( price != null) {
				((TextView)layout.findViewById(R.id.dialog_order_pay_price)).setText("¥" + price);
			}
			dialog.actualPriceText = (TextView) layout.findViewById(R.id.dialog_order_pay_actual_price);
			dialog.couponText = (TextView) layout.findViewById(R.id.dialog_order_pay_conpons);
			// Before any coupon is applied, the coupon line shows the count string and the actual
			// price equals the list price.
			if( count != null) {
				dialog.couponText.setText(AppPaths.getStringWithArg(R.string.dialog_text_count, count));
			}
			if( price != null) {
				dialog.actualPriceText.setText("¥" + price);
			}

			// Action
			layout.findViewById(R.id.dialog_order_pay_conpons_choose).setOnClickListener(new ChooseCouponClick(this));
			layout.findViewById(R.id.dialog_order_pay_wxpay).setOnClickListener(new WeixinPayClick(this));
			layout.findViewById(R.id.dialog_order_pay_alipay).setOnClickListener(new AlipayPayClick(this));
			layout.findViewById(R.id.dialog_order_pay_back).setOnClickListener(new OrderPayDismissClick(this, dialog));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
