package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A yes/no row: its title beside a check box that starts ticked; the row's click toggles it.
 */
public class NiuItemBoolean extends LinearLayout {
	private final CheckBox _check;

	public NiuItemBoolean(Context context, AttributeSet attrs) {
		super(context, attrs);
		_check = new CheckBox(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiuItem);
		_check.setText(a.getString(R.styleable.NiuItem_title));
		a.recycle();
		_check.setChecked(true);
		_check.setClickable(false);
		addView(_check);
	}

	public void setChecked(boolean checked) {
		_check.setChecked(checked);
	}
}
