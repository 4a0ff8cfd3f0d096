/*
 * Lists each phone number in the device contacts as "name  number" and returns the tapped one as a
 * LinkmanInfo. All rows are read in onCreate, and the taps index the list built there.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;

import java.util.ArrayList;

/**
 * The phone's contacts that have a number; a tap returns that person as "LINKMAN".
 */
public class PickContactsActivity extends ListActivity {
	/**
	 * Same order as the rows, so a click position indexes straight into it.
	 */
	private final ArrayList<LinkmanInfo> linkmen = new ArrayList<LinkmanInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> rows = new ArrayList<String>();
		// Queries phone-number rows sorted by display name, so someone with two numbers shows up
		// twice.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		while (cursor.moveToNext()) {
			LinkmanInfo linkmanInfo = new LinkmanInfo();
			linkmanInfo.setName(cursor.getString(0));
			linkmanInfo.setMobile(cursor.getString(1));
			linkmen.add(linkmanInfo);
			// Uses the same two columns as the LinkmanInfo above, with two spaces between them.
			rows.add(cursor.getString(0) + "  " + cursor.getString(1));
		}
		// All values are copied out before the cursor is closed.
		cursor.close();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Only the name and mobile are set; the other LinkmanInfo fields stay null.
		setResult(RESULT_OK, new Intent().putExtra("LINKMAN", linkmen.get(position)));
		finish();
	}
}
