package com.hyphenate.chat;

import android.util.Log;

/**
 * Stand-in for the chat service's client, which is not served here: a contact request is only
 * recorded in the log.
 */
public class EMClient {
	private static final EMClient INSTANCE = new EMClient();

	public static EMClient getInstance() {
		return INSTANCE;
	}

	public ContactManager contactManager() {
		return new ContactManager();
	}

	public static class ContactManager {
		public void addContact(String username, String reason) {
			Log.i("EMClient", "addContact " + username + " " + reason);
		}
	}
}
