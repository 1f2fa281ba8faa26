// Stand-in for the game platform's server list entry (see Beldelin.java).
package com.beldelin.platform.android;

public class BeldelinServerListEntity {
	public final String serverId;

	BeldelinServerListEntity(String serverId) {
		this.serverId = serverId;
	}
}
