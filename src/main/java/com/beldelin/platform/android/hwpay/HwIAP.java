/*
 * Starts a Huawei pay purchase: it loads five manifest metadata values into static fields, turns
 * the price from hundredths into a two-decimal amount string, and registers a list of
 * order-extension entries with Beldelin. It then shows a progress dialog and requests a "hwpay"
 * order. The OrderListener it passes carries the activity, product name and amount, which
 * PayCallbackRunnable later reads together with these static fields.
 */
package com.beldelin.platform.android.hwpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HwIAP {
	static Handler handler = new MainHandler(Looper.getMainLooper());
	/**
	 * Each purchase call overwrites these, and PayCallbackRunnable reads them, so they hold the
	 * values from the most recent purchase.
	 */
	static String payId = "";
	static String appId = "";
	static String currency = "";
	static String siteId = "";
	static String country = "";

	public static void purchase(Activity activity, String productName,
			String price) {
		payId = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.payID");
		appId = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.appID");
		currency = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.currency");
		siteId = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.siteId");
		country = BeldelinUtil.getMetadata(activity, "Beldelin.hwpay.country");

		// price is given in hundredths; format it as a two-decimal amount
		double dprice = Double.valueOf(price);
		// US symbols keep the decimal separator a dot on every device locale. For example, price
		// "1999" becomes 19.99 and formats as "19.99", and "5" formats as "0.05". A non-numeric
		// price makes Double.valueOf throw before anything is registered.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		DecimalFormat df = new DecimalFormat("0.00", symbols);
		String amount = df.format(dprice / 100);

		List<String> orderExt = new ArrayList<String>();
		// Each entry joins key and value with a quote, colon and quote between them, so the key's
		// closing quote and the value's opening quote are part of the string.
		orderExt.add("userID\":\"" + payId);
		orderExt.add("applicationID\":\"" + appId);
		orderExt.add("amount\":\"" + amount);
		orderExt.add("productName\":\"" + productName);
		orderExt.add("productDesc\":\"" + productName);
		orderExt.add("currency\":\"" + currency);
		orderExt.add("country\":\"" + country);
		orderExt.add("url\":\""
				+ Beldelin.getPayInterfaceUrl("hwpay/payinterface.php"));
		orderExt.add("siteId\":\"" + siteId);
		Beldelin.setPayOrderExt(orderExt);
		BeldelinToastUtil.showProgressDialog(activity, "", "Please wait...");
		Beldelin.getOrder("hwpay", new OrderListener(activity, productName,
				amount));
	}
}
