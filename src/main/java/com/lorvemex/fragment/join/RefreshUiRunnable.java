package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

/**
 * Applies the ranking list loaded by {@link RankListFetchTask} to the views.
 */
class RefreshUiRunnable implements Runnable {
	final RankListFetchTask holder;

	RefreshUiRunnable(RankListFetchTask holder){
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.owner.titleView.setText(new StringBuilder(AppPaths.getString2(R.string.ranking_list_store))
				.append(holder.owner.suppliersName).toString());
		// Page 0 replaces the adapter's items; later pages go through addItems.
		if (holder.owner.pageIndex == 0) {
			holder.owner.rankingAdapter.replaceItems(holder.owner.rankList);
		} else {
			holder.owner.rankingAdapter.addItems(holder.owner.rankList);
		}
		// rankList holds only the page just loaded: a full page means more may follow, and any
		// other count means the last page was short.
		if (holder.owner.rankList.size() != holder.owner.pageSize) {
			//不能加载更多
			holder.owner.footerView.setVisibility(View.GONE);
		} else {
			holder.owner.footerView.showLoading();
			holder.owner.footerView.setVisibility(View.VISIBLE);
		}
	}
}
