/*
 * Base for the screen tests. Before each test it seeds a signed-in session, registers a fake
 * contacts provider and starts an HTTP server on a free local port, whose address becomes the
 * app's server_url. Each posted JSON request is recorded in requests and answered with its own
 * head beside the body from answer, which tests replace to change the replies. Helpers launch
 * screens, wait while idling the main looper, start the screen a click asked for, let the test act
 * in it and return its result to the caller, and tap list rows by their text.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Seeds the signed-in session, answers the server exchange from inside the test, starts screens
 * from their launcher intents and hands picked screens' results back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NiuTestBase {
	/**
	 * Copy-on-write because the server thread appends while the test thread iterates over the list
	 * in sent.
	 */
	protected final List<JsonObject> requests = new CopyOnWriteArrayList<JsonObject>();
	/** The body of the server's reply to a request; code 0 unless a test says otherwise. */
	protected volatile Function<JsonObject, String> answer = request -> "{\"code\":0}";
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		seedSession(true);
		// Registered under com.android.contacts, so the app's contact queries reach Contacts
		// below.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		// Port 0 lets the system choose a free port; the actual port is read back for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
			requests.add(request);
			// The reply repeats the request's head so the app sees its own code, then wraps
			// answer's body: a head with code 700 comes back with, say, body {"code":0}.
			byte[] reply = ("{\"head\":" + request.get("head") + ",\"body\":" + answer.apply(request) + "}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			// The exchange is closed only after the full reply length has been written.
			exchange.close();
		});
		server.start();
		// Set after start, when the chosen port is known and the server already accepts requests.
		setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** The phone's contacts, answering ContactsContract's phone query. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns follow whatever projection the query asks for, and each row supplies a
			// name then a number. The query must therefore list those two columns in that order.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "赵六", "138-0000-0004" });
			cursor.addRow(new Object[] { "钱七", "13900000005" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void stopServer() {
		// Stopped with no delay so each test ends without waiting on open exchanges.
		server.stop(0);
	}

	/** The body of the last request with that code, or null. */
	protected JsonObject sent(int code) {
		JsonObject body = null;
		// Later matches overwrite earlier ones, so the last request with that code wins; if none
		// match, the result is null.
		for (JsonObject request : requests) {
			if (request.getAsJsonObject("head").get("code").getAsInt() == code) {
				body = request.getAsJsonObject("body");
			}
		}
		return body;
	}

	protected static void setServerUrl(String url) {
		// commit writes synchronously, so the URL is stored before the screen under test reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("server_url", url).commit();
	}

	protected static void seedSession(boolean mayCreateOrders) {
		// Clearing first drops keys from an earlier seed. Passing false stores null for Q020020,
		// which removes that key.
		RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear()
				.putString("userInfo", "{\"userID\":\"u1\",\"userName\":\"张三\",\"companyInfo\":{\"companyID\":\"c1\",\"companyName\":\"青松物流\"}}")
				.putString("Q020020", mayCreateOrders ? "1" : null).commit();
	}

	/** Starts the screen as Android's launcher does, with the given extras. */
	protected static <T extends Activity> T launch(Class<T> screen, Intent extras) {
		// Sets the launcher's action and category. Only the extras of the given intent are copied;
		// its action and component are ignored.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
		// setup runs the screen through create, start, resume and visible, so it is live when
		// returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void await(BooleanSupplier condition) {
		// Polls every 10 ms for up to 5 s, idling the main looper each time so that posted
		// callbacks, including network replies, get to run. A condition still false at the end
		// fails the test.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; LockSupport.parkNanos(10_000_000)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	/** Clicks the view and returns the request it makes for the screen it then started. */
	protected static IntentForResult click(Activity caller, int id) {
		caller.findViewById(id).performClick();
		return shadowOf(caller).getNextStartedActivityForResult();
	}

	/** Starts the screen the caller asked for, lets the test use it and hands its result back. */
	protected static <T extends Activity> T pick(Activity caller, IntentForResult request, Consumer<T> use) throws Exception {
		// The class comes from the intent's component, so the click must have started an explicit
		// intent.
		Class<T> screen = (Class<T>) Class.forName(request.intent.getComponent().getClassName());
		T picked = Robolectric.buildActivity(screen, request.intent).setup().get();
		use.accept(picked);
		// Whatever result code and intent the picked screen holds after use go to the caller's
		// onActivityResult. A screen that set nothing yields RESULT_CANCELED with no data.
		shadowOf(caller).receiveResult(request.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
		return picked;
	}

	/** Taps the list row whose text contains the label (ListView rows and footers alike). */
	protected static void tapRow(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, so rows not on screen are found too. The
			// click goes through the list's item listener with the adapter's item ID.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row).contains(label)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// If no row matches, the test fails.
		fail("no row " + label);
	}

	private static String text(View view) {
		// A TextView, including check boxes and edit fields, gives its own text. A group joins its
		// children's text with spaces, depth first, so a label anywhere in the row matches.
		if (view instanceof android.widget.TextView) {
			return ((android.widget.TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				all.append(text(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
			}
		}
		return all.toString();
	}
}
