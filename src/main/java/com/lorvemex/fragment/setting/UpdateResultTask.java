/*
 * UI-thread step after an update check. If the fragment is still attached, it shows the update
 * prompt when an update is flagged and no download is running; otherwise it shows the no-update
 * dialog.
 */
package com.lorvemex.fragment.setting;

import com.lorvemex.common.AppPaths;

class UpdateResultTask implements Runnable {
    final UpdateCheckTask task;

    UpdateResultTask(UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fragment.getActivity() != null) {
            if (task.fragment.updateInfo.getIsUpdata().equals("1")) {
                if (!AppPaths.isDownloading) {
                    task.fragment.showUpdateTipDialog();
                }
            } else {
                task.fragment.showDetectionSuccessDialog();
            }
        }
    }
}
