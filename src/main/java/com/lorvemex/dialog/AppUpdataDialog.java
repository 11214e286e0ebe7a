/*
 * Update-prompt dialog assembled by a builder. The setters store optional top text, title, message
 * and two button labels with their listeners. create then inflates the layout, fills each view
 * whose text was set and hides each one left null. Button clicks are routed through wrapper
 * listeners that receive the builder and the dialog. All setters must be called before create,
 * because create reads the builder's fields only once.
 */
package com.lorvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvemex.R;

public class AppUpdataDialog extends Dialog {

    public static class Builder {
        /**
         * These are package-private, unlike the text fields, so same-package classes holding the
         * builder can read them.
         */
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnClickListener positiveListener;
        private Context context;
        private String messageText;
        private String titleText;
        private String topText;
        private String positiveText;
        private String negativeText;
        private String hideNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTopText(String top){
            topText = top;
            return this;
        }

        public Builder setMessage(String message) {
            this.messageText = message;
            return this;
        }

        public Builder setTitle(String name) {
            this.titleText = name;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Views are hidden with GONE rather than INVISIBLE, so they take no space. For example, a
         * dialog given only a message and a positive label shows just those two views.
         */
        public AppUpdataDialog create() {
            LayoutInflater inflater = null;
            try{
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }catch(Exception e){
            }

            // The window style comes from the dialog theme in resources.
            AppUpdataDialog dialog = new AppUpdataDialog(this.context, R.style.dialog);

            View layout = inflater.inflate(R.layout.dialog_app_updata, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if(topText != null){
                ((TextView) layout.findViewById(R.id.app_updata_top)).setText(topText);
            }else{
                layout.findViewById(R.id.app_updata_top).setVisibility(View.GONE);
            }

            if (this.titleText != null) {
                ((TextView) layout.findViewById(R.id.app_updata_title)).setText(this.titleText);
            }else{
                layout.findViewById(R.id.app_updata_title).setVisibility(View.GONE);
            }

            if (this.messageText != null) {
                ((TextView) layout.findViewById(R.id.app_updata_message)).setText(this.messageText);
            }else {
                layout.findViewById(R.id.app_updata_message).setVisibility(View.GONE);
            }

            // A button with a label but no listener is still shown, but create attaches no click
            // handler to it.
            if (this.positiveText != null) {
                ((TextView) layout.findViewById(R.id.app_updata_positiveButton)).setText(this.positiveText);
                if (this.positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.app_updata_positiveButton)).setOnClickListener(new AppUpdataPositiveListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.app_updata_positiveButton).setVisibility(View.GONE);
            }

            // "1" hides the negative button
            if (this.negativeText != null && (this.hideNegative == null || !this.hideNegative.equals("1"))) {
                ((TextView) layout.findViewById(R.id.app_updata_negativeButton)).setText(this.negativeText);
                // The negative handler is attached only when both a label and a listener were
                // given, as for the positive button.
                if (this.negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.app_updata_negativeButton)).setOnClickListener(new AppUpdataNegativeListener(this, dialog));
                }
            }else {
                // Hiding the negative button also hides app_updata_center, which this code hides
                // only together with that button.
                layout.findViewById(R.id.app_updata_negativeButton).setVisibility(View.GONE);
                layout.findViewById(R.id.app_updata_center).setVisibility(View.GONE);
            }

            // Sets the inflated layout as the dialog's content after every view has been
            // configured.
            dialog.setContentView(layout);

            return dialog;
        }
    }

    public AppUpdataDialog(Context context) {
        super(context);
    }

    public AppUpdataDialog(Context context, int theme) {
        super(context, theme);
    }

}
