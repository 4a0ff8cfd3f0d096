package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.HashMap;

/**
 * The vehicle teams from the server (code 810); a tap returns CHECKED_TEAM_NAME and CHECKED_TEAM_ID.
 */
public class VehicleTeamListActivity extends NiuBaseActivity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("isPublic", getIntent().getBooleanExtra("isPublic", false));
		new NiuAsyncHttp(810, this).doCommunicate(data);
	}

	@Override
	public void setResultJsonData(JsonObject resultData) {
		JsonObject body = resultData != null ? resultData.getAsJsonObject("body") : null;
		if (body == null || body.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, body);
			return;
		}
		final JsonArray teams = body.getAsJsonArray("arrTeamInfo");
		String[] names = new String[teams.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = teams.get(i).getAsJsonObject().get("teamName").getAsString();
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JsonObject team = teams.get(position).getAsJsonObject();
				setResult(RESULT_OK, new Intent().putExtra("CHECKED_TEAM_NAME", team.get("teamName").getAsString())
						.putExtra("CHECKED_TEAM_ID", team.get("teamID").getAsString()));
				finish();
			}
		});
	}
}
