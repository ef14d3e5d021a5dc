/*
 * Reports a user_type statistics event when IP location resolves. The country value is the device
 * string joined to the best source available: the looked-up IP, else the local country code, else
 * unknown.
 */
package com.daltarel.usertype;

import android.text.TextUtils;

import com.ox.component.ComponentContext;
import com.ox.component.utils.DeviceUtils;
import com.daltarel.usertype.jw.IpLocator;
import com.umeng.statistics.StatisticsUtils;

class UserTypeReporter implements IpLocator.LocatorCallback {

	final AdConfig owner;
	final String device;

	UserTypeReporter(AdConfig owner, String device) {
		this.owner = owner;
		this.device = device;
	}

	@Override
	public void onResolved() {
		// Prefer the IP lookup result, fall back to the local country code
		String ip = IpLocator.get().getIp();
		if (TextUtils.isEmpty(ip)) {
			String localcode = DeviceUtils.getLocalCountry(ComponentContext.getContext());
			if (TextUtils.isEmpty(localcode)) {
				// Every branch sends sim as false and repeats the device both inside country and
				// as its own field.
				StatisticsUtils.statisics("fun", "user_type", new String[]{"sim", "false", "country", (device + "_" + "unknown"), "device", device});
			} else {
				// For example, device "tv" with local code "US" and no IP gives country
				// "tv_local_US".
				StatisticsUtils.statisics("fun", "user_type", new String[]{"sim", "false", "country", (device + "_" + "local_" + localcode), "device", device});
			}
		} else {
			StatisticsUtils.statisics("fun", "user_type", new String[]{"sim", "false", "country", (device + "_" + "ip_" + ip), "device", device});

		}
	}
}
