/*
 * Six-digit password dialog with its own keypad. The builder listens to ten digit keys and a
 * delete key and writes each digit into the next of six masked boxes. inputIndex is the single
 * cursor shared by appendDigit and deleteDigit; it runs from -1 (nothing typed) to 5 (all six
 * filled). The sixth box carries a text watcher built with the builder and the dialog, so filling
 * or clearing that box reaches it. The forgot-password and back views get their own click
 * handlers.
 */
package com.lorvemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvemex.R;

public class InputPasswordDialog extends Dialog {
    public InputPasswordDialog(Context context) {
        super(context);
    }

    public InputPasswordDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The builder itself is the click listener for all eleven keypad views, and create assigns the
     * box fields those clicks write to.
     */
    public static class Builder implements View.OnClickListener {

        private Context context;

        // index of the last filled box, -1 when empty
        private int inputIndex = -1;
        /**
         * The listener, password and box fields are package-private, so same-package helpers
         * handed this builder can read them.
         */
        PasswordListener listener;
        String password;
        TextView pwdBox1;
        TextView pwdBox2;
        TextView pwdBox3;
        TextView pwdBox4;
        TextView pwdBox5;
        TextView pwdBox6;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Writes the digit into 1-based box inputIndex + 2 and advances the cursor. For example,
         * after three digits inputIndex is 2, so the next digit goes to box 4 and inputIndex
         * becomes 3. Once all six are filled inputIndex is 5, the range check fails and further
         * digits are ignored.
         */
        private void appendDigit(int digit) {
            if (this.inputIndex >= -1 && this.inputIndex < 5) {
                switch (this.inputIndex) {
                    case -1:
                        this.pwdBox1.setText(digit + "");
                        break;
                    case 0:
                        this.pwdBox2.setText(digit + "");
                        break;
                    case 1:
                        this.pwdBox3.setText(digit + "");
                        break;
                    case 2:
                        this.pwdBox4.setText(digit + "");
                        break;
                    case 3:
                        this.pwdBox5.setText(digit + "");
                        break;
                    case 4:
                        this.pwdBox6.setText(digit + "");
                        break;
                }
                this.inputIndex++;
            }
        }

        @Override
        public void onClick(View v) {
            // Key ids map to digits by their suffix: text01 to text09 give 1 to 9 and plain text
            // gives 0. back deletes, and any other id is ignored.
            switch (v.getId()) {
                case R.id.text:
                    appendDigit(0);
                    return;
                case R.id.text01:
                    appendDigit(1);
                    return;
                case R.id.text02:
                    appendDigit(2);
                    return;
                case R.id.text03:
                    appendDigit(3);
                    return;
                case R.id.text04:
                    appendDigit(4);
                    return;
                case R.id.text05:
                    appendDigit(5);
                    return;
                case R.id.text06:
                    appendDigit(6);
                    return;
                case R.id.text07:
                    appendDigit(7);
                    return;
                case R.id.text08:
                    appendDigit(8);
                    return;
                case R.id.text09:
                    appendDigit(9);
                    return;
                case R.id.back:
                    deleteDigit();
                    return;
                default:
                    return;
            }
        }

        /**
         * Steps the cursor back first, then clears the box just after the new index, which was the
         * last filled one. For example, inputIndex 5 becomes 4 and box 6 is cleared. With nothing
         * typed (inputIndex -1) the check fails and nothing changes.
         */
        private void deleteDigit() {
            if (this.inputIndex - 1 >= -1) {
                this.inputIndex--;
                switch (this.inputIndex) {
                    case -1:
                        this.pwdBox1.setText("");
                        return;
                    case 0:
                        this.pwdBox2.setText("");
                        return;
                    case 1:
                        this.pwdBox3.setText("");
                        return;
                    case 2:
                        this.pwdBox4.setText("");
                        return;
                    case 3:
                        this.pwdBox5.setText("");
                        return;
                    case 4:
                        this.pwdBox6.setText("");
                        return;
                    default:
                        return;
                }
            }
        }

        public Builder setListener(PasswordListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The box fields are assigned here, so appendDigit and deleteDigit can act only after
         * create has run.
         */
        public InputPasswordDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            InputPasswordDialog dialog = new InputPasswordDialog(this.context, R.style.dialog);

            View layout = inflater.inflate(R.layout.dialog_input_password, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            this.pwdBox1 = (TextView) layout.findViewById(R.id.dialog_input_password_text01);
            this.pwdBox2 = (TextView) layout.findViewById(R.id.dialog_input_password_text02);
            this.pwdBox3 = (TextView) layout.findViewById(R.id.dialog_input_password_text03);
            this.pwdBox4 = (TextView) layout.findViewById(R.id.dialog_input_password_text04);
            this.pwdBox5 = (TextView) layout.findViewById(R.id.dialog_input_password_text05);
            this.pwdBox6 = (TextView) layout.findViewById(R.id.dialog_input_password_text06);
            // The transformation masks each box, so it shows a dot while its text still holds the
            // real digit.
            this.pwdBox1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.pwdBox2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.pwdBox3.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.pwdBox4.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.pwdBox5.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.pwdBox6.setTransformationMethod(PasswordTransformationMethod.getInstance());
            layout.findViewById(R.id.text01).setOnClickListener(this);
            layout.findViewById(R.id.text02).setOnClickListener(this);
            layout.findViewById(R.id.text03).setOnClickListener(this);
            layout.findViewById(R.id.text04).setOnClickListener(this);
            layout.findViewById(R.id.text05).setOnClickListener(this);
            layout.findViewById(R.id.text06).setOnClickListener(this);
            layout.findViewById(R.id.text07).setOnClickListener(this);
            layout.findViewById(R.id.text08).setOnClickListener(this);
            layout.findViewById(R.id.text09).setOnClickListener(this);
            layout.findViewById(R.id.text).setOnClickListener(this);
            layout.findViewById(R.id.back).setOnClickListener(this);
            // Only the sixth box is watched. It changes only when the last digit is typed or
            // deleted, so the watcher sees the entry becoming complete and being shortened from
            // complete.
            this.pwdBox6.addTextChangedListener(new PasswordTextWatcher(this, dialog));
            layout.findViewById(R.id.dialog_input_password_forget).setOnClickListener(new ForgotPasswordClick(this));
            layout.findViewById(R.id.dialog_input_password_back).setOnClickListener(new PasswordDismissClick(this, dialog));
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Callback the caller supplies through setListener; the builder stores it in its listener
     * field.
     */
    public interface PasswordListener {
        void onForgotPassword();

        void onInput(String str);
    }
}
