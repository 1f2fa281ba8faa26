// Stand-in for Huawei pay (a billing service, not rebuilt): every payment answers unpaid.
package com.huawei.oversea.pay.api;

import android.app.Activity;

import java.util.Map;

public class HwPayTask {
	public interface PayResultCallback {
		void onResult(int retCode, String retMsg);
	}

	private static boolean paid = false; // only test code sets it

	public void startPay(Activity activity, Map<String, String> params, PayResultCallback callback) {
		if (paid)
			callback.onResult(0, params.get("amount"));
		else
			callback.onResult(-1, "unpaid");
	}
}
