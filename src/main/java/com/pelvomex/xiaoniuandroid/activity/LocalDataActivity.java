/*
 * Gets a street address either from the text field or from a list of addresses saved on the phone.
 * Both routes end in returnAddress, which puts a LocalAddressInfo in the result and closes the
 * screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.LocalAddressInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.util.ArrayList;

/**
 * A street address: typed in the field (holding "address"), or one saved on the phone for the
 * side "from". Returns "LocalAddressInfo"; a typed address carries no city.
 */
public class LocalDataActivity extends ListActivity {
	/**
	 * Parallel to the list rows: row n shows addresses.get(n).
	 */
	private ArrayList<LocalAddressInfo> addresses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_data);
		final EditText edit = (EditText) findViewById(R.id.address_edit);
		edit.setText(getIntent().getStringExtra("address"));
		findViewById(R.id.btn_address_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text is trimmed, and cityCode and cityName are null, so callers have
				// to handle an address without a city.
				returnAddress(new LocalAddressInfo(null, null, edit.getText().toString().trim()));
			}
		});
		// The "from" extra chooses which saved set Utils.getLocalAddress returns.
		addresses = Utils.getLocalAddress(getIntent().getStringExtra("from"));
		ArrayList<String> names = new ArrayList<String>();
		for (LocalAddressInfo info : addresses) {
			// Each row shows the city name, a space, then the street address.
			names.add(info.getCityName() + " " + info.getAddress());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Tapping a saved row returns the stored object itself, city included.
		returnAddress(addresses.get(position));
	}

	/**
	 * Both the button and the list go through here, so the extra key "LocalAddressInfo" is set in
	 * one place only.
	 */
	private void returnAddress(LocalAddressInfo info) {
		setResult(RESULT_OK, new Intent().putExtra("LocalAddressInfo", info));
		finish();
	}
}
