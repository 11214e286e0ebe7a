/*
 * Wallet center screen with two rows that both open ResetPasswordActivity, the first in "change"
 * mode and the second in "reset" mode, each with its own title string.
 */
package com.lorvemex.fragment.join;

import android.content.Intent;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.global.BaseFragment;

public class WalletCenterFragment extends BaseFragment implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wallet_center;
	}

	@Override
	public String getPageName() {
		return WalletCenterFragment.class.getSimpleName();
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() { 
		rootView.findViewById(R.id.fragment_wallet_center_layout01).setOnClickListener(this);
		rootView.findViewById(R.id.fragment_wallet_center_layout02).setOnClickListener(this);
	}

	@Override
	protected void afterInit() {
		
	}

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each case gets its own block so both can declare a local named intent.
			case R.id.fragment_wallet_center_layout01:
			{
				Intent intent = new Intent(getActivity(),ResetPasswordActivity.class);
				intent.putExtra("type","change");    
				intent.putExtra("title", AppPaths.getString2(R.string.wallet_center_text01));
				startActivity(intent);
			}
				break; 
			case R.id.fragment_wallet_center_layout02: 
			{
				Intent intent = new Intent(getActivity(),ResetPasswordActivity.class);
				// These extras match the forgot-password path of the bank card password prompt, so
				// both open the same reset flow.
				intent.putExtra("type","reset");
				intent.putExtra("title", AppPaths.getString2(R.string.wallet_center_text02));   
				startActivity(intent);
			}
				break;
			default:
				break;
		}
	}

	/**
	 * Only delegates to the superclass; this fragment holds nothing of its own to release.
	 */
	public void onDestroy() {
		super.onDestroy();
	}
 
}
