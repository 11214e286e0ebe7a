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
		holder.owner.titleText.setText(new StringBuilder(AppPaths.getString2(R.string.ranking_list_store))
				.append(holder.owner.storeName).toString());
		// Page 0 replaces the adapter's items; later pages go through refreshItems.
		if (holder.owner.pageIndex == 0) {
			holder.owner.adapter.setItems(holder.owner.items);
		} else {
			holder.owner.adapter.refreshItems(holder.owner.items);
		}
		// items counts everything loaded so far. A full load of page 1 with pageSize 10 means 20
		// items, and any other count means the last page was short.
		if (holder.owner.items.size() != holder.owner.pageSize * (holder.owner.pageIndex + 1)) {
			//不能加载更多
			holder.owner.footerView.setVisibility(View.GONE);
		} else {
			holder.owner.footerView.reset();
			holder.owner.footerView.setVisibility(View.VISIBLE);
		}
	}
}
