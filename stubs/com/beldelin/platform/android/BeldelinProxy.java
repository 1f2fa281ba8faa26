// Stand-in for the game platform's SDK entry point (see Beldelin.java): billing answers unpaid; on the
// hwpay channel a purchase goes through HwIAP.
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import com.beldelin.platform.android.hwpay.HwIAP;

public class BeldelinProxy {
	private static final BeldelinProxy instance = new BeldelinProxy();
	private static boolean paid = false; // only test code sets it
	private Beldelin.PurchaseListener purchaseSuccessListener;
	private Beldelin.PurchaseDialogListener purchaseListener;
	private int price, appRate;

	public static BeldelinProxy getInstance() {
		return instance;
	}

	public void init(Activity activity, Beldelin.InitListener listener) {
		Beldelin.activity = activity;
		BeldelinUtil.logd("Beldelin", "init " + Beldelin.getLocation());
		listener.onComplete(0, "");
	}

	public void setPurchaseSuccessListener(Beldelin.PurchaseListener listener) {
		purchaseSuccessListener = listener;
	}

	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		if (Beldelin.user != null)
			listener.onComplete(0, "", Beldelin.user);
		else
			Beldelin.autoRegist(activity, listener);
	}

	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		Beldelin.logout(activity);
		Beldelin.autoRegist(activity, listener);
	}

	public void purchase(Activity activity, String itemName, int price, int appRate, String partnersOrderId,
			Beldelin.PurchaseDialogListener listener) {
		purchaseListener = listener;
		this.price = price;
		this.appRate = appRate;
		if (BeldelinUtil.getMetadata(activity, "Beldelin.channel").equals("hwpay"))
			HwIAP.purchase(activity, itemName, String.valueOf(price));
		else
			onPayResult(paid ? 0 : -1, paid ? "" : "unpaid");
	}

	public void onPayResult(int retCode, String retMsg) {
		if (retCode == 0 && purchaseSuccessListener != null)
			purchaseSuccessListener.onComplete(0, "{\"data\":{\"pay_amount\":\"" + price / 100.0
					+ "\",\"pay_coins\":\"" + price * appRate / 100 + "\"}}");
		purchaseListener.onComplete(retCode, retMsg);
	}

	public void smsPay(Activity activity, String itemName, final String itemCode, int price,
			final Beldelin.PurchaseListener listener) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int retCode = which != DialogInterface.BUTTON_POSITIVE ? 2 : paid ? 0 : 1;
				listener.onComplete(retCode, retCode == 0 ? itemCode : retCode == 1 ? "unpaid" : "cancelled");
			}
		};
		new AlertDialog.Builder(activity).setMessage("SMS pay: " + itemName + " " + price)
				.setPositiveButton("OK", answer).setNegativeButton("Cancel", answer).show();
	}

	public void submitRoleInfo(Activity activity, Bundle roleInfo) {
		BeldelinUtil.logd("Beldelin", "submitRoleInfo " + roleInfo);
	}

	public void setBeldelinServerId(String serverId) {
		BeldelinUtil.logd("Beldelin", "server " + serverId);
	}

	public void exit(Activity activity, Beldelin.ExitListener listener) {
		listener.onComplete(0, "");
	}

	public void showWeb(Activity activity, final String url, final Beldelin.DialogListener listener) {
		WebView web = new WebView(activity);
		web.loadUrl(url);
		new AlertDialog.Builder(activity).setView(web).setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (listener != null)
					listener.onComplete(0, url);
			}
		}).show();
	}

	public void showUserCenter(Activity activity) {
		showWeb(activity, Beldelin.SERVER + "usercenter?uid=" + Beldelin.getUserId(), null);
	}
}
