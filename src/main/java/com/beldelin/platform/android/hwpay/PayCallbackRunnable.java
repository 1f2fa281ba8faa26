/*
 * Builds the parameter map for the Huawei pay SDK and starts the payment, with the result going to
 * a new PayResultListener. The values come from three sources: the static fields set by
 * HwIAP.purchase, the OrderListener's activity, amount and product name, and the request id and
 * signature given to the constructor.
 */
package com.beldelin.platform.android.hwpay;

import com.huawei.oversea.pay.api.HwPayTask;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.HashMap;
import java.util.Map;

final class PayCallbackRunnable implements Runnable {
	final OrderListener orderListener;
	final String requestId;
	final String sign;

	PayCallbackRunnable(OrderListener orderListener, String requestId,
			String sign) {
		this.orderListener = orderListener;
		this.requestId = requestId;
		this.sign = sign;
	}

	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", HwIAP.payId);
		params.put("applicationID", HwIAP.appId);
		params.put("amount", orderListener.amount);
		params.put("productName", orderListener.productName);
		params.put("productDesc", orderListener.productName);
		params.put("requestId", requestId);
		params.put("currency", HwIAP.currency);
		params.put("country", HwIAP.country);
		params.put("url", Beldelin.getPayInterfaceUrl("hwpay/payinterface.php"));
		params.put("siteId", HwIAP.siteId);
		params.put("sign", sign);
		params.put("userName", Beldelin.getUserId());
		// This is the product id, two underscores, then the currency: product id "42" with
		// currency "EUR" gives "42__EUR".
		params.put("extReserved", Beldelin.getProductId() + "__" + HwIAP.currency);
		params.put("serviceCatalog", "X6");
		BeldelinUtil.logd("com.beldelin.platform.android.hwpay.HwIAP",
				params.toString());
		new HwPayTask().startPay(orderListener.activity, params,
				new PayResultListener());
	}

}
