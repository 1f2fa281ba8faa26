/*
 * Handles the answer to an order request by first closing the progress dialog, whatever the
 * outcome. On code 0 it posts a PayCallbackRunnable to HwIAP.handler, carrying this listener with
 * the request id and sign. Any other code shows the message as a toast and reports the failure
 * through BeldelinProxy.onPayResult.
 */
package com.beldelin.platform.android.hwpay;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;

final class OrderListener implements Beldelin.GetOrderListener {
	final Activity activity;
	final String productName;
	final String amount;

	OrderListener(Activity activity, String productName, String amount) {
		this.activity = activity;
		this.productName = productName;
		this.amount = amount;
	}

	public void onComplete(int retCode, String retMsg, String requestId, String sign) {
		BeldelinToastUtil.dismissProgressDialog();
		if (retCode == 0) {
			HwIAP.handler.post(new PayCallbackRunnable(this, requestId, sign));
		} else {
			BeldelinToastUtil.showMessage(activity, retMsg);
			BeldelinProxy.getInstance().onPayResult(retCode, retMsg);
		}
	}
}
