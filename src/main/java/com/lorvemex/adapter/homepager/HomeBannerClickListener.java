/*
 * Banner click handler: when the stored link contains "http" it opens WebViewActivity on that
 * address with the home-tab title.
 */
package com.lorvemex.adapter.homepager;

import android.content.Intent;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.common.AppPaths;

class HomeBannerClickListener implements View.OnClickListener {

	final HomeBannerPagerAdapter adapter;
	final String url;

	HomeBannerClickListener(HomeBannerPagerAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// contains matches anywhere in the string, so any link with "http" in it opens; any other
		// link does nothing on click.
		if (url.contains("http")) {
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            intent.putExtra("path", url);
            intent.putExtra("title", AppPaths.getString2(R.string.home_tab_text05));
            adapter.context.startActivity(intent);
        }
	}
}
