package com.beldelin.spark;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;

/** The start: plays the game's Unity scripts, -Dcalls="Name,arg,...;Name,..." called on SparkSDK as CallStatic does. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void play() throws Exception
	{
		SparkActivity activity = Robolectric.buildActivity(SparkActivity.class).setup().get();
		int toasts = 0, logs = 0;
		Dialog shown = null;
		for (String call : System.getProperty("calls", "").split(";"))
		{
			String[] parts = call.trim().split(",", -1);
			Method method = null;
			for (Method m : SparkSDK.class.getMethods())
				if (m.getName().equals(parts[0]))
					method = m;
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0, a = 1; i < types.length; i++)
				args[i] = types[i] == SparkActivity.class ? activity : Convert(types[i], parts[a++]);
			System.out.println("> " + call.trim());
			Object ret = method.invoke(null, args);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("  returns " + ret);
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity").subList(logs, ShadowLog.getLogsForTag("Unity").size()))
				System.out.println("  Unity: " + item.msg);
			logs = ShadowLog.getLogsForTag("Unity").size();
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			toasts = ShadowToast.shownToastCount();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof AlertDialog && dialog != shown && dialog.isShowing())
			{
				AlertDialog alert = (AlertDialog)dialog;
				Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE), cancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
				System.out.println("  dialog: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage()
					+ " [" + (ok == null ? "" : ok.getText()) + "] [" + (cancel == null ? "" : cancel.getText()) + "]");
			}
			shown = dialog;
		}
	}
	
	private static Object Convert(Class<?> type, String value)
	{
		if (type == int.class)
			return Integer.valueOf(value);
		if (type == long.class)
			return Long.valueOf(value);
		if (type == boolean.class)
			return Boolean.valueOf(value);
		if (type != HashMap.class)
			return value;
		HashMap<String, String> map = new HashMap<String, String>();
		for (String pair : value.split("&"))
			if (pair.contains("="))
				map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return map;
	}
}
