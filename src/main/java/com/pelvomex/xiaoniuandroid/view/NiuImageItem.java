/*
 * A horizontal row showing the title from the NiuItem title attribute, stretched over the spare
 * width, beside a square image preview. Callers set the picture through setImage or work on the
 * ImageView directly.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A photo row: its title and a preview of the picked image.
 */
public class NiuImageItem extends LinearLayout {
	private final ImageView _image;

	public NiuImageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView title = new TextView(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiuItem);
		title.setText(a.getString(R.styleable.NiuItem_title));
		a.recycle();
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		_image = new ImageView(context);
		// 64dp converted to pixels: at density 2.0 the preview is 128 px square.
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		addView(_image, new LayoutParams(size, size));
	}

	public void setImage(Bitmap bitmap) {
		_image.setImageBitmap(bitmap);
	}

	public ImageView getImageView() {
		return _image;
	}
}
