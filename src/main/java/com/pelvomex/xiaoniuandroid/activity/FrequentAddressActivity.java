package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.model.MemberInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.HashMap;

/**
 * The members of a "memberType" from the server (code 700); a tap returns one as "frequentAress".
 */
public class FrequentAddressActivity extends NiuBaseActivity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		listView = new ListView(this);
		setContentView(listView);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("memberType", getIntent().getStringExtra("memberType"));
		new NiuAsyncHttp(700, this).doCommunicate(data);
	}

	@Override
	public void setResultJsonData(JsonObject resultData) {
		JsonObject body = resultData != null ? resultData.getAsJsonObject("body") : null;
		if (body == null || body.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, body);
			return;
		}
		final MemberInfo[] members = new Gson().fromJson(body.get("arrMemberInfo"), MemberInfo[].class);
		String[] names = new String[members.length];
		for (int i = 0; i < members.length; i++) {
			names[i] = members[i].getCompanyAbstractInfo().getCompanyName() + "  " + members[i].getLinkmanInfo().getName();
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("frequentAress", members[position]));
				finish();
			}
		});
	}
}
