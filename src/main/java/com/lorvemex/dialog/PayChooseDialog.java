/*
 * Builds a payment-method dialog. setChoice stores a title and a PayChooseListener, and create
 * inflates a wrap-content layout and attaches three click handlers, one for back and one for each
 * of two payment buttons, each given the builder and the dialog.
 */
package com.lorvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvemex.R;

/**
 * 支付方式选择弹窗
 * 
 */
public class PayChooseDialog extends Dialog {

	public PayChooseDialog(Context context) {
		super(context);
	}

	public PayChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface PayChooseListener{
		void onPayMethodChosen(PayChooseDialog dialog, String payMethod);
		void onBack(PayChooseDialog dialog);
	}

	/**
	 * Helper class for creating a custom dialog
	 */

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * Package-private so other classes in this package can read it.
		 */
		PayChooseListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Call before create if a listener is needed, since create only passes the builder on to
		 * the handlers.
		 */
		public Builder setChoice(String title, PayChooseListener listener) {
			this.title = title;
			this.listener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public PayChooseDialog create() {
			LayoutInflater inflater = null;
			try {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			} catch (Exception e) {
			}
			// instantiate the dialog with the custom Theme
			final PayChooseDialog dialog = new PayChooseDialog(context, R.style.dialog);
			// Inflated with a null parent, so the size comes from the LayoutParams given to
			// addContentView.
			View layout = inflater.inflate(R.layout.dialog_pay_choose, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// Action
			layout.findViewById(R.id.dialog_pay_choose_back).setOnClickListener(new PayChooseClick(this, dialog));
			layout.findViewById(R.id.dialog_pay_choose_wx).setOnClickListener(new PayChooseWeixinClick(this, dialog));
			layout.findViewById(R.id.dialog_pay_choose_zfb).setOnClickListener(new PayChooseAlipayClick(this, dialog));

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
