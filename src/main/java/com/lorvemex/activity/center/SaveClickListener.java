/*
 * Handles the save button. A page already saved only gets a success toast. Otherwise write access
 * to external storage is required, and without it a toast is shown and nothing else happens. With
 * access, SaveImageTask downloads and saves the page on a worker thread.
 */
package com.lorvemex.activity.center;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

class SaveClickListener implements View.OnClickListener {
	final ImageActivity activity;

	SaveClickListener(ImageActivity imageActivity) {
		this.activity = imageActivity;
	}

	public void onClick(View v) {
		if (activity.isCurrentUnsaved()) {
			if (ContextCompat.checkSelfPermission(activity,
		            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ToastUtils.showToast(AppPaths.getString2(R.string.image_none_premiss));
				return;
		    }
			ThreadPoolUtils.runTaskOnThread(new SaveImageTask(this));
		} else {
			ToastUtils.showToast(AppPaths.getString2(R.string.image_save_success));
		}
	}
}
