/*
 * Shows up to three video slots for one order. getCount adds one trailing empty slot while there
 * are fewer than three videos. Each bound row shows a remote thumbnail when the video has a URL.
 * Otherwise it shows the first frame of the local file with upload progress, and the first bind of
 * such a video creates a VideoUploader for its slot. The per-slot arrays uploaders and uploadFlags
 * tie those uploads to isUploading and cancelUploads.
 */
package com.lorvemex.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.media.VideoUploader;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.join.OrderVideo;
import com.lorvemex.view.progressbar.CircleBarView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class UploadVideoAdapter extends BaseAdapter {
	List<OrderVideo> videos;
	/**
	 * Has one entry per slot, indexed by row position, matching the cap of three in getCount.
	 */
	private VideoUploader[] uploaders = new VideoUploader[3];
	/**
	 * A slot's flag is set to true when its upload is created. isUploading reports whether any
	 * flag is set.
	 */
	boolean[] uploadFlags = new boolean[] { false, false, false };
	private String orderId;

	public UploadVideoAdapter(List<OrderVideo> videos, String orderId) {
		this.videos = videos;
		this.orderId = orderId;
	}

	@Override
	public int getCount() {
		// For example, null or 0 videos gives 1 row, 2 videos give 3 rows, and 3 or more give 3
		// rows. The trailing row is the empty shoot prompt.
		if (videos != null) {
			if (videos.size() < 3) {
				return videos.size() + 1;
			} else {
				return 3;
			}
		} else {
			return 1;
		}
	}
	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_video, null);
			viewHolder.shootVideoText1 = (TextView) convertView.findViewById(R.id.join_order_detail_shoot_video01);
			viewHolder.shootVideoText2 = (TextView) convertView.findViewById(R.id.join_order_detail_shoot_video02);
			viewHolder.uploadImage = (ImageView) convertView.findViewById(R.id.join_order_detail_upload_video);
			viewHolder.progressBar = (CircleBarView) convertView.findViewById(R.id.join_order_detail_upload_video_processbar);
			viewHolder.progressText = (TextView) convertView.findViewById(R.id.join_order_detail_upload_video_textview);
			viewHolder.maskText = (TextView) convertView.findViewById(R.id.join_order_detail_upload_video_mask);
			viewHolder.tipText = (TextView) convertView.findViewById(R.id.join_order_detail_upload_video_tip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// On the trailing slot, videos.get(position) is past the end, or the list is null, so it
		// throws. The catch below then draws the empty prompt.
		try {
			OrderVideo orderVideo = videos.get(position);
			// A remote URL takes precedence over a local path. Picasso loads the thumbnail from
			// the URL with a fixed query suffix.
			if (orderVideo.getUrlPath() != null) {
				viewHolder.shootVideoText1.setVisibility(View.GONE);
				viewHolder.shootVideoText2.setVisibility(View.GONE);
				Picasso.with(BaseApplication.appContext).load(orderVideo.getUrlPath() + "?vframe/png/offset/1").into(viewHolder.uploadImage);
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.progressText.setVisibility(View.GONE);
				viewHolder.maskText.setVisibility(View.GONE);
				viewHolder.tipText.setVisibility(View.VISIBLE);
			} else if (orderVideo.getLocalPath() != null) {
				viewHolder.shootVideoText1.setVisibility(View.GONE);
				viewHolder.shootVideoText2.setVisibility(View.GONE);

				// The retriever is released in finally even if setDataSource fails. That exception
				// still reaches the outer catch, which shows the empty slot.
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				try {
					media.setDataSource(orderVideo.getLocalPath());
					Bitmap bitmap = media.getFrameAtTime();
					viewHolder.uploadImage.setImageBitmap(bitmap);
				} finally {
					media.release();
				}

				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.progressText.setVisibility(View.VISIBLE);
				viewHolder.maskText.setVisibility(View.VISIBLE);
				viewHolder.tipText.setVisibility(View.GONE);


				// The percent is read as a fraction. For example, 0.4567 sets the bar to 45.67 and
				// the text to "45.67%". 0 or 0.00005 is below 0.01 percent, so it shows "0.01%".
				// At 1 or above, the progress views are hidden and the tip is shown, as for a
				// remote video.
				double progress = videos.get(position).getPercent();
				if (progress < 1) {
					viewHolder.progressBar.setProgressNum((float) (progress * 100), 0);
					if (progress * 100 < 0.01) {

						viewHolder.progressText.setText("0.01%");
					} else {
						DecimalFormat dnf = new DecimalFormat("#0.00");
						viewHolder.progressText.setText(dnf.format(progress * 100) + "%");
					}
				} else {
					viewHolder.progressBar.setVisibility(View.GONE);
					viewHolder.progressText.setVisibility(View.GONE);
					viewHolder.maskText.setVisibility(View.GONE);
					viewHolder.tipText.setVisibility(View.VISIBLE);
				}

				// The isLoad flag is set first, so rebinding the same OrderVideo, which happens on
				// every getView, creates its uploader only once.
				if (!orderVideo.isLoad()) {
					orderVideo.setLoad(true);
					uploadFlags[position] = true;
					VideoUploader videoUploader = new VideoUploader(orderId, orderVideo.getLocalPath(), new JoinProgressCallback(this, position));
					uploaders[position] = videoUploader;
				}
			}
		} catch (Exception e) {
			// Every view is reset here, so a recycled row shows only the shoot prompt and none of
			// its earlier state.
			viewHolder.shootVideoText1.setVisibility(View.VISIBLE);
			viewHolder.shootVideoText2.setVisibility(View.VISIBLE);
			viewHolder.uploadImage.setImageResource(0);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.progressText.setVisibility(View.GONE);
			viewHolder.maskText.setVisibility(View.GONE);
			viewHolder.tipText.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView shootVideoText1;
		TextView shootVideoText2;
		ImageView uploadImage;
		CircleBarView progressBar;
		TextView progressText, maskText, tipText;
	}
	/**
	 * Does not call notifyDataSetChanged, so the list redraws only when the caller triggers it.
	 */
	public void setVideos(List<OrderVideo> videos2) {
		videos = videos2;
	}

	public boolean isUploading() {
		for (int i = 0; i < uploadFlags.length; i++) {
			if (uploadFlags[i]) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Cancels each stored uploader in slot order. An exception from one cancel ends the loop and
	 * is swallowed.
	 */
	public void cancelUploads() {
		try {
			for (int i = 0; i < uploaders.length; i++) {
				if (uploaders[i] != null) {
					uploaders[i].cancel();
				}
			}
		} catch (Exception e) {
		}
	}
}
