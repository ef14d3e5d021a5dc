/*
 * Computes the AdConfig checker's result at most once under a class-wide lock and stores it as a
 * one-element array, so null means not yet checked.
 */
package com.daltarel.usertype;

import android.os.Looper;

import com.ox.component.ComponentContext;

final class FlagInitTask implements Runnable {

	@Override
	public void run() {
		synchronized (AdConfig.class) {
			if (AdConfig.checker.result == null) {
				Looper selfLooper = Looper.myLooper();
				if (selfLooper == null) {
					try {
						Looper.prepare();
					} catch (Exception e) {
						// Leaves result null, so a later run can try the check again.
						return;
					}
				}
				boolean ret = AdConfig.checker.check(ComponentContext.getContext());
				AdConfig.checker.result = new boolean[1];
				AdConfig.checker.result[0] = ret;
			}
		}
	}
}
