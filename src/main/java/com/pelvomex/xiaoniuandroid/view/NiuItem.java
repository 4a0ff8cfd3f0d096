package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A form row: a title, then either a content text (with desc as its hint) or, when editable, an
 * edit field (with hint); an ext content text and an optional operation icon on the right.
 */
public class NiuItem extends LinearLayout {
	public View _edit;
	public View _operationIcon;
	private final TextView _title;
	private final TextView _content;
	private final TextView _extContent;
	private final boolean _required;

	public NiuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_niu_item, this);
		_title = (TextView) findViewById(R.id.niu_title);
		_content = (TextView) findViewById(R.id.niu_content);
		_edit = findViewById(R.id.niu_edit);
		_extContent = (TextView) findViewById(R.id.niu_ext);
		_operationIcon = findViewById(R.id.niu_icon);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiuItem);
		_title.setText(a.getString(R.styleable.NiuItem_title));
		_content.setHint(a.getString(R.styleable.NiuItem_desc));
		setHintText(a.getString(R.styleable.NiuItem_hint));
		_required = a.getBoolean(R.styleable.NiuItem_required, false);
		if (a.getBoolean(R.styleable.NiuItem_editable, false)) {
			_content.setVisibility(GONE);
			_edit.setVisibility(VISIBLE);
		}
		if (a.hasValue(R.styleable.NiuItem_icon)) {
			_operationIcon.setBackground(a.getDrawable(R.styleable.NiuItem_icon));
			_operationIcon.setVisibility(VISIBLE);
		}
		a.recycle();
	}

	public String getTitle() {
		return _title.getText().toString();
	}

	public boolean isRequired() {
		return _required;
	}

	public void setContent(String content) {
		setContent(content, false);
	}

	/** Shows the content; as a hint it takes the hint colour. An empty content shows the desc. */
	public void setContent(String content, boolean isHint) {
		_content.setText(content);
		_content.setTextColor(isHint ? _content.getCurrentHintTextColor() : getResources().getColor(R.color.g3));
	}

	public String getContentText() {
		return _content.getText().toString();
	}

	public void setDesc(String desc) {
		_content.setHint(desc);
	}

	public void setExtContent(String extContent) {
		_extContent.setText(extContent);
	}

	public String getExtContentText() {
		return _extContent.getText().toString();
	}

	public void setEditContent(String editContent) {
		((EditText) _edit).setText(editContent);
	}

	public String getEditContent() {
		return ((EditText) _edit).getText().toString();
	}

	public void setHintText(String hint) {
		((EditText) _edit).setHint(hint);
	}

	/** Marks the edit content as accepted. */
	public void showInputOK() {
		((EditText) _edit).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_input_ok, 0);
	}
}
