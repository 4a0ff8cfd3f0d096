package com.pelvomex.xiaoniuandroid.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvomex.xiaoniuandroid.activity.DictionaryActivity;
import com.pelvomex.xiaoniuandroid.activity.PickContactsActivity;
import com.pelvomex.xiaoniuandroid.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The application: the signed-in session and the shared pickers.
 * Sign-in leaves the session in SharedPreferences "session": "userInfo" as JSON and each
 * permission code the user holds under its own key.
 */
public class NiuApplication extends Application {
	private static NiuApplication instance;

	public static NiuApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	private SharedPreferences getSession() {
		return getSharedPreferences("session", MODE_PRIVATE);
	}

	public UserInfo getUserInfo() {
		return new Gson().fromJson(getSession().getString("userInfo", null), UserInfo.class);
	}

	public String getCurrentUserID() {
		return getUserInfo().getUserID();
	}

	public String getProperty(String code) {
		return getSession().getString(code, null);
	}

	/** Picks a person from the phone's contacts; the result carries "LINKMAN". */
	public void getLinkman(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, PickContactsActivity.class), requestCode);
	}

	/** Picks a city of the given level (1 province, 2 city, 3 district): "CITES_NAME", "CITY_CODE". */
	public void getCity(Activity activity, int level, int requestCode) {
		activity.startActivityForResult(new Intent(activity, DictionaryActivity.class)
				.putExtra("type", "city").putExtra("level", level), requestCode);
	}

	/**
	 * Picks from the string-array dictionary of that type; current is a code or a list of codes.
	 * The result "DICT_CHECKED_ITEM" is one item when single, else a list of items.
	 */
	public void getDictSelectedItem(Activity activity, boolean single, String type, Object current, int requestCode) {
		ArrayList<String> history = new ArrayList<String>();
		if (current instanceof String) {
			history.add((String) current);
		} else if (current != null) {
			history.addAll((List<String>) current);
		}
		getDictSelectedItemByData(activity, single, type, null, history, requestCode);
	}

	/** Picks from the given items (dict_code, dict_name); dict_id and history are positions. */
	public void getDictSelectedItemByData(Activity activity, boolean single, String type,
			ArrayList<HashMap> items, ArrayList<String> history, int requestCode) {
		activity.startActivityForResult(new Intent(activity, DictionaryActivity.class)
				.putExtra("single", single).putExtra("type", type)
				.putExtra("items", items).putExtra("history", history), requestCode);
	}
}
