/*
 * Builds a SparkActivity under Robolectric, then plays each call from the "calls" system property.
 * For each call it invokes, by reflection, every public SparkSDK method of that name, with the
 * text arguments converted to the parameter types. After each call it idles the main looper and
 * prints only output that is new since the previous call: Unity log lines, a toast, and a newly
 * showing alert dialog with both button texts.
 */
package com.beldelin.spark;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/** The start: plays the game's Unity scripts, -Dcalls="Name,arg,...;Name,..." called on SparkSDK as CallStatic does. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void play() throws Exception
	{
		SparkActivity activity = Robolectric.buildActivity(SparkActivity.class).setup().get();
		int logs = 0, toasts = 0;
		AlertDialog shown = null;
		// An unset property gives one empty call that matches no method, so only output left by
		// setup is printed.
		for (String call : System.getProperty("calls", "").split(";"))
		{
			// The -1 limit keeps trailing empty fields, so "LoginWithPWD,alice," passes an empty
			// password rather than too few arguments.
			String[] parts = call.trim().split(",", -1);
			for (Method method : SparkSDK.class.getMethods())
				if (method.getName().equals(parts[0]))
				{
					Class<?>[] types = method.getParameterTypes();
					Object[] args = new Object[types.length];
					// a starts at 1 to skip the method name; a SparkActivity parameter takes the
					// built activity and uses up no text.
					for (int i = 0, a = 1; i < types.length; i++)
						args[i] = types[i] == SparkActivity.class ? activity : Convert(types[i], parts[a++]);
					System.out.println("> " + call.trim() + " returns " + method.invoke(null, args));
				}
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
			for (; logs < unity.size(); logs++)
				System.out.println("  Unity: " + unity.get(logs).msg);
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			toasts = ShadowToast.shownToastCount();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != shown && dialog.isShowing())
				System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage() + " ["
					+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
			shown = dialog;
		}
	}
	
	/**
	 * int and long text must be numeric or valueOf throws; a boolean is true only for "true" in
	 * any case; a HashMap comes from &-separated pairs split at the first '=', so "vip=3&x" gives
	 * {vip=3}; any other type gets the text unchanged.
	 */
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
