/*
 * Builds a dialog that shows one image loaded with Picasso from a URL; tapping the image runs
 * WxPayDialogCancelListener with the builder and the dialog.
 */
package com.lorvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvemex.R;
import com.squareup.picasso.Picasso;

/**
 * 微信支付弹窗
 *
 */

public class WxPayDialog extends Dialog{

	public WxPayDialog(Context context) {
		super(context);
	}

	public WxPayDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */

	public static class Builder {

		private Context context;
		private String imageUrl;
		private ImageView qrImage;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Must be called with a non-null value before create, because create calls equals on it.
		 */
		public Builder setImageUrl(String url) {
			this.imageUrl = url;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public WxPayDialog create() {
			LayoutInflater inflater = null;
			try {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			} catch (Exception e) {
			}
			// instantiate the dialog with the custom Theme
			final WxPayDialog dialog = new WxPayDialog(context, R.style.dialog);
			// Sized by wrap-content LayoutParams rather than the full-width ones used by some
			// other dialogs here.
			View layout = inflater.inflate(R.layout.dialog_wx_pay, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			qrImage = (ImageView) layout.findViewById(R.id.dialog_wx_pay_image);
			// An empty URL or the text "null" skips loading, leaving the view as inflated.
			if( !imageUrl.equals("") && !imageUrl.equals("null")) {
				Picasso.with(context).load(imageUrl).into(qrImage);
			}
			qrImage.setOnClickListener(new WxPayDialogCancelListener(this, dialog));

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
