/*
 * Sends one request to the server on a worker thread. First each attachment is uploaded, one at a
 * time, with code 100. A negative upload code ends the exchange and that upload reply is
 * delivered; otherwise the returned fileID is written into the data under the file's field. Then
 * the data is posted with this object's own code. Whichever result comes last, a reply or null
 * after any exception, is posted back to the activity on the main thread.
 */
package com.pelvomex.xiaoniuandroid.network;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.NiuBaseActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One exchange with the platform's server, off the UI thread: POSTs
 * {"head":{"code":N,"userID":...},"body":{...}} as JSON to the setting "server_url" and hands the
 * reply, or null when the exchange fails, to the activity's setResultJsonData on the main thread.
 */
public class NiuAsyncHttp {
	/**
	 * Used only for the final request; uploads always use code 100.
	 */
	private final int code;
	/**
	 * Holds the activity until the reply is delivered, so the reply reaches it even after it has
	 * finished.
	 */
	private final NiuBaseActivity activity;

	public NiuAsyncHttp(int code, NiuBaseActivity activity) {
		this.code = code;
		this.activity = activity;
	}

	/** Uploads the parser's attachments (code 100), puts each fileID under its field, then sends. */
	public void doCommunicate(NiuDataParser parser) {
		// Passes the parser's own map, so the fileIDs written during upload stay in it afterwards.
		communicate(parser.getData(), parser.getAttachments());
	}

	public void doCommunicate(Map<String, Object> data) {
		// With no attachments, this goes straight to the main request.
		communicate(data, new ArrayList<NiuFileInfo>());
	}

	private void communicate(final Map<String, Object> data, final List<NiuFileInfo> attachments) {
		// A "server_url" saved in the default preferences takes priority over the URL in
		// resources.
		final String url = PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("server_url", activity.getString(R.string.server_url));
		// Read on the calling thread, before the worker starts.
		final String userID = NiuApplication.getInstance().getCurrentUserID();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Uploads run one after another in the order the files were added; a file
					// added again under the same field replaced the earlier one.
					for (NiuFileInfo file : attachments) {
						File path = new File(file.getPath());
						HashMap<String, Object> upload = new HashMap<String, Object>();
						upload.put("fileType", file.getFileType());
						upload.put("fileName", path.getName());
						// The whole file is read into memory and sent as one Base64 string.
						upload.put("content", Base64.getEncoder().encodeToString(Files.readAllBytes(path.toPath())));
						JsonObject uploaded = post(url, 100, userID, upload);
						JsonObject body = uploaded.getAsJsonObject("body");
						// The activity gets the failed upload's reply, and the main request is not
						// sent.
						if (body.get("code").getAsInt() < 0) {
							deliver(uploaded);
							return;
						}
						// Writes into the caller's map from the worker thread.
						data.put(file.getFieldName(), body.get("fileID").getAsString());
					}
					deliver(post(url, code, userID, data));
				} catch (Exception e) {
					deliver(null);
				}
			}
		}).start();
	}

	private void deliver(final JsonObject reply) {
		// A Handler on the main looper makes the callback run on the UI thread, where the activity
		// may change its views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				activity.setResultJsonData(reply);
			}
		});
	}

	/**
	 * Wraps the body under "body" next to a head holding the code and userID, then returns the
	 * reply parsed as a JSON object.
	 */
	private static JsonObject post(String url, int code, String userID, Object body) throws Exception {
		Gson gson = new Gson();
		JsonObject head = new JsonObject();
		head.addProperty("code", code);
		head.addProperty("userID", userID);
		JsonObject request = new JsonObject();
		request.add("head", head);
		// toJsonTree turns maps and model objects into JSON through their fields.
		request.add("body", gson.toJsonTree(body));
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
			out.close();
			// Reads the reply as UTF-8; getAsJsonObject throws if the reply is not a JSON object.
			return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} finally {
			// The connection is released even when writing or reading throws.
			connection.disconnect();
		}
	}
}
