// Stand-in for the game platform's SMS pay channel (see Beldelin.java): the channel is the SIM's operator.
package com.beldelin.platform.android;

import android.content.Context;
import android.telephony.TelephonyManager;

public class BeldelinSmsProxy {
	public static String getChannel() {
		return ((TelephonyManager) Beldelin.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}
}
