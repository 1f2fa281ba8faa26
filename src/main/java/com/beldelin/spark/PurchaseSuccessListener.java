/*
 * Handles a purchase result. Only for return code 0, it parses the message as JSON and reads
 * pay_amount and pay_coins from its "data" object. A non-empty pay_amount is sent to the
 * activity's OnPurchaseSuccess. Other return codes are ignored.
 */
package com.beldelin.spark;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseSuccessListener implements Beldelin.PurchaseListener
{
	final SdkInitListener initListener;
	
	PurchaseSuccessListener(SdkInitListener initListener)
	{
		this.initListener = initListener;
	}
	
	public void onComplete(int retCode, String retMsgOrItemCode)
	{
		if (retCode == 0)
			try
			{
				JSONObject jobj = BeldelinUtil.parseJson(retMsgOrItemCode);
				JSONObject data = jobj.getJSONObject("data");
				
				String pay_amount = data.getString("pay_amount");
				// getString throws when pay_coins is absent, and the catch then skips the success
				// callback even though pay_amount was read.
				String pay_coins = data.getString("pay_coins");
				
				if (!SparkTools.IsNullOrEmpty(pay_amount))
					SparkSDK.mActivity.OnPurchaseSuccess(pay_amount);
				
				BeldelinUtil.logd("PurchaseSuccess", jobj + "|" + data + "|" + pay_amount + "|" + pay_coins);
			}
			catch (JSONException e)
			{
				
			}
	}
}
