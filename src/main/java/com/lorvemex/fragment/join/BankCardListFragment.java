/*
 * Shows the user's bank cards, accepts a card added by another screen, and unbinds a card after a
 * confirmation and a password prompt, keeping the host activity's result in step with the list.
 * The card list from the activity's "bankcard" extra is shared with the adapter and with the
 * helper listeners and tasks in this package. Unbinding runs as a chain: onDelete, the confirm
 * dialog, showPasswordDialog, unbindBankCard on a background thread, then hideLoading.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.adapter.BankCardListAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.InputPasswordDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.join.BandCard;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class BankCardListFragment extends BaseFragment implements BankCardListAdapter.OnBankCardDeleteListener
{
	private ListView    listView;
	private View        footerView;
	/**
	 * Always an ArrayList, either the intent extra or a fresh empty one, which the ArrayList casts
	 * when building result intents depend on.
	 */
	List<BandCard>      bankCards;
	BankCardListAdapter adapter;
    Loading_view loadingView;
    /**
     * Request code expected back in onActivityResult; a result only counts when it matches this
     * and is RESULT_OK.
     */
    int requestCode=1234;
    /**
     * Bottom-anchored password prompt for unbinding the card at position; touching outside does
     * not close it, and the entered password goes to PasswordCallback.
     */
    final void showPasswordDialog(int position) {
        Dialog passwordDialog = new InputPasswordDialog.Builder(getActivity())
                .setListener(new PasswordCallback(this, position))
                .create();
        passwordDialog.setCanceledOnTouchOutside(false);
        Window window = passwordDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popup);
        passwordDialog.show();
    }
    private AppUpdataDialog unbindDialog;
    @Override
    public void onDelete(int position) {
        unbindDialog = new AppUpdataDialog.Builder(getActivity())
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setMessage(AppPaths.getString2(R.string.bank_card_add_unbundl))
                .setPositiveButton(
                        AppPaths.getString2(R.string.dialog_text_sure),
                        new UnbindConfirmListener(this, position))
                .setNegativeButton(
                        AppPaths.getString2(R.string.dialog_text_cancel),
                        new BankCardCancelListener(this))
                .create();
        unbindDialog.setCanceledOnTouchOutside(true);
        unbindDialog.setCancelable(true);
        unbindDialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adds the returned card to the shared list and sets the activity result to the updated
        // list right away, so the caller receives it even if no card is tapped afterwards.
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {
            BandCard bandCard = data.getParcelableExtra("card");
            bankCards.add(bandCard);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("bankcard", (ArrayList< ? extends Parcelable>) bankCards);
            getActivity().setResult(Activity.RESULT_OK,intent);
        }
    }
    public void onDestroy() {
        if (unbindDialog != null) unbindDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Cleared by UnbindBankCardTask while an unbind request runs; PasswordCallback ignores
     * passwords while it is false.
     */
    boolean requestEnabled = true;
    HttpPoster httpClient;

    @Override
	protected int getLayoutId()
	{
		return R.layout.fragment_bank_card_list;
	}
	@Override
	public String getPageName()
	{
		return BankCardListFragment.class.getSimpleName();
	}
    @Override
	protected void initView()
	{
        loadingView = new Loading_view(getActivity(), R.style.CustomDialog);
		listView = (ListView)rootView.findViewById(R.id.bank_card_listview);
		footerView = getLayoutInflater().inflate(R.layout.fragment_bank_card_foot, null);
		listView.addFooterView(footerView);	
		bankCards = getActivity().getIntent().getParcelableArrayListExtra("bankcard");
        if(bankCards==null)
        {bankCards = new ArrayList<BandCard>();}
		adapter = new BankCardListAdapter(bankCards, this);
		listView.setAdapter(adapter);	
	}
	@Override
	protected void initData()
	{
		footerView.findViewById(R.id.bank_card_add_sure).setOnClickListener(new BankCardAddLauncherClick(this));
	    listView.setOnItemClickListener(new BankCardItemClickListener(this));
    } 
	@Override
	protected void afterInit()
	{

    }
    /**
     * Creates the HTTP client on first use, shows the loading view, and hands the request to a
     * background thread through UnbindBankCardTask; the view is dismissed later through
     * hideLoading.
     */
    final void unbindBankCard(int position, String cashPassword) {
        if (httpClient == null) {
            httpClient = new HttpPoster();
        }
        loadingView.show();
        ThreadPoolUtils.runTaskOnThread(new UnbindBankCardTask(this, position, cashPassword));
    }
    /**
     * Called from the background task, so the dismissal is posted to the UI thread.
     */
    final void hideLoading() {
        ThreadPoolUtils.runTaskOnUIThread(new DismissBankLoadingTask(this));
    }
}
