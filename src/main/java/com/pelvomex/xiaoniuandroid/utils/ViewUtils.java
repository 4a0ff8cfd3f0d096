package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

/**
 * Form checks and the server's messages.
 */
public class ViewUtils {

	/** Checks the shown rows marked required; the first empty one is named in a toast. */
	public static boolean doVerify(Activity activity) {
		return verify(activity, activity.getWindow().getDecorView());
	}

	private static boolean verify(Activity activity, View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return true;
		}
		if (view instanceof NiuItem) {
			NiuItem item = (NiuItem) view;
			if (item.isRequired() && TextUtils.isEmpty(item.getEditContent() + item.getContentText() + item.getExtContentText())) {
				Toast.makeText(activity, "请填写" + item.getTitle(), Toast.LENGTH_LONG).show();
				return false;
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!verify(activity, group.getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/** Shows the reply body's msg, or that the network failed when there is no body. */
	public static void alertMessage(Activity activity, JsonObject body) {
		String msg = body != null && body.has("msg") ? body.get("msg").getAsString()
				: activity.getString(R.string.msg_network_failed);
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(R.string.ok, null).show();
	}
}
