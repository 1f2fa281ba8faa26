/*
 * Static bridge from game calls to the Beldelin SDK. Each call passes the stored activity to
 * Beldelin or BeldelinProxy, and listeners report results back through the activity's On methods.
 * Init must run first because every other method needs mActivity. Login, registration and account
 * binding all send their results to OnLoginComplete.
 */
package com.beldelin.spark;

import android.os.Bundle;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.BindListener;
import com.beldelin.platform.android.Beldelin.DialogListener;
import com.beldelin.platform.android.Beldelin.GetServerListListener;
import com.beldelin.platform.android.Beldelin.LoginListener;
import com.beldelin.platform.android.Beldelin.PurchaseDialogListener;
import com.beldelin.platform.android.Beldelin.PurchaseListener;
import com.beldelin.platform.android.Beldelin.RegistListener;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinServerListEntity;
import com.beldelin.platform.android.BeldelinSmsProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.google.MessagingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SparkSDK
{
	/**
	 * Set by Init and also read by PurchaseSuccessListener. It is null until Init runs, so earlier
	 * calls fail with a NullPointerException.
	 */
	static SparkActivity mActivity = null;

	/**
	 * Created on first use by GetLoginListener and then reused, so Login, LoginWithPWD and
	 * SwitchAccount share one instance.
	 */
	private static LoginListener mLoginListener = null;
	private static RegistListener mRegistListener = null;

	public static void Init(SparkActivity activity)
	{
		mActivity = activity;
		// A new SdkInitListener is created on every call. SetSDKLocation calls this again to
		// initialize the proxy a second time.
		BeldelinProxy.getInstance().init(mActivity, new SdkInitListener());
	}
	
	public static void Login()
	{
		BeldelinProxy.getInstance().doLogin(mActivity, GetLoginListener());
	}
	
	public static void LoginWithPWD(String userName, String password)
	{
		Beldelin.login(mActivity, userName, password, GetLoginListener());
	}
	
	public static void LoginWithUUID()
	{
		Beldelin.autoRegist(mActivity, GetRegistListener());
	}
	
	public static void SwitchAccount()
	{
		BeldelinProxy.getInstance().reLogin(mActivity, GetLoginListener());
	}
	
	public static void Register(String userName, String password)
	{
		Beldelin.regist(mActivity, userName, password, GetRegistListener ());
	}
	
	public static void BindAccount(String newUserName, String newPassword)
	{
		Beldelin.bind(mActivity, newUserName, newPassword, new BindListener()
		{
			public void onComplete(int retCode, String retMsg, BeldelinEntity entity)
			{
				OnLoginComplete(retCode, retMsg, entity);
			}
		});
	}
	
	public static void Logout()
	{
		Beldelin.logout(mActivity);
		// OnLogout follows at once, because logout gives back no result to wait for.
		mActivity.OnLogout();
	}

	public static void InitServer(String serverID)
	{
		// The server id is set on the proxy before Unity is told about it.
		SetServerId(serverID);
		mActivity.OnInitServer(serverID);
	}
	
	public static void Purchase(String productId, String itemName, int price, int appRate, final String partnersOrderId)
	{
		// Looks up the resource "spark_paycode_" plus the product id, e.g. "spark_paycode_gold1".
		// If that is non-empty, say "P7", then on the "buka" channel item name "Gems" becomes
		// "Gems_P7"; on any other channel it becomes "P7".
		String paycode = BeldelinUtil.getResourcesString(mActivity, "spark_paycode_" + productId);
		if (!SparkTools.IsNullOrEmpty(paycode))
		{
			if (SparkTools.GetPackageMetaData("Beldelin.channel").equals("buka"))
				itemName += "_"+paycode;
			else
				itemName = paycode;
		}
		
		BeldelinUtil.logd("SparkSDK", String.format("Purchase (itemName:%s, price:%d, appRate:%d, partnersOrderId:%s)", itemName, price, appRate, partnersOrderId));
		
		BeldelinProxy.getInstance().purchase(mActivity, itemName, price, appRate,
			partnersOrderId, new PurchaseDialogListener()
			{
				public void onComplete(int retCode, String resultMsg)
				{
					// When the location metadata is not "cn", every return code, errors included,
					// reports OnPurchaseComplete. Only "cn" with a nonzero code reports
					// OnPurchaseError.
					if (retCode == 0 || !SparkTools.GetPackageMetaData("Beldelin.location").equals("cn"))
						mActivity.OnPurchaseComplete(partnersOrderId);
					else
						mActivity.OnPurchaseError(retCode, resultMsg, partnersOrderId);
				}
			});
	}
	
	public static void SMSPay(String itemName, String itemCode, int price)
	{
		BeldelinUtil.logd("SparkSDK", String.format("SMSPay (itemName:%s, itemCode:%s, price:%d)", itemName, itemCode, price));
		
		BeldelinProxy.getInstance().smsPay(mActivity, itemName, itemCode, price, new PurchaseListener()
		{
			public void onComplete(int retCode, String resultMsgOrItemCode)
			{
				// 0 is success, 1 is error and 2 is cancel. Any other code reaches no activity
				// callback.
				if (retCode == 0)
					mActivity.OnSMSPaySuccess(resultMsgOrItemCode, BeldelinSmsProxy.getChannel());
				else if (retCode == 1)
					mActivity.OnSMSPayError(retCode, resultMsgOrItemCode);
				else if (retCode == 2)
					mActivity.OnSMSPayCancel();
			}
		});
	}
	
	public static void SubmitRoleInfo(String phase, String roleId,
			String roleName, String roleLevel, long roleCTime, HashMap<String, String> params)
	{
		Bundle map = new Bundle();
		map.putString("submitType", phase);
		map.putString("roleId", roleId);
		map.putString("roleName", roleName);
		map.putString("roleLevel", roleLevel);
		map.putLong("roleCTime", roleCTime);
		
		// The fixed keys are written first, so a params key such as "roleId" replaces its value.
		// Null or empty params add nothing.
		if (params != null && !params.isEmpty())
		{
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry<String, String> entry = iter.next();
				map.putString(entry.getKey(), entry.getValue());
			}
		}
		BeldelinProxy.getInstance().submitRoleInfo(mActivity, map);
	}
	
	static void SetServerId(String serverId)
	{
		BeldelinProxy.getInstance().setBeldelinServerId(serverId);
	}
	
	public static void Exit(String title, String message, String txtOk, String txtCancel, boolean useCustomExitUI)
	{
		// SdkExitListener takes the cancel text before the ok text, the reverse of this method's
		// parameter order.
		BeldelinProxy.getInstance().exit(mActivity, new SdkExitListener(useCustomExitUI, title, message, txtCancel, txtOk));
	}
	
	public static void OpenURL(String url)
	{
		BeldelinProxy.getInstance().showWeb(mActivity, url, new DialogListener()
		{
			public void onComplete(int retCode, String retMsg)
			{
				// Called whatever retCode the web dialog returns.
				mActivity.OnCloseWebView();
			}
		});
	}

	public static void GetServerList()
	{
		Beldelin.getServerList(mActivity, new GetServerListListener()
		{
			public void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> list, String listJsonString)
			{
				BeldelinUtil.logd("SparkSDK", String.format("GetServerList (list:%s)", listJsonString));
				// The JSON string is forwarded whatever retCode is.
				mActivity.OnGetServerList(listJsonString);
			}
		}, true);
	}
	
	public static int GetIndulgeTime()
	{
		return Beldelin.getIndulgeTime();
	}
	
	public static String GetOpenUUID()
	{
		return Beldelin.getOpenUDID(mActivity);
	}
	
	public static int GetSimCardType()
	{
		return BeldelinUtil.getSimType(mActivity);
	}
	
	public static void SetRemoteMessageEnabled(boolean enabled)
	{
		BeldelinUtil.logd("SparkSDK", "setIsReceiverMsg：" + enabled);
		MessagingService.setIsReceiverMsg(enabled);
	}
	
	public static int HasSimCard()
	{
		// Any nonzero SIM type maps to 1, and zero maps to 0.
		return BeldelinUtil.getSimType(mActivity) != 0 ? 1 : 0;
	}
	
	public static boolean HasUserCenter()
	{
		String channel = SparkTools.GetPackageMetaData("Beldelin.channel");
		String useUserCenter = SparkTools.GetPackageMetaData("Beldelin.useUserCenter");
		Log.d("SparkSDK", "HasUserCenter:"+useUserCenter);
		// True for the "beldelin" channel, for an SDK location containing "world", or when
		// useUserCenter metadata equals "true" in any case.
		return (channel.equals("beldelin") || Beldelin.getLocation().contains("world") ||
				(!useUserCenter.isEmpty() && useUserCenter.equalsIgnoreCase("true")));
	}
	
	public static boolean ShowUserCenter()
	{
		boolean showUserCenterSuccess = true;
		if (HasUserCenter())
		{
			BeldelinUtil.logd("SparkSDK", "ShowUserCenter");
			// Returns true as soon as the runnable is posted to the UI thread, not once the center
			// is shown.
			mActivity.runOnUiThread(new UserCenterRunnable());
		}
		else
		{
			BeldelinUtil.logd("SparkSDK", String.format("渠道 (%s) 没有客服中心功能，请屏蔽该入口", SparkTools.GetPackageMetaData("Beldelin.channel")));
			// False tells the caller that this channel has no user center, so its entry can be
			// hidden.
			showUserCenterSuccess = false;
		}
		return showUserCenterSuccess;
	}
	
	public static LoginListener GetLoginListener()
	{
		// Built on the first call and returned unchanged afterwards.
		if (mLoginListener == null)
		{
			mLoginListener = new LoginListener()
			{
				public void onComplete(int retCode, String retMsg, BeldelinEntity entity)
				{
					OnLoginComplete(retCode, retMsg, entity);
				}
			};
		}
		return mLoginListener;
	}
	
	public static RegistListener GetRegistListener()
	{
		if (mRegistListener == null)
		{
			mRegistListener = new RegistListener()
			{
				public void onComplete(int retCode, String retMsg, BeldelinEntity entity)
				{
					OnLoginComplete(retCode, retMsg, entity);
				}
			};
		}
		return mRegistListener;
	}
	
	public static void OnLoginComplete(int retCode, String retMsg, BeldelinEntity entity)
	{
		// entity is read only on success. Its fields become the LoginSuccess message values.
		if (retCode == 0)
			mActivity.OnLoginSuccess(entity.getKLSSO(), entity.getKLPERSON(), entity.getUname(), entity.getUserId(), entity.getIsNewUser());
		else
		{
			// Boolean.valueOf is true only for "true" in any case; null or any other text gives
			// false, and then no toast is shown.
			if (Boolean.valueOf(SparkTools.GetPackageMetaData("Spark.showLoginErrorToast")))
				BeldelinToastUtil.showMessage(mActivity, retMsg);
			mActivity.OnLoginError(retCode, retMsg);
		}
	}
	
	public static String GetSystemLocation()
	{
		return Beldelin.getSystemLocation(mActivity);
	}
	
	public static void SetSDKLocation(String location)
	{
		// Only packages whose location metadata is "world" accept a new location. The new location
		// is set before Init runs again with SparkTools.mActivity. Other packages ignore the call.
		if (SparkTools.GetPackageMetaData("Beldelin.location").equals("world"))
		{
			Beldelin.setLocation(location);
			Init(SparkTools.mActivity);
		}
	}
	
	public static String GetSDKLocation()
	{
		return Beldelin.getLocation();
	}
	
	public static String GetSystemLang()
	{
		return Beldelin.getSystemLang(mActivity);
	}
	
	public static void SetSDKLang(String lang)
	{
		// Unlike SetSDKLocation, this does not initialize the SDK again.
		Beldelin.setLang(lang);
	}
	
	public static String GetSDKLang()
	{
		return Beldelin.getLang();
	}
}
