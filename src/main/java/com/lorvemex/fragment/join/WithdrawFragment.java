/*
 * Runs the withdrawal form. afterInit reads the balance and card list from the host activity's
 * intent and shows the card at selectedIndex. The card row opens CenterHighActivity to pick
 * another card; onActivityResult stores the returned list, hands it back as the activity's result,
 * and redraws or clears the shown card. The confirm button checks the selection and the amount
 * before opening the password dialog. submitWithdraw shows the loading view and runs WithdrawTask
 * on a pool thread, and hideLoading dismisses that view from the UI thread.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.InputPasswordDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.join.BandCard;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener {
    private ImageView bankCardImage;
    private TextView bankNameView;
    private TextView cardNumberView;
    EditText amountInput;
    private TextView allPriceView;

    HttpPoster dataHelper;

    List<BandCard> bankCards;

    String money;
    Loading_view loadingView;
    /**
     * Index into bankCards of the card on screen, starting at the first card; -1 means no usable
     * card, and the confirm button then refuses with a toast.
     */
    int selectedIndex = 0;
    boolean enabled = true;
    private int requestCodeSelectCard = 1234;
    String lastValidAmount = "";
    /**
     * Built with this fragment when the fragment is constructed, and attached to amountInput in
     * initView.
     */
    private TextWatcher amountWatcher = new AmountTextWatcher(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_with_drawal;
    }

    @Override
    protected void initData() {
        rootView.findViewById(R.id.with_drawal_layout).setOnClickListener(this);
        rootView.findViewById(R.id.with_drawal_all).setOnClickListener(this);
        rootView.findViewById(R.id.with_drawal_image_sure).setOnClickListener(this);


    }

    @Override
    protected void initView() {
        // Created once here and reused; submitWithdraw shows it and hideLoading dismisses it.
        loadingView = new Loading_view(getActivity(), R.style.CustomDialog);
        bankCardImage = (ImageView) rootView.findViewById(R.id.with_drawal_image);
        bankNameView = (TextView) rootView.findViewById(R.id.with_drawal_name);
        cardNumberView = (TextView) rootView.findViewById(R.id.with_drawal_num);
        amountInput = (EditText) rootView.findViewById(R.id.with_drawal_price);
        amountInput.addTextChangedListener(amountWatcher);
        allPriceView = (TextView) rootView.findViewById(R.id.with_drawal_all_price);
    }

    @Override
    protected void afterInit() {
        // Both values come from the hosting activity's intent; the available-balance label is
        // filled only when money is present.
        money = getActivity().getIntent().getStringExtra("money");
        bankCards = getActivity().getIntent().getParcelableArrayListExtra("bankcard");
        if (money != null) {
            allPriceView.setText(AppPaths.getStringWithArg(R.string.with_drawal_use, money));
        }

        // Any failure here leaves the views at their defaults while selectedIndex stays 0.
        // Failures include a null or empty list, a null image, or a card number under four
        // characters.
        try {
            BandCard card = bankCards.get(selectedIndex);
            // An empty image or the literal text "null" gets the placeholder instead of a Picasso
            // load.
            if (card.getImage().equals("") || card.getImage().equals("null")) {
                bankCardImage.setImageResource(R.mipmap.jion_add_bg);
            } else {
                Picasso.with(BaseApplication.appContext).load(card.getImage()).into(bankCardImage);
            }

            bankNameView.setText(card.getBankName());
            // Only the last four digits are shown: for "6222021234567890" the length is 16, so
            // substring(12, 16) gives "7890".
            int len = card.getBankCard().length();
            cardNumberView.setText(AppPaths.getStringWithArg(R.string.with_drawal_num, card.getBankCard().substring(len - 4, len)));
        } catch (Exception e) {
            // no usable card: the card views keep their defaults
        }


    }


    /**
     * The callback gets this fragment; the dialog sits at the bottom, uses the popup animation and
     * is not cancelled by taps outside.
     */
    private void showPasswordDialog() {
        Dialog dialog = new InputPasswordDialog.Builder(getActivity())
                .setListener(new PasswordDialogCallback(this))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popup);
        dialog.show();
    }

    final void submitWithdraw(String pwd) {
        // The HttpPoster is made on the first submit and reused after that.
        if (dataHelper == null) {
            dataHelper = new HttpPoster();
        }
        // The loading view shows before the task starts, and hideLoading dismisses it.
        loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new WithdrawTask(this, pwd));
    }



    /**
     * Posts the dismiss to the UI thread, so a caller on a worker thread can use it.
     */
    final void hideLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissDialogTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.with_drawal_layout:
                Intent intent = new Intent(getActivity(), CenterHighActivity.class);
                intent.putExtra("id", R.id.fragment_wallet_layout02);
                intent.putParcelableArrayListExtra("bankcard", (ArrayList<? extends Parcelable>) bankCards);
                startActivityForResult(intent, requestCodeSelectCard);
                break;
            case R.id.with_drawal_all:

                // Fills in the whole balance and puts the cursor after the last character.
                amountInput.setText(money);
                amountInput.setSelection(amountInput.getText().toString().length());
                break;
            case R.id.with_drawal_image_sure:
                // Checks run in order: no card, then an empty amount, then an amount whose whole
                // text equals "0".
                if (selectedIndex == -1) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.with_drawal_none));
                } else if(TextUtils.isEmpty(amountInput.getText().toString())){
                    ToastUtils.showToast(AppPaths.getString2(R.string.with_drawal_input_price));
                }else if(amountInput.getText().toString().equals("0")){
                    ToastUtils.showToast(AppPaths.getString2(R.string.with_drawal_input_price_zero));
                }else{
                    showPasswordDialog();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeSelectCard && resultCode == Activity.RESULT_OK) {
            // The new list goes back as this activity's result at once, so the caller sees card
            // changes even if no withdrawal follows.
            bankCards = data.getParcelableArrayListExtra("bankcard");
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("bankcard", (ArrayList<? extends Parcelable>) bankCards);
            getActivity().setResult(Activity.RESULT_OK, intent);
            // A returned position is parsed as the new index; a bad number, an out-of-range index
            // or an unusable card clears the card views and sets selectedIndex to -1.
            String position = data.getStringExtra("position");
            if (position != null) {
                try {
                    selectedIndex = Integer.parseInt(position);
                    BandCard card = bankCards.get(selectedIndex);
                    if (card.getImage().equals("") || card.getImage().equals("null")) {
                        bankCardImage.setImageResource(R.mipmap.jion_add_bg);
                    } else {
                        Picasso.with(BaseApplication.appContext).load(card.getImage()).into(bankCardImage);
                    }

                    bankNameView.setText(card.getBankName());
                    int len = card.getBankCard().length();
                    cardNumberView.setText(AppPaths.getStringWithArg(R.string.with_drawal_num, card.getBankCard().substring(len - 4, len)));
                } catch (Exception e) {
                    bankCardImage.setImageResource(R.mipmap.jion_add_bg);

                    bankNameView.setText(AppPaths.getString2(R.string.with_drawal_none));
                    cardNumberView.setText("");
                    selectedIndex = -1;
                }
            } else {
                // With no position, the card now at selectedIndex is checked against the number on
                // screen. If the formatted last four digits differ, or the lookup fails as it does
                // for -1, the selection is cleared.
                try {
                    BandCard card2 = bankCards.get(selectedIndex);
                    int len2 = card2.getBankCard().length();
                    String number = AppPaths.getStringWithArg(R.string.with_drawal_num, card2.getBankCard().substring(len2 - 4, len2));
                    if (!number.equals(cardNumberView.getText().toString())) {
                        bankCardImage.setImageResource(R.mipmap.jion_add_bg);

                        bankNameView.setText(AppPaths.getString2(R.string.with_drawal_none));
                        cardNumberView.setText("");
                        selectedIndex = -1;
                    }
                } catch (Exception e) {
                    bankCardImage.setImageResource(R.mipmap.jion_add_bg);

                    bankNameView.setText(AppPaths.getString2(R.string.with_drawal_none));
                    cardNumberView.setText("");
                    selectedIndex = -1;
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return WithdrawFragment.class.getSimpleName();
    }
}
