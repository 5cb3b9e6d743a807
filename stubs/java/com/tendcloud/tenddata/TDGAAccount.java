// Stand-in for TalkingData's player account; see TalkingDataGA.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	private final String accountId;

	public enum AccountType {
		ANONYMOUS
	}

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Only logs here; the real SDK reports the account to TalkingData.
	 */
	public static TDGAAccount setAccount(String accountId) {
		Log.i(TalkingDataGA.TAG, "account " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Log.i(TalkingDataGA.TAG, "account " + accountId + " type " + type);
	}

	public void setAccountName(String name) {
		Log.i(TalkingDataGA.TAG, "account " + accountId + " name " + name);
	}

	public void setLevel(int level) {
		Log.i(TalkingDataGA.TAG, "account " + accountId + " level " + level);
	}
}
