/*
 * Counts AppPaths.counter down by one about every second, then stops the owning service.
 */
package com.lorvemex.receiver;

import com.lorvemex.common.AppPaths;

class CountDownTask implements Runnable {
    final CountDownService service;

    CountDownTask(CountDownService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (AppPaths.counter > 0) {
            try {
                Thread.sleep(998);
                // An interrupted sleep skips this decrement and the loop simply tries again.
                AppPaths.counter--;
            } catch (InterruptedException ie) {
            }
        }
        service.stopSelf();
    }
}
