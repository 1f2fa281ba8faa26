/*
 * Answers the platform's exit callback on SparkSDK.mActivity, which must already be set. Without
 * the custom UI it calls OnExit at once. With it, it shows a dialog built from the stored title,
 * message and button texts, where the OK button calls OnExit and the Cancel button only closes the
 * dialog.
 */
package com.beldelin.spark;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beldelin.platform.android.Beldelin;

class SdkExitListener implements Beldelin.ExitListener
{
	private final boolean mUseCustomExitUI;
	private final String mTitle, mMessage, mTxtCancel, mTxtOk;
	
	SdkExitListener(boolean useCustomExitUI, String title, String message, String txtCancel, String txtOk)
	{
		mUseCustomExitUI = useCustomExitUI;
		mTitle = title;
		mMessage = message;
		mTxtCancel = txtCancel;
		mTxtOk = txtOk;
	}
	
	public void onComplete(int retCode, String retMsg)
	{
		if (!mUseCustomExitUI)
		{
			SparkSDK.mActivity.OnExit();
			return;
		}
		new AlertDialog.Builder(SparkSDK.mActivity).setTitle(mTitle).setMessage(mMessage)
			.setPositiveButton(mTxtOk, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					SparkSDK.mActivity.OnExit();
				}
			})
			.setNegativeButton(mTxtCancel, null).show();
	}
}
