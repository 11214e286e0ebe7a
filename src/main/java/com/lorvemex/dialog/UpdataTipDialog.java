/*
 * Builds an update prompt. Builder collects a title, a message, two button texts with their click
 * listeners, and a hide flag; create inflates the layout and hides each part whose text is null. A
 * button gets a click handler only when both its text and its listener are set. The negative
 * button can also be hidden by the flag, and hiding it always hides the center view too.
 */
package com.lorvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvemex.R;

/**
 * App更新弹窗
 * 
 */
public class UpdataTipDialog extends Dialog {

	public UpdataTipDialog(Context context) {
		super(context);
	}

	public UpdataTipDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String negativeText;
		private String positiveText;
		/**
		 * OnClickListener here is DialogInterface.OnClickListener, reached through Dialog; both
		 * listeners are package-private so other classes in this package can read them.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;
		/**
		 * Compared as a string, and only exactly "1" hides the negative button.
		 */
		private String hideNegative;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title
		 * 
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set weather hide negative button
		 * 
		 */
		public Builder setHideNegative(String flag) {
			this.hideNegative = flag;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(String negativeText, OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveText, OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public UpdataTipDialog create() {
			LayoutInflater inflater = null;
			try {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			} catch (Exception e) {
			}
			// instantiate the dialog with the custom Theme
			final UpdataTipDialog dialog = new UpdataTipDialog(context, R.style.dialog);
			// Inflated with a null parent, so the width comes from the LayoutParams passed to
			// addContentView.
			View layout = inflater.inflate(R.layout.dialog_app_updata_tip, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if (title != null) {
				((TextView) layout.findViewById(R.id.updata_tip_title)).setText(title);
			} else {
				layout.findViewById(R.id.updata_tip_title).setVisibility(View.GONE);
			}
			// set the message
			if (message != null) {
				((TextView) layout.findViewById(R.id.updata_tip_message)).setText(message);
			} else {
				layout.findViewById(R.id.updata_tip_message).setVisibility(View.GONE);
			}
			// set the confirm button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.updata_tip_positiveButton)).setText(positiveText);
				// With text but no listener, the button shows and does nothing when tapped.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.updata_tip_positiveButton)).setOnClickListener(new UpdataTipPositiveListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.updata_tip_positiveButton).setVisibility(View.GONE);
			}
			// set the negative button text and action
			if (negativeText != null) {
				// For example, hideNegative "1" with text "Later" hides both views, while "0" or
				// null shows "Later".
				if (this.hideNegative != null && this.hideNegative.equals("1")) {
					layout.findViewById(R.id.updata_tip_negativeButton).setVisibility(View.GONE);
					layout.findViewById(R.id.updata_tip_center).setVisibility(View.GONE);
				} else {
					((TextView) layout.findViewById(R.id.updata_tip_negativeButton)).setText(negativeText);
					if (negativeListener != null) {
						((TextView) layout.findViewById(R.id.updata_tip_negativeButton)).setOnClickListener(new UpdataTipNegativeListener(this, dialog));
					}
				}
			} else {
				// The center view is hidden together with the negative button in both paths that
				// hide it.
				layout.findViewById(R.id.updata_tip_negativeButton).setVisibility(View.GONE);
				layout.findViewById(R.id.updata_tip_center).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
