package com.lorvemex.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorvemex.R;

/**
 * Loading的对话框
 */
public class Loading_view extends ProgressDialog {
    public Loading_view(Context context) {
        super(context);
    }

    /**
     * Can be cancelled with the back key but not by touching outside. Both sizes are
     * WRAP_CONTENT, so the window shrinks to the loading layout.
     */
    private void setupWindow(Context context) {
        super.setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loading);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public Loading_view(Context context, int theme) {
        super(context,theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window setup runs after super.onCreate, so this loading layout replaces the progress
        // dialog's default content with either constructor.
        super.onCreate(savedInstanceState);
        setupWindow(getContext());
    }
}
