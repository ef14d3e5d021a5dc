/*
 * Fires on the Timer thread when a load's timeout elapses: it starts a TimeoutTask to run
 * onTimeout, then cancels and clears the owner's Timer.
 */
package com.daltarel.ads.thirdparty;

import java.util.TimerTask;

class TimeoutTimerTask extends TimerTask {

    final AbstractThirdParty owner;

    TimeoutTimerTask(AbstractThirdParty owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TimeoutTask timeoutTask = new TimeoutTask(this, 1);
        timeoutTask.execute();
        AbstractThirdParty.cancelTimeoutOf(owner);
    }
}
