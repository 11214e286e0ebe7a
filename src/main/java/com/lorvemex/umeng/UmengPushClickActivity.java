/*
 * Activity opened by a Umeng notification click; its layout holds one text view, and onMessage
 * puts a non-empty "body" extra from the pushed intent into it.
 */
package com.lorvemex.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvemex.R;
import com.umeng.message.UmengNotifyClickActivity;

public class UmengPushClickActivity extends UmengNotifyClickActivity {
	TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipush);
		messageView = (TextView) findViewById(R.id.mipushTextView);
	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent); 

		String body = intent.getStringExtra("body");
		if (!TextUtils.isEmpty(body)) {
			// Posted through runOnUiThread so the TextView is only touched on the UI thread.
			runOnUiThread(new ShowMessageTask(UmengPushClickActivity.this, body));
		}
		
	}
}
