package com.lorvemex.mall.home;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final HomeBaseFragment owner;

    RefreshHandler(HomeBaseFragment ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Restarts the animation and refreshes the greeting, then repeats every 20000 ms until the
        // message is removed.
        if (msg.what == owner.delayMessageWhat) {
            owner.animation.stop();
            owner.animation.start();
            HomeFragment.getInstance().updateGreeting();
            owner.handler.sendEmptyMessageDelayed(owner.delayMessageWhat, 20000L);
        }
    }
}
