/*
 * Stand-in for the uuzuche zxing wrapper's CaptureFragment (com.uuzuche.lib_zxing.activity), which
 * no registry serves; the camera is a device, so there is no preview here. The fragment shows the
 * layout given by CodeUtils.setFragmentArgs and decodes the images it is handed through
 * decode(Bitmap) (the frames a camera would give) with zxing core, reporting the code's text to the
 * AnalyzeCallback, or onAnalyzeFailed when the image holds no code. After a report it takes no
 * further image until the restart_preview message comes to getHandler(), as a camera scan pauses
 * on a result until the preview is restarted.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean scanning = true;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getContext() != null && msg.what == getContext().getResources()
                    .getIdentifier("restart_preview", "id", getContext().getPackageName())) {
                scanning = true;
            }
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** Takes the restart_preview message, after which the next image handed in is decoded. */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    /**
     * Decodes one image as a camera frame, on the calling thread (the main thread, as the callback
     * expects), and reports it. Ignored while the scan is paused on an earlier report.
     */
    public void decode(Bitmap frame) {
        if (!scanning) {
            return;
        }
        scanning = false;
        String text = decodeText(frame);
        if (analyzeCallback != null) {
            if (text != null) {
                analyzeCallback.onAnalyzeSuccess(frame, text);
            } else {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    private static String decodeText(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException e) {
            try {
                Result result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
                return result.getText();
            } catch (ReaderException again) {
                return null;
            }
        }
    }
}
