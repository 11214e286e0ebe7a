package com.lorvemex.media;

/**
 * Runs on the UI thread once the server has the video: hands its URL to the upload's listener.
 */
class OrderNotifyTask implements Runnable {
	final VideoUploadTask task;

	OrderNotifyTask(VideoUploadTask t) {
		task = t;
	}

	@Override
	public void run() {
		task.session.listener.onResult(task.session.videoUrl);
	}
}
