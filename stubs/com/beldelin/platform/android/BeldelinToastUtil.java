// Stand-in for the game platform's toasts and progress dialog (see Beldelin.java).
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class BeldelinToastUtil {
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Activity activity, String title, String message) {
		progressDialog = ProgressDialog.show(activity, title, message);
	}

	public static void dismissProgressDialog() {
		progressDialog.dismiss();
	}

	public static void showMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
