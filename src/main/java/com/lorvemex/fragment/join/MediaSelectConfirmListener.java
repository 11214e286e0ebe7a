/*
 * On dialog confirm, walks the picked media and adds each file whose getFormattedSize value is at
 * most 500.0 to the order's video list, refreshing the video adapter; larger files only produce a
 * toast.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.FileSizeUtils;
import com.lorvemex.model.join.OrderVideo;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 媒体选择确认监听器 - 过滤大小超过500的视频
 */
class MediaSelectConfirmListener implements DialogInterface.OnClickListener {
    final JoinOrderDetailActivity activity;
    /**
     * Raw list whose elements are cast to LocalMedia, so any other element type throws
     * ClassCastException.
     */
    final List mediaList;

    MediaSelectConfirmListener(JoinOrderDetailActivity activity, List mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < mediaList.size(); i++) {
            double sizeMB = FileSizeUtils.getFormattedSize(((LocalMedia) mediaList.get(i)).getPath(), 3);
            // Example: 120.0 and 500.0 pass and are added; 500.1 is skipped with a toast.
            if (sizeMB <= 500.0) {
                OrderVideo video = new OrderVideo();
                video.setLocalPath(((LocalMedia) mediaList.get(i)).getPath());
                activity.order.getVideoList().add(video);
                activity.videoAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.join_order_detail_upload_video_tip2));
            }
        }
        dialog.cancel();
    }
}
