/*
 * Downloads and saves the page shown at the moment the task runs, swallowing any out-of-memory
 * error.
 */
package com.lorvemex.activity.center;

class SaveImageTask implements Runnable {
	final SaveClickListener listener;

	SaveImageTask(SaveClickListener saveClickListener) {
		this.listener = saveClickListener;
	}

	public void run() {
		try {
			listener.activity.saveBitmap(ImageActivity
					.downloadBitmap(listener.activity.paths[listener.activity.currentIndex]));
		} catch (OutOfMemoryError e) {
		}
	}
}
