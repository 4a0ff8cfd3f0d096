/*
 * Lets the user choose entries from a list, either the rows of a string-array resource or a list
 * of maps passed in, and returns the choice to the caller. onCreate builds the items list, shows
 * one row per dict_name and pre-checks rows found in "history". onListItemClick reads that same
 * list by position. In single mode a tap returns at once. In multiple mode an OK footer row sends
 * back every checked item.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dictionary picker: the items of a string-array ("code|name") named by "type", or the "items"
 * handed in (dict_id is then the position). Type "city" lists the cities of "level" and returns
 * CITES_NAME and CITY_CODE; otherwise DICT_CHECKED_ITEM, one item or, when not "single", a list.
 */
public class DictionaryActivity extends ListActivity {
	/**
	 * Indexed like the list rows, so a ListView position is also an index here; each map holds
	 * dict_id and dict_name, plus dict_code for resource entries.
	 */
	private final ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private boolean single;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		single = intent.getBooleanExtra("single", true);
		// When the caller passes items, the resource and "level" are not read at all.
		ArrayList<HashMap> given = (ArrayList<HashMap>) intent.getSerializableExtra("items");
		if (given != null) {
			for (int i = 0; i < given.size(); i++) {
				// Copies each given map so that adding dict_id does not change the caller's maps;
				// dict_id becomes the position as text, "0", "1" and so on.
				HashMap<String, String> item = new HashMap<String, String>(given.get(i));
				item.put("dict_id", "" + i);
				items.add(item);
			}
		} else {
			int level = intent.getIntExtra("level", 0);
			// Each array entry splits at its first '|': the part before it is the code, the rest
			// the name. An entry with no '|' makes indexOf return -1 and substring throw.
			for (String entry : getResources().getStringArray(getResources().getIdentifier(type, "array", getPackageName()))) {
				String code = entry.substring(0, entry.indexOf('|'));
				// Level 0 keeps every entry; otherwise the code's trailing zeros give its level:
				// "110000" ends in "0000" and is 1, "110100" is 2, "110101" is 3.
				if (level == 0 || level == (code.endsWith("0000") ? 1 : code.endsWith("00") ? 2 : 3)) {
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("dict_id", code);
					item.put("dict_code", code);
					item.put("dict_name", entry.substring(entry.indexOf('|') + 1));
					items.add(item);
				}
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (HashMap<String, String> item : items) {
			names.add(item.get("dict_name"));
		}
		ListView listView = getListView();
		// The footer sits after the last item, so its position equals items.size();
		// onListItemClick depends on that.
		if (!single) {
			TextView ok = new TextView(this);
			ok.setText(R.string.ok);
			ok.setGravity(Gravity.CENTER);
			ok.setMinHeight(ok.getLineHeight() * 3);
			listView.addFooterView(ok);
		}
		// The choice mode must match the row layout chosen just below, or the check marks would
		// not show.
		listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		setListAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, names));
		// History values are compared with dict_id, so they are codes for resource entries and
		// positions as text for passed-in items.
		ArrayList<String> history = (ArrayList<String>) intent.getSerializableExtra("history");
		for (int i = 0; history != null && i < items.size(); i++) {
			listView.setItemChecked(i, history.contains(items.get(i).get("dict_id")));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		if (!single) {
			// Taps on ordinary rows only toggle their check mark (the list handles that itself)
			// and return nothing.
			if (position < items.size()) {
				return;
			}
			// the footer confirms the checked items
			ArrayList<HashMap<String, String>> checked = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < items.size(); i++) {
				if (l.isItemChecked(i)) {
					checked.add(items.get(i));
				}
			}
			result.putExtra("DICT_CHECKED_ITEM", checked);
		} else {
			HashMap<String, String> item = items.get(position);
			result.putExtra("DICT_CHECKED_ITEM", item);
			// The "type" extra is read again here because onCreate does not keep it in a field.
			if ("city".equals(getIntent().getStringExtra("type"))) {
				result.putExtra("CITES_NAME", item.get("dict_name")).putExtra("CITY_CODE", item.get("dict_code"));
			}
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
