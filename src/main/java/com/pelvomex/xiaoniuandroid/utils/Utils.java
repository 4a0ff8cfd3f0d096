/*
 * Keeps each side's address list in the app's private "local_address" preferences as one Gson JSON
 * array, keyed by the side's type string. getLocalAddress reads and decodes that array, giving an
 * empty list when nothing is stored. addAddressToLocal reads the list and returns early if the
 * same address is already there under the same city code. Otherwise it appends the address and
 * writes the whole list back.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.LocalAddressInfo;

import java.util.ArrayList;

/**
 * Addresses kept on the phone, one list a side ("2" consignor, "1" consignee).
 */
public class Utils {

	private static SharedPreferences getLocalAddressPreferences() {
		return NiuApplication.getInstance().getSharedPreferences("local_address", Context.MODE_PRIVATE);
	}

	public static ArrayList<LocalAddressInfo> getLocalAddress(String type) {
		ArrayList<LocalAddressInfo> list = new Gson().fromJson(getLocalAddressPreferences().getString(type, null),
				new TypeToken<ArrayList<LocalAddressInfo>>() {}.getType());
		// With no stored string, Gson returns null, which is turned into an empty, modifiable
		// list.
		return list != null ? list : new ArrayList<LocalAddressInfo>();
	}

	/** Keeps the address for that side, once. */
	public static void addAddressToLocal(String cityCode, String cityName, String address, String type) {
		ArrayList<LocalAddressInfo> list = getLocalAddress(type);
		for (LocalAddressInfo info : list) {
			if (address.equals(info.getAddress()) && cityCode.equals(info.getCityCode())) {
				return;
			}
		}
		list.add(new LocalAddressInfo(cityCode, cityName, address));
		// apply writes to disk in the background, but later reads through these preferences see
		// the new list at once.
		getLocalAddressPreferences().edit().putString(type, new Gson().toJson(list)).apply();
	}
}
