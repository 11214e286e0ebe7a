/*
 * Plays the tapped order video, using its local file first and its URL only when there is no local
 * path; if neither exists, nothing happens. Any exception while reading the order's video list,
 * for example a position with no video, opens the video picker for that position instead.
 */
package com.lorvemex.fragment.join;

import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.model.join.OrderVideo;
import com.luck.picture.lib.PictureSelector;

// 点击视频项时播放视频
class JoinOrderDetailItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private final JoinOrderDetailActivity activity;

	JoinOrderDetailItemClickListener(JoinOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			OrderVideo video = activity.order.getVideoList().get(position);
			// The local copy wins over the remote URL when both are set.
			if (video.getLocalPath() != null) {
				PictureSelector.create(activity).externalPictureVideo(video.getLocalPath());
			} else if (video.getUrlPath() != null) {
				PictureSelector.create(activity).externalPictureVideo(video.getUrlPath());
			}
		} catch (Exception e) {
			// Catching every Exception makes a failed lookup open the picker rather than crash.
			activity.openVideoPicker(position);
		}
	}
}
