/*
 * Plain Handler bound to the Looper its constructor is given.
 */
package com.beldelin.platform.android.hwpay;

import android.os.Handler;
import android.os.Looper;

final class MainHandler extends Handler {
	MainHandler(Looper looper) {
		super(looper);
	}
}
