/*
 * Robolectric tests that drive SparkSDK against the in-memory platform classes and check what
 * reaches the game as "Unity" log lines, along with toasts, dialogs and platform logs. Those
 * classes keep the sign-in, location and paid flags in static fields, so Start resets them and
 * builds a fresh activity before each test. The helpers read private statics by reflection and
 * change manifest meta-data in place. They also idle the main looper before reading logs or after
 * a click, so that posted work has run.
 */
package com.beldelin.spark;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.google.MessagingService;
import com.huawei.oversea.pay.api.HwPayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SparkTest
{
	private SparkActivity activity;

	/**
	 * Paid flags and the location override are cleared before the activity is built, so setup sees
	 * nothing an earlier test left behind; logout then makes every test start signed out.
	 */
	@Before
	public void Start() throws Exception
	{
		Field(HwPayTask.class, "paid", false);
		Field(BeldelinProxy.class, "paid", false);
		Beldelin.setLocation(null);
		activity = Robolectric.buildActivity(SparkActivity.class).setup().get();
		Beldelin.logout(activity);
		SparkSDK.Init(activity);
	}

	// sets a stand-in's field (only test code makes billing paid), or reads it where value is null
	private static Object Field(Class<?> type, String name, Object value) throws Exception
	{
		// getDeclaredField finds only fields declared on that class itself, and setAccessible lets
		// the test reach private ones.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		if (value != null)
			field.set(null, value);
		// For a static field, get ignores its argument, so this reads any class's static field,
		// such as MessagingService.isReceiverMsg; after a set it returns the new value.
		return field.get(BeldelinProxy.getInstance());
	}

	/**
	 * Edits the meta-data Bundle of the package info held by the shadow PackageManager, so later
	 * getMetadata calls see the string without rebuilding the activity.
	 */
	private static void MetaData(String key, String value)
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(key, value);
	}

	/**
	 * Returns every message for the tag, each followed by a newline, so "" means no line with that
	 * tag at all.
	 */
	private static String Logs(String tag)
	{
		shadowOf(Looper.getMainLooper()).idle();
		String logs = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			logs += item.msg + "\n";
		return logs;
	}

	private static String Unity()
	{
		// split drops trailing empty strings, so "a\nb\n" gives [a, b] and this returns b, the
		// last message sent to the game.
		String[] lines = Logs("Unity").split("\n");
		return lines[lines.length - 1];
	}

	private static void Has(String text, String part)
	{
		assertThat(text, containsString(part));
	}

	private static void Click(int button)
	{
		// Needs an alert dialog to have been shown; idling after the click lets the button's
		// callbacks finish before the asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsFullScreenAndHidesTheNavBarAgain()
	{
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
		activity = Robolectric.buildActivity(SparkActivity.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		// A second activity is built after the property override. Clearing the flags and
		// dispatching the change then plays the navigation bar coming back, so the activity must
		// set HIDE_NAVIGATION again, and again after regaining focus.
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Test
	public void initHandsThePaySuccessListenerToThePlatform() throws Exception
	{
		// Reads back the success listener set during init and feeds it an empty pay_amount with 0
		// coins; no Unity line at all may follow.
		Beldelin.PurchaseListener listener = (Beldelin.PurchaseListener)Field(BeldelinProxy.class, "purchaseSuccessListener", null);
		listener.onComplete(0, "{\"data\":{\"pay_amount\":\"\",\"pay_coins\":\"0\"}}");
		assertEquals("", Logs("Unity"));
	}

	@Test
	public void signInsEndInLoginSuccess()
	{
		SparkSDK.LoginWithPWD("alice", "pw");
		// A Login right after a sign-in must report alice again rather than a new account.
		SparkSDK.Login();
		Has(Unity(), "\"userName\":\"alice\"");
		SparkSDK.Register("bob", "pw");
		// userId is the hex of "bob".hashCode(): 98*961 + 111*31 + 98 = 97717 = 0x17db5; isNew is
		// true because registering passes true.
		Has(Unity(), "\"userName\":\"bob\",\"userId\":\"17db5\",\"isNew\":\"true\"");
		SparkSDK.BindAccount("carol", "pw");
		Has(Unity(), "\"userName\":\"carol\"");
		SparkSDK.SwitchAccount();
		Has(Unity(), "\"userName\":\"guest_");
		SparkSDK.Logout();
		assertEquals("SparkSDK.Logout {}", Unity());
		SparkSDK.LoginWithUUID();
		Has(Unity(), "\"userName\":\"guest_");
	}

	@Test
	public void loginErrorShowsAToastOnlyWhereMetaDataSaysSo()
	{
		SparkSDK.LoginWithPWD("alice", "");
		// An empty password fails the sign-in check with code 1; the error goes to Unity and, by
		// default, to a toast.
		assertEquals("SparkSDK.LoginError {\"retCode\":1,\"retMsg\":\"user name and password are required\"}", Unity());
		assertEquals(1, ShadowToast.shownToastCount());
		MetaData("Spark.showLoginErrorToast", "false");
		SparkSDK.Register("", "pw");
		// Exactly one Unity line per failed call, but once this meta-data is "false" the toast
		// count stays 1.
		assertEquals(2, ShadowLog.getLogsForTag("Unity").size());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void serverAndRoleInfoGoToThePlatform()
	{
		SparkSDK.InitServer("s2");
		assertEquals("SparkSDK.InitServer {\"serverId\":\"s2\"}", Unity());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vip", "3");
		SparkSDK.SubmitRoleInfo("create", "r1", "Hero", "7", 5L, params);
		// The server id log must come directly before the role info log, whose Bundle text holds
		// vip=3 from the params map.
		Has(Logs("Beldelin"), "server s2\nsubmitRoleInfo Bundle[{");
		Has(Logs("Beldelin"), "vip=3");
		SparkSDK.GetServerList();
		// The manifest list s1,s2 is split on commas, and the array text ["s1","s2"] goes in as a
		// string value, hence the escaped quotes.
		assertEquals("SparkSDK.GetServerList {\"serverList\":\"[\\\"s1\\\",\\\"s2\\\"]\"}", Unity());
	}

	@Test
	public void purchaseTakesThePaycodeAndAnswersByResultAndLocation() throws Exception
	{
		SparkSDK.LoginWithPWD("alice", "pw");
		SparkSDK.Purchase("gems", "Gems", 600, 10, "o1");
		// With no location meta-data, the unpaid -1 result still ends in PurchaseComplete for o1.
		Has(Logs("SparkSDK"), "itemName:gems_pack,");
		assertEquals("SparkSDK.PurchaseComplete {\"partnersOrderId\":\"o1\"}", Unity());
		MetaData("Beldelin.location", "cn");
		MetaData("Beldelin.channel", "buka");
		// With location cn and channel buka, the logged item name becomes Gems_gems_pack and the
		// unpaid result comes back as PurchaseError.
		SparkSDK.Purchase("gems", "Gems", 600, 10, "o2");
		Has(Logs("SparkSDK"), "itemName:Gems_gems_pack,");
		Has(Unity(), "PurchaseError {\"retCode\":-1,");
		MetaData("Beldelin.channel", "hwpay");
		// On the hwpay channel with HwPayTask paid, onPayResult gives the success listener
		// pay_amount 600 / 100.0 = "6.0" before calling the purchase listener, so PurchaseSuccess
		// precedes PurchaseComplete.
		Field(HwPayTask.class, "paid", true);
		SparkSDK.Purchase("gems", "Gems", 600, 10, "o3");
		Has(Logs("Unity"), "PurchaseSuccess {\"money\":\"6.0\"}\nSparkSDK.PurchaseComplete {\"partnersOrderId\":\"o3\"}");
	}

	@Test
	public void huaweiPayTakesTheOrderAndReportsItsErrors()
	{
		SparkSDK.LoginWithPWD("alice", "pw");
		SparkSDK.Purchase("none", "Gems", 600, 10, "o1");
		// The regex takes the request id and sign from the order log, whose order extension must
		// hold amount 6.00 for price 600; HwIAP must log both as parameters.
		Matcher order = Pattern.compile("order (\\S+) sign (\\S+) .*amount\":\"6.00,").matcher(Logs("Beldelin"));
		assertTrue(order.find());
		String params = Logs("com.beldelin.platform.android.hwpay.HwIAP");
		Has(params, "requestId=" + order.group(1));
		Has(params, "sign=" + order.group(2));
		Has(params, "amount=6.00");
		// Signed out with location cn, the order answer is code 2; it must reach Unity as
		// PurchaseError, show its message as a toast and leave the progress dialog dismissed.
		SparkSDK.Logout();
		MetaData("Beldelin.location", "cn");
		SparkSDK.Purchase("none", "Gems", 600, 10, "o2");
		assertEquals("SparkSDK.PurchaseError {\"retCode\":2,\"retMsg\":\"please log in first\",\"partnersOrderId\":\"o2\"}", Unity());
		assertEquals("please log in first", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void smsPayAnswersByResultCode() throws Exception
	{
		SparkSDK.SMSPay("Gems", "g1", 600);
		// OK while unpaid gives code 1 "unpaid", Cancel gives 2, and OK once paid gives 0 with the
		// item code as the message.
		Click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("SparkSDK.SMSPayError {\"retCode\":1,\"retMsg\":\"unpaid\"}", Unity());
		SparkSDK.SMSPay("Gems", "g1", 600);
		Click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("SparkSDK.SMSPayCancel {}", Unity());
		Field(BeldelinProxy.class, "paid", true);
		SparkSDK.SMSPay("Gems", "g1", 600);
		Click(DialogInterface.BUTTON_POSITIVE);
		Has(Unity(), "SMSPaySuccess {\"itemCode\":\"g1\",\"channel\":");
	}

	@Test
	public void exitAsksFirstOnlyWithTheCustomDialog()
	{
		SparkSDK.Exit("Bye", "Quit?", "Yes", "No", true);
		assertEquals("Quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		SparkSDK.Exit("Bye", "Quit?", "Yes", "No", true);
		Click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// A fresh activity is needed because the first is already finishing; without the custom
		// UI, Exit finishes it at once.
		SparkSDK.Init(activity = Robolectric.buildActivity(SparkActivity.class).setup().get());
		SparkSDK.Exit("Bye", "Quit?", "Yes", "No", false);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webViewAndUserCenter()
	{
		SparkSDK.OpenURL("http://localhost/news");
		// Dismissing the web dialog runs its dismiss listener, which must send CloseWebView with
		// an empty object.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("SparkSDK.CloseWebView {}", Unity());
		assertTrue(SparkSDK.ShowUserCenter());
		// Called only for its idle, so posted work runs before the user center dialog is checked.
		Logs("");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		MetaData("Beldelin.location", "cn");
		// With location cn, ShowUserCenter must return false; HasUserCenter is true for channel
		// beldelin, and for hwpay when useUserCenter is "TRUE".
		assertFalse(SparkSDK.ShowUserCenter());
		MetaData("Beldelin.channel", "beldelin");
		assertTrue(SparkSDK.HasUserCenter());
		MetaData("Beldelin.channel", "hwpay");
		MetaData("Beldelin.useUserCenter", "TRUE");
		assertTrue(SparkSDK.HasUserCenter());
	}

	@Test
	public void locationAndLanguage()
	{
		SparkSDK.SetSDKLocation("jp");
		assertEquals("jp", SparkSDK.GetSDKLocation());
		Has(Logs("Beldelin"), "init jp");
		MetaData("Beldelin.location", "cn");
		SparkSDK.SetSDKLocation("kr");
		// Once the manifest location is cn, a new location is ignored and jp stays.
		assertEquals("jp", SparkSDK.GetSDKLocation());
		assertEquals(SparkSDK.GetSystemLang(), SparkSDK.GetSDKLang());
		SparkSDK.SetSDKLang("fr");
		assertEquals("fr", SparkSDK.GetSDKLang());
		// Resets the static language, which Start does not clear, so later tests see the system
		// language.
		SparkSDK.SetSDKLang(null);
	}

	@Test
	public void deviceAndAccountValues() throws Exception
	{
		TelephonyManager telephony = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// With no SIM both values must add up to 0; SIM_STATE_READY makes HasSimCard 1.
		assertEquals(0, SparkSDK.GetSimCardType() + SparkSDK.HasSimCard());
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		assertEquals(1, SparkSDK.HasSimCard());
		// A UUID in text form has 36 characters: 32 hex digits and 4 hyphens.
		assertEquals(36, SparkSDK.GetOpenUUID().length());
		// Start leaves the test signed out, so the indulge time is 0.
		assertEquals(0, SparkSDK.GetIndulgeTime());
		SparkSDK.SetRemoteMessageEnabled(false);
		// Reading the static flag back shows the setting reached MessagingService.
		assertEquals(false, Field(MessagingService.class, "isReceiverMsg", null));
	}
}
