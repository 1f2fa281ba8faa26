/*
 * Passes the pay task's result code and message unchanged to the shared BeldelinProxy's
 * onPayResult.
 */
package com.beldelin.platform.android.hwpay;

import com.beldelin.platform.android.BeldelinProxy;
import com.huawei.oversea.pay.api.HwPayTask;

final class PayResultListener implements HwPayTask.PayResultCallback {
	public void onResult(int retCode, String retMsg) {
		BeldelinProxy.getInstance().onPayResult(retCode, retMsg);
	}
}
