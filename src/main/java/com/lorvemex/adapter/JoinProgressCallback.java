/*
 * Upload callback tied to one video row. Each progress update stores the value on that video and
 * refreshes the list. The result clears the row's upload flag and stores the returned URL, without
 * a refresh.
 */
package com.lorvemex.adapter;

import com.lorvemex.media.VideoUploader;

class JoinProgressCallback implements VideoUploader.UploadListener {
  final UploadVideoAdapter adapter;
  final int position;

  JoinProgressCallback(UploadVideoAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onResult(String videoUrl) {
    adapter.uploadFlags[position] = false;
    adapter.videos.get(position).setUrlPath(videoUrl);
  }

  @Override
  public void onProgress(double progress) {
    adapter.videos.get(position).setPercent(progress);
    adapter.notifyDataSetChanged();
  }
}
