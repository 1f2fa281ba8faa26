// Stand-in for the game platform's signed-in account (see Beldelin.java).
package com.beldelin.platform.android;

public class BeldelinEntity {
	private final String klsso, klperson, uname, userId;
	private final boolean isNewUser;

	BeldelinEntity(String klsso, String klperson, String uname, String userId, boolean isNewUser) {
		this.klsso = klsso;
		this.klperson = klperson;
		this.uname = uname;
		this.userId = userId;
		this.isNewUser = isNewUser;
	}

	public String getKLSSO() {
		return klsso;
	}

	public String getKLPERSON() {
		return klperson;
	}

	public String getUname() {
		return uname;
	}

	public String getUserId() {
		return userId;
	}

	public boolean getIsNewUser() {
		return isNewUser;
	}
}
