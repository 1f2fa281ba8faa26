// Stand-in for the game platform's Android SDK (sign-in, billing and game-server client; no registry serves
// it): accounts, location, language and orders kept in memory.
package com.beldelin.platform.android;

import android.app.Activity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Beldelin {
	public interface DialogListener {
		void onComplete(int retCode, String retMsg);
	}
	public interface InitListener extends DialogListener {}
	public interface ExitListener extends DialogListener {}
	public interface PurchaseListener extends DialogListener {}
	public interface PurchaseDialogListener extends DialogListener {}
	public interface LoginListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity entity);
	}
	public interface RegistListener extends LoginListener {}
	public interface BindListener extends LoginListener {}
	public interface GetServerListListener {
		void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> list, String listJsonString);
	}
	public interface GetOrderListener {
		void onComplete(int retCode, String retMsg, String requestId, String sign);
	}

	static final String SERVER = "http://localhost/";
	static Activity activity;
	static BeldelinEntity user;
	private static long loginTime;
	private static String location, lang, udid;
	private static List<String> payOrderExt;
	private static int orders;

	public static void login(Activity activity, String userName, String password, LoginListener listener) {
		signIn(activity, userName, password, false, listener);
	}

	public static void regist(Activity activity, String userName, String password, LoginListener listener) {
		signIn(activity, userName, password, true, listener);
	}

	public static void bind(Activity activity, String userName, String password, LoginListener listener) {
		signIn(activity, userName, password, false, listener);
	}

	public static void autoRegist(Activity activity, LoginListener listener) {
		String udid = getOpenUDID(activity);
		signIn(activity, "guest_" + udid.substring(0, 8), udid, true, listener);
	}

	private static void signIn(Activity activity, String userName, String password, boolean isNew, LoginListener listener) {
		if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
			listener.onComplete(1, "user name and password are required", null);
			return;
		}
		String userId = Integer.toHexString(userName.hashCode());
		user = new BeldelinEntity(Integer.toHexString((userName + password).hashCode()), "p" + userId, userName, userId, isNew);
		loginTime = System.currentTimeMillis();
		listener.onComplete(0, "", user);
	}

	public static void logout(Activity activity) {
		user = null;
	}

	public static void getServerList(Activity activity, GetServerListListener listener, boolean refresh) {
		ArrayList<BeldelinServerListEntity> list = new ArrayList<BeldelinServerListEntity>();
		JSONArray json = new JSONArray();
		for (String serverId : BeldelinUtil.getMetadata(activity, "Beldelin.servers").split(",")) {
			list.add(new BeldelinServerListEntity(serverId));
			json.put(serverId);
		}
		listener.onComplete(0, "", list, json.toString());
	}

	public static int getIndulgeTime() {
		return user == null ? 0 : (int) ((System.currentTimeMillis() - loginTime) / 60000);
	}

	public static String getOpenUDID(Activity activity) {
		if (udid == null)
			udid = UUID.randomUUID().toString();
		return udid;
	}

	public static String getSystemLocation(Activity activity) {
		return Locale.getDefault().getCountry();
	}

	public static String getLocation() {
		return location != null ? location : BeldelinUtil.getMetadata(activity, "Beldelin.location");
	}

	public static void setLocation(String loc) {
		location = loc;
	}

	public static String getSystemLang(Activity activity) {
		return Locale.getDefault().getLanguage();
	}

	public static String getLang() {
		return lang != null ? lang : getSystemLang(activity);
	}

	public static void setLang(String language) {
		lang = language;
	}

	public static String getPayInterfaceUrl(String path) {
		return SERVER + path;
	}

	public static void setPayOrderExt(List<String> orderExt) {
		payOrderExt = orderExt;
	}

	public static void getOrder(String payType, GetOrderListener listener) {
		if (user == null) {
			listener.onComplete(2, "please log in first", null, null);
			return;
		}
		String requestId = payType + "_" + user.getUserId() + "_" + (++orders);
		String sign = Integer.toHexString((requestId + payOrderExt).hashCode());
		BeldelinUtil.logd("Beldelin", "order " + requestId + " sign " + sign + " " + payOrderExt);
		listener.onComplete(0, "", requestId, sign);
	}

	public static String getUserId() {
		return user == null ? "" : user.getUserId();
	}

	public static String getProductId() {
		return activity.getPackageName();
	}
}
