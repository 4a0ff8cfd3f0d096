/*
 * Lists vehicle teams by name from request 810 and returns the tapped team's name and ID. Both
 * come from the same "arrTeamInfo" array in the reply.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The vehicle teams from the server (code 810); a tap returns CHECKED_TEAM_NAME and CHECKED_TEAM_ID.
 */
public class VehicleTeamListActivity extends NiuListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "isPublic" is sent as a boolean and defaults to false when the caller leaves it out.
		request(810, "isPublic", getIntent().getBooleanExtra("isPublic", false));
	}

	@Override
	protected String[] getRows(JsonObject body) {
		JsonArray teams = body.getAsJsonArray("arrTeamInfo");
		String[] rows = new String[teams.size()];
		for (int i = 0; i < rows.length; i++) {
			// Every team entry must have a "teamName", or getAsString fails.
			rows[i] = teams.get(i).getAsJsonObject().get("teamName").getAsString();
		}
		return rows;
	}

	@Override
	protected Intent getResult(JsonObject body, int position) {
		// The position matches the row index because getRows walks this array in the same order.
		JsonObject team = body.getAsJsonArray("arrTeamInfo").get(position).getAsJsonObject();
		return new Intent().putExtra("CHECKED_TEAM_NAME", team.get("teamName").getAsString())
				.putExtra("CHECKED_TEAM_ID", team.get("teamID").getAsString());
	}
}
