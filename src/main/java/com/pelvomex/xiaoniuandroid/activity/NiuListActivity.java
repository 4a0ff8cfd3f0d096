/*
 * Base for screens that list the server's answer to one request. A subclass calls request in
 * onCreate; NiuAsyncHttp later calls setResultJsonData on the main thread. That method fills the
 * list from getRows and, on a tap, returns getResult for the tapped position.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.HashMap;

/**
 * A list of what the server answers to one request; a tap returns that row's result.
 */
public abstract class NiuListActivity extends NiuBaseActivity {
	/**
	 * Created in onCreate, so request must be called only after super.onCreate, or the reply would
	 * find no list.
	 */
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
	}

	/** Asks the server with code for the rows; the body holds the one key and value. */
	protected void request(int code, String key, Object value) {
		// The request body carries exactly one key and value.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put(key, value);
		new NiuAsyncHttp(code, this).doCommunicate(data);
	}

	@Override
	public void setResultJsonData(JsonObject resultData) {
		// A null reply (failed exchange) or a negative body code shows an alert instead, and the
		// list stays empty.
		final JsonObject body = resultData != null ? resultData.getAsJsonObject("body") : null;
		if (body == null || body.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, body);
			return;
		}
		// Row positions follow the order of getRows, which getResult relies on.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getRows(body)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same body is kept for the tap, so the result comes from the reply that was
				// shown.
				setResult(RESULT_OK, getResult(body, position));
				finish();
			}
		});
	}

	protected abstract String[] getRows(JsonObject body);

	protected abstract Intent getResult(JsonObject body, int position);
}
