// Stand-in for the game platform's push messaging service (see Beldelin.java): keeps whether messages are shown.
package com.beldelin.platform.android.google;

public class MessagingService {
	private static boolean isReceiverMsg = true;

	public static void setIsReceiverMsg(boolean enabled) {
		isReceiverMsg = enabled;
	}
}
