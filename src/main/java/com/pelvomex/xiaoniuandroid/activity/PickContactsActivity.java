package com.pelvomex.xiaoniuandroid.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;

/**
 * The phone's contacts that have a number; a tap returns that person as "LINKMAN".
 */
public class PickContactsActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Cursor cursor = (Cursor) getListAdapter().getItem(position);
		LinkmanInfo linkmanInfo = new LinkmanInfo();
		linkmanInfo.setName(cursor.getString(cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME)));
		linkmanInfo.setMobile(cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER)));
		setResult(RESULT_OK, new Intent().putExtra("LINKMAN", linkmanInfo));
		finish();
	}
}
