/*
 * After a zero init result, registers a new purchase success listener with BeldelinProxy, then
 * calls OnInit; any other code does nothing.
 */
package com.beldelin.spark;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;

class SdkInitListener implements Beldelin.InitListener
{
	public void onComplete(int retCode, String retMsg)
	{
		if (retCode == 0)
		{
			BeldelinProxy.getInstance().setPurchaseSuccessListener(new PurchaseSuccessListener(this));
			SparkSDK.mActivity.OnInit();
		}
	}
}
