/*
 * Shows the members of one kind as "company  contact" rows and returns the tapped member whole.
 * The rows and the result are both built from the same server reply, which NiuListActivity passes
 * to getRows and then to getResult.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.model.MemberInfo;

/**
 * The members of a "memberType" from the server (code 700); a tap returns one as "frequentAress".
 */
public class FrequentAddressActivity extends NiuListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		request(700, "memberType", getIntent().getStringExtra("memberType"));
	}

	/**
	 * Parses the reply each time it is called, so getRows and getResult each build their own
	 * array.
	 */
	private static MemberInfo[] getMembers(JsonObject body) {
		return new Gson().fromJson(body.get("arrMemberInfo"), MemberInfo[].class);
	}

	@Override
	protected String[] getRows(JsonObject body) {
		MemberInfo[] members = getMembers(body);
		String[] rows = new String[members.length];
		for (int i = 0; i < members.length; i++) {
			// Two spaces separate the company name from the contact's name.
			rows[i] = members[i].getCompanyAbstractInfo().getCompanyName() + "  " + members[i].getLinkmanInfo().getName();
		}
		return rows;
	}

	@Override
	protected Intent getResult(JsonObject body, int position) {
		// The position indexes the same array that getRows listed, in the same order. MemberInfo
		// is Serializable, which lets it travel as an extra.
		return new Intent().putExtra("frequentAress", getMembers(body)[position]);
	}
}
