package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelvomex.xiaoniuandroid.activity.ImagePickActivity;

/**
 * Picks a picture from the camera or the gallery; its path comes back under the request code
 * as "IMAGE_PATH".
 */
public class NiuImager {
	private final Activity activity;
	private final int requestCode;

	public NiuImager(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	public void popImagerMenu() {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(activity, ImagePickActivity.class)
								.putExtra("camera", which == 0), requestCode);
					}
				}).show();
	}
}
