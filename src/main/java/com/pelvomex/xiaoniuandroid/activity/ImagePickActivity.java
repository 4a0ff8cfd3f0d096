/*
 * Used as a helper screen with no view of its own: onCreate starts the camera or gallery request,
 * and onActivityResult saves the picture and closes the screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the camera ("camera" true) or the gallery for a picture, copies it into the app's cache
 * and returns its path as "IMAGE_PATH".
 */
public class ImagePickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after a restore the earlier request is still pending, and
		// starting another would open a second picker.
		if (savedInstanceState == null) {
			Intent intent = getIntent().getBooleanExtra("camera", false) ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					: new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the pick is cancelled or brings no data, the screen just finishes, leaving the
		// default RESULT_CANCELED.
		if (resultCode == RESULT_OK && data != null) {
			try {
				// createTempFile gives a unique name in the cache directory, so an earlier pick is
				// not overwritten.
				File file = File.createTempFile("image", ".jpg", getCacheDir());
				OutputStream out = new FileOutputStream(file);
				// A content Uri is copied byte for byte. Without one, the camera's "data" extra, a
				// small Bitmap, is written as JPEG at quality 90.
				if (data.getData() != null) {
					InputStream in = getContentResolver().openInputStream(data.getData());
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
				} else {
					((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("IMAGE_PATH", file.getPath()));
			} catch (Exception e) {
				// Any failure while copying or compressing returns RESULT_CANCELED instead of a
				// path.
				setResult(RESULT_CANCELED);
			}
		}
		finish();
	}
}
