/*
 * Stand-in for the uuzuche zxing wrapper's CodeUtils (com.uuzuche.lib_zxing.activity), which no
 * registry serves: the callback a CaptureFragment reports to, and the arguments that tell the
 * fragment which layout to show.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class CodeUtils {

    /** The argument holding the layout id the fragment inflates. */
    public static final String LAYOUT_ID = "layout_id";

    /** Told the text of a code found in an image, or that the image held none. */
    public interface AnalyzeCallback {

        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /** Makes the fragment show this layout; call before the fragment is attached. */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }
}
