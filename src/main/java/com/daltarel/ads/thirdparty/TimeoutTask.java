/*
 * BaseTask that calls onTimeout on the owner of its TimeoutTimerTask; TimeoutTimerTask creates it
 * with a delay of 1.
 */
package com.daltarel.ads.thirdparty;

import com.daltarel.ads.task.BaseTask;

class TimeoutTask extends BaseTask {

    final TimeoutTimerTask owner;

    TimeoutTask(TimeoutTimerTask owner, int delay) {
        super(delay);
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.onTimeout();
    }
}
