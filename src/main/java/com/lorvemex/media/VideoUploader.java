package com.lorvemex.media;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own completion, progress and cancellation callback. The constructor starts
 * fetching an upload token on a pool thread.
 */
public class VideoUploader implements UpCompletionHandler, UpProgressHandler, UpCancellationSignal {

    /**
     * Volatile because cancel() and the upload callbacks may run on different threads.
     */
    private volatile boolean cancelled = false;
    private String filePath;
    String uploadToken;
    String orderId;
    UploadListener listener;
    String videoUrl;
    HttpPoster network;

    public interface UploadListener {
        void onResult(String videoUrl);

        void onProgress(double percent);
    }

    public VideoUploader(String orderId, String path, UploadListener listener) {
        this.orderId = orderId;
        this.filePath = path;
        this.listener = listener;
        initNetwork();
    }

    @Override
    public void complete(String uploadKey, ResponseInfo response, JSONObject result) {
        if (response.isOK()) {
            try {
                // The URL comes from the key returned in the upload result, not from the
                // uploadToken field.
                videoUrl = "http://video.fixapp.example/" + result.getString("key");
                // After a cancel, a finished upload is still reported but never submitted.
                if (!cancelled) {
                    submitVideo();
                }
            } catch (JSONException e) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
            }
        } else {
            // A failed upload can be reported off the UI thread (a failed zone query calls back
            // on OkHttp's thread), so the toast is posted.
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.video_upload_error));
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void progress(String uploadKey, double percent) {
        listener.onProgress(percent);
    }

    private void initNetwork() {
        network = new HttpPoster();
        ThreadPoolUtils.runTaskOnThread(new UploadTokenFetcher(this));
    }

    private void submitVideo() {
        ThreadPoolUtils.runTaskOnThread(new VideoUploadTask(this));
    }

    final void uploadFile() {
        Configuration configuration = new Configuration.Builder().build();
        UploadManager uploadManager = new UploadManager(configuration);
        UploadOptions options = new UploadOptions(null, null, false, this, this);
        // In the Qiniu put call the object key is null, so the service assigns one. The
        // uploadToken field fills the token slot, so it must be set before this runs.
        uploadManager.put(new File(filePath), null, uploadToken, this, options);
    }

    public void cancel(){
        cancelled = true;
    }

}
