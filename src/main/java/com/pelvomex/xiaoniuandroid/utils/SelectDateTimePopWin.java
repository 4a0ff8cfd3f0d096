/*
 * A bottom popup holding a date picker and a 24-hour time picker, which the constructor builds and
 * shows in one step, so a subclass only supplies returnDate. The same format string parses the
 * current value and formats the confirmed one, so the returned text has the same shape as the text
 * passed in. Pressing OK copies both pickers into the shared Calendar, hands the formatted string
 * to returnDate, then dismisses the window.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.pelvomex.xiaoniuandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date and time picker shown over the parent view at once, starting from the current value
 * when it parses; confirming hands the value in the given format to returnDate.
 */
public abstract class SelectDateTimePopWin extends PopupWindow {

	public SelectDateTimePopWin(Activity activity, String current, View parent, final String format) {
		// The final true makes the window focusable, so it receives touches and key presses.
		super(activity.getLayoutInflater().inflate(R.layout.pop_date_time, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final DatePicker datePicker = (DatePicker) getContentView().findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) getContentView().findViewById(R.id.time_picker);
		final Calendar calendar = Calendar.getInstance();
		try {
			// A current value that does not parse leaves the Calendar at the present time, and the
			// pickers start there.
			calendar.setTime(new SimpleDateFormat(format).parse(current));
		} catch (ParseException e) {
			// no current value: start from now
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		getContentView().findViewById(R.id.btn_date_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the format "yyyy-MM-dd HH:mm", picking 5 January 2027 at 8:30 gives
				// "2027-01-05 08:30". The month is zero-based in both the DatePicker and Calendar,
				// so it passes through unchanged.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getHour(), timePicker.getMinute());
				returnDate(new SimpleDateFormat(format).format(calendar.getTime()));
				dismiss();
			}
		});
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public abstract void returnDate(String date);
}
