/*
 * Runnable that closes the comment page's loading dialog; CommentFragment.dismissLoading posts it
 * to the UI thread.
 */
package com.lorvemex.fragment.order;

/**
 * 关闭评论加载对话框任务
 */
class DismissCommentLoadingTask implements Runnable {
    final CommentFragment fragment;

    DismissCommentLoadingTask(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void run() {
        fragment.loadingDialog.dismiss();
    }
}
