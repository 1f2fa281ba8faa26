/*
 * When run, asks BeldelinProxy to show the user center for SparkSDK.mActivity.
 */
package com.beldelin.spark;

import com.beldelin.platform.android.BeldelinProxy;

class UserCenterRunnable implements Runnable
{
	public void run()
	{
		BeldelinProxy.getInstance().showUserCenter(SparkSDK.mActivity);
	}
}
