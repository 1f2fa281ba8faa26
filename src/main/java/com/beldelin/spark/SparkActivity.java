/*
 * Unity player activity that passes SDK events to Unity through SparkTools.UnitySendMessage, each
 * as an event name followed by alternating key and value arguments. On create it stores itself,
 * checks whether the device shows a software navigation bar, and then either hides the system UI
 * with visibility flags or only sets FLAG_FULLSCREEN. When a bar was detected, focus changes hide
 * it again. OnExit finishes the activity.
 */
package com.beldelin.spark;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;

public class SparkActivity extends UnityPlayerActivity
{
	protected SparkActivity mActivity;
	/**
	 * Set only in SetFullScreen: true when a navigation bar is found on API 17 or later and the
	 * device is on API 19 or later or its model contains "HUAWEI".
	 */
	private boolean mHasNavBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		SetFullScreen();
		SparkTools.Init(this);
	}
	
	public void OnInit()
	{
		
	}
	
	public void OnExit()
	{
		finish();
	}
	
	public void OnLoginSuccess(String klsso, String klperson, String userName, String userId, boolean isNew)
	{
		// isNew is sent as the string "true" or "false", because every argument after the event
		// name is a key or a value.
		SparkTools.UnitySendMessage("LoginSuccess", "klsso", klsso, "klperson", klperson, "userName", userName, "userId", userId, "isNew", (isNew ? "true" : "false"));
	}
	
	public void OnLoginError(int retCode, String retMsg)
	{
		SparkTools.UnitySendMessage("LoginError", "retCode", retCode, "retMsg", retMsg);
	}
	
	public void OnGetServerList(String list)
	{
		SparkTools.UnitySendMessage("GetServerList", "serverList", list);
	}
	
	public void OnInitServer(String serverId)
	{
		SparkTools.UnitySendMessage("InitServer", "serverId", serverId);
	}
	
	public void OnPurchaseComplete(String partnersOrderId)
	{
		SparkTools.UnitySendMessage("PurchaseComplete", "partnersOrderId", partnersOrderId);
	}
	
	public void OnPurchaseSuccess(String money)
	{
		SparkTools.UnitySendMessage("PurchaseSuccess", "money", money);
	}
	
	public void OnPurchaseError(int retCode, String retMsg, String partnersOrderId)
	{
		SparkTools.UnitySendMessage("PurchaseError", "retCode", retCode, "retMsg", retMsg, "partnersOrderId", partnersOrderId);
	}
	
	public void OnSMSPaySuccess(String itemCode, String channel)
	{
		SparkTools.UnitySendMessage("SMSPaySuccess", "itemCode", itemCode, "channel", channel);
	}
	
	public void OnSMSPayError(int retCode, String retMsg)
	{
		SparkTools.UnitySendMessage("SMSPayError", "retCode", retCode, "retMsg", retMsg);
	}
	
	public void OnSMSPayCancel()
	{
		SparkTools.UnitySendMessage("SMSPayCancel");
	}
	
	public void OnCloseWebView()
	{
		SparkTools.UnitySendMessage("CloseWebView");
	}
	
	public void OnLogout()
	{
		SparkTools.UnitySendMessage("Logout");
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Only devices with a detected bar get the flags again on each focus change; the others
		// keep the FLAG_FULLSCREEN window flag set once in SetFullScreen.
		if (mHasNavBar)
		{
			HideSystemUI();
		}
	}
	
	private void SetFullScreen()
	{
		// Example: an API 18 device from another maker that has a bar leaves mHasNavBar false, so
		// it only gets FLAG_FULLSCREEN.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && HasNavBar())
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				mHasNavBar = true;
			else if (Build.MODEL.indexOf("HUAWEI") >= 0)
				mHasNavBar = true;
		}
		if (mHasNavBar)
			HideSystemUI();
		else
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void HideSystemUI()
	{
		HideNavBar();
		// hide the navigation bar again whenever it comes back
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener ()
			{
				public void onSystemUiVisibilityChange(int visibility)
				{
					// Fires whenever the system clears the hide-navigation bit, for example after
					// a touch on API 16 to 18, where the flags carry no sticky immersive mode.
					if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
						HideNavBar();
				}
			});
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void HideNavBar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			// The layout flags let content lay out behind the bars, so the view does not resize
			// when they show or hide.
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(flags);
		}
	}
	
	private boolean HasNavBar()
	{
		// qemu.hw.mainkeys overrides the system setting: "1" means hardware keys, "0" means a navigation bar
		int ret = -1;
		try
		{
			// SystemProperties is not public API, so it is reached by reflection. Any failure is
			// caught and leaves ret at -1, which falls through to the resource check.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method m = c.getMethod("get", String.class);
			String s = (String)m.invoke(c, "qemu.hw.mainkeys");
			if ("1".equals(s))
				ret = 0;
			else if ("0".equals(s))
				ret = 1;
		}
		catch (Exception e)
		{
		}
		if (ret < 0)
		{
			Resources resources = getResources();
			// If the framework has no config_showNavigationBar resource (id 0), the code assumes a
			// bar unless the device has both a BACK and a HOME key.
			int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
			if (id > 0)
				return resources.getBoolean(id);
			return !(KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME));
		}
		if (ret > 0)
			return true;
		return false;
	}
}
