/*
 * Dismisses the owner's loading dialog and opens StoresJoinActivity with the owner's joinMsg,
 * choosing its title. When the requested title (type01 or the other) matches joinMsg's type ("0"
 * or "1"), the title is kept only if the status is "-1", and that status is then reset to "null".
 * Otherwise the opposite title is sent. When the type does not match, the requested title is sent
 * unchanged.
 */
package com.lorvemex.mall.home;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.activity.center.StoresJoinActivity;
import com.lorvemex.common.AppPaths;

class StoresJoinRunnable implements Runnable {
    final JoinInfoTask holder;

    StoresJoinRunnable(JoinInfoTask joinInfo) {
        holder = joinInfo;
    }

    @Override
    public void run() {
        holder.owner.loadingDialog.dismiss();
        Intent intent = new Intent(holder.owner.getActivity(), StoresJoinActivity.class);

        if (holder.joinTitle.equals(AppPaths.getString2(R.string.join_text_type01))) {
            if (holder.owner.joinMsg.getType().equals("0")) {
                // Resetting the status to "null" means a second tap with the same title gets the
                // opposite title.
                if (holder.owner.joinMsg.getStatus().equals("-1")) {
                    holder.owner.joinMsg.setStatus("null");
                    intent.putExtra("title", holder.joinTitle);
                } else {
                    intent.putExtra("title", AppPaths.getString2(R.string.join_text_type02));
                }
            } else {
                intent.putExtra("title", holder.joinTitle);
            }
        } else {
            if (holder.owner.joinMsg.getType().equals("1")) {
                if (holder.owner.joinMsg.getStatus().equals("-1")) {
                    holder.owner.joinMsg.setStatus("null");
                    intent.putExtra("title", holder.joinTitle);
                } else {
                    intent.putExtra("title", AppPaths.getString2(R.string.join_text_type01));
                }
            } else {
                intent.putExtra("title", holder.joinTitle);
            }
        }

        intent.putExtra("msg", holder.owner.joinMsg);
        holder.owner.startActivity(intent);
    }
}
