/*
 * When the dialog is confirmed, cancels any video uploads of JoinOrderDetailActivity if it has a
 * video adapter, closes the dialog and finishes the activity.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

// 对话框点击后释放视频并关闭页面
class JoinOrderDetailCancelListener implements DialogInterface.OnClickListener {
	private final JoinOrderDetailActivity activity;

	JoinOrderDetailCancelListener(JoinOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.videoAdapter != null) {
			activity.videoAdapter.cancelUploads();
		}
		dialog.cancel();
		activity.finish();
	}

}
