/*
 * Runs on the UI thread and calls uploadFile on the fetcher's VideoUploader.
 */
package com.lorvemex.media;

class TokenReadyTask implements Runnable {
	final UploadTokenFetcher fetcher;

	TokenReadyTask(UploadTokenFetcher fe) {
		fetcher = fe;
	}

	@Override
	public void run() {
		fetcher.session.uploadFile();
	}
}
