/*
 * Static helpers that share mActivity, which Init must set before GetPackageMetaData reads
 * manifest meta-data through it. UnitySendMessage builds a JSON object from alternating keys and
 * values and sends its text to the "SparkSDK" game object.
 */
package com.beldelin.spark;

import com.beldelin.platform.android.BeldelinUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SparkTools
{
	static SparkActivity mActivity = null;
	
	public static void Init(SparkActivity activity)
	{
		mActivity = activity;
	}
	
	public static boolean IsNullOrEmpty(String str)
	{
		return str == null || str.isEmpty();
	}
	
	public static String GetPackageMetaData(String key)
	{
		return BeldelinUtil.getMetadata(mActivity, key);
	}
	
	public static void UnitySendMessage(String method, Object... keyValues)
	{
		JSONObject json = new JSONObject();
		try
		{
			// The i + 1 bound drops an unpaired last key, so ("a", 1, "b") sends {"a":1}.
			for (int i = 0; i + 1 < keyValues.length; i += 2)
				json.put(keyValues[i].toString(), keyValues[i + 1]);
		}
		catch (JSONException e)
		{
		}
		UnityPlayer.UnitySendMessage("SparkSDK", method, json.toString());
	}
}
