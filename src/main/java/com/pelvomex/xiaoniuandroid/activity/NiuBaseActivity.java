package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;

import com.google.gson.JsonObject;

/**
 * Base of the app's screens: authorisation, the custom keyboards and the server's replies.
 */
public class NiuBaseActivity extends Activity {

	protected boolean isAuth() {
		return true;
	}

	/** Hides the screen's own keyboards; called when the screen pauses. */
	protected void hideNiuKeyboard() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideNiuKeyboard();
	}

	/** Receives the reply of a NiuAsyncHttp exchange, or null when the exchange failed. */
	public void setResultJsonData(JsonObject resultData) {
	}
}
