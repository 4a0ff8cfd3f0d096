/*
 * Robolectric tests for DriverAddActivity. Each test opens the screen with a name and mobile
 * already typed, drives its rows and the picker screens they open, then saves and checks the body
 * of the code-800 request that reached the local server. Helpers read rows back as text, pull
 * named body fields as strings or "null", and wait until the save either finishes the screen or
 * re-enables its button. Other requests, such as 810 for the team list and 100 for the upload, are
 * answered by each test's answer function.
 */
package com.pelvomex.xiaoniuandroid;

import static android.graphics.Bitmap.*;
import static com.pelvomex.xiaoniuandroid.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.*;
import com.google.gson.*;
import com.pelvomex.xiaoniuandroid.activity.*;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.view.*;
import java.io.*;
import org.junit.Test;
import org.robolectric.shadows.*;

public class DriverScreenTest extends NiuTestBase {
	static Intent intent() {
		return new Intent();
	}

	static NiuItem item(Activity a, int id) {
		return a.findViewById(id);
	}

	static int code(JsonObject r) {
		return r.getAsJsonObject("head").get("code").getAsInt();
	}

	static Intent drv(String j) {
		// Gson's lenient parsing allows unquoted keys and strings. j is appended after the fixed
		// fields, so its keys override them: passing gender:2 turns the preset 1 into 2.
		return intent().putExtra("DriverInfo", new Gson().fromJson("{driverID:d1,name:李四,mobile:1,gender:1,relationType:1," + j + "}", DriverInfo.class));
	}

	static boolean showsLicence(Activity a) {
		var d = a.<NiuImageItem>findViewById(DrivingLicense).getImageView().getDrawable();
		// The picked test image is 8 pixels wide, so an 8-wide drawable means that image is
		// showing and not some other drawable.
		return d != null && d.getIntrinsicWidth() == 8;
	}

	static String shown(Activity a, int... ids) {
		String r = "";
		// A row's edit text and content text are joined because a row shows only one of them. Rows
		// are separated by spaces, and the trailing space is trimmed.
		for (int i : ids) r += item(a, i).getEditContent() + item(a, i).getContentText() + " ";
		return r.trim();
	}

	static String fields(JsonObject b, String... k) {
		String r = "";
		// A missing body or key reads as "null", so a save that sent nothing gives "null null".
		for (String x : k) r += (b != null && b.has(x) ? b.get(x).getAsString() : null) + " ";
		return r.trim();
	}

	static DriverAddActivity open(Intent i) {
		var a = launch(DriverAddActivity.class, i);
		// Name and mobile are typed in because the screen refuses an empty name, and every saving
		// test relies on both.
		item(a, niDriverName).setEditContent("王五");
		item(a, niDriverMobile).setEditContent("13700000003");
		return a;
	}

	JsonObject save(Activity a) {
		a.findViewById(btnGo).performClick();
		// The wait returns once the screen finishes or btnGo is enabled, which is also how a
		// locally refused save leaves it. In that case no code-800 request exists and the result
		// is null.
		await(() -> a.isFinishing() || a.findViewById(btnGo).isEnabled());
		return sent(800);
	}

	@Test
	public void opens() {
		var a = open(intent());
		// A new driver defaults to 外协司机 and 男, and without a teamName extra the team row stays
		// hidden.
		assertEquals("外协司机 男", shown(a, niDriverRelationType, niDriverGender));
		assertEquals(View.GONE, item(a, niTransportName).getVisibility());
		ViewGroup row = a.findViewById(niDriverSaveContacts);
		var box = (CheckBox) row.getChildAt(0);
		// The check box is not clickable, so the click on the row is what toggles it: first off,
		// then on again.
		row.performClick();
		assertFalse(box.isChecked());
		row.performClick();
		assertTrue(box.isChecked());
		a = open(intent().putExtra("teamName", "一队"));
		assertTrue(item(a, niTransportName).isShown());
		assertEquals("一队", shown(a, niTransportName));
		// gender 2 and relationType 2 show as 女 and 公司同事, next to the other fields passed in.
		a = launch(DriverAddActivity.class, drv("gender:2,relationType:2,bankcardNumber:6222,qualificationCerrificateNumber:Q9,drivingYears:5,desc:夜班"));
		assertEquals("李四 1 6222 Q9 5 夜班 公司同事 女", shown(a, niDriverName, niDriverMobile, niDriverCardNumber,
				niDriverQualification, niDriverDrivingYears, niDriverDesc, niDriverRelationType, niDriverGender));
	}

	@Test
	public void contacts() throws Exception {
		// 0 stands for the name row's operation icon; the other two ids are buttons. All three
		// open the contact list.
		for (int id : new int[] { 0, to_contacts_add, to_friend_add }) {
			var a = open(intent());
			(id == 0 ? item(a, niDriverName)._operationIcon : a.findViewById(id)).performClick();
			// 赵六 is picked from the fake provider. to_friend_add then opens a list that is closed
			// without a pick, and the fields must keep 赵六 with the mobile's dashes intact.
			pick(a, shadowOf(a).getNextStartedActivityForResult(), (PickContactsActivity p) -> tapRow(p.getListView(), "赵六"));
			pick(a, click(a, to_friend_add), PickContactsActivity::finish);
			assertEquals("赵六 138-0000-0004", shown(a, niDriverName, niDriverMobile));
		}
	}

	@Test
	public void relationAndGender() throws Exception {
		var a = open(intent());
		pick(a, click(a, niDriverRelationType), (DictionaryActivity d) -> tapRow(d.getListView(), "公司同事"));
		pick(a, click(a, niDriverGender), (DictionaryActivity d) -> tapRow(d.getListView(), "女"));
		assertEquals("公司同事 女", shown(a, niDriverRelationType, niDriverGender));
		// The picked 公司同事 and 女 are sent as relationType 2 and gender 2.
		assertEquals("2 2", fields(save(a), "relationType", "gender"));
	}

	@Test
	public void team() throws Exception {
		// Code 810 gets a two-team list. The team screen loads it from the server, hence the wait
		// for its adapter before tapping.
		answer = r -> code(r) == 810 ? "{\"code\":0,\"arrTeamInfo\":[{\"teamID\":\"t1\",\"teamName\":\"一队\"},{\"teamID\":\"t2\",\"teamName\":\"二队\"}]}" : "{\"code\":0}";
		var a = open(intent().putExtra("teamName", "一队").putExtra("teamID", "t0"));
		pick(a, click(a, niTransportName), (VehicleTeamListActivity t) -> {
			var l = (ListView) t.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
			await(() -> l.getAdapter() != null);
			tapRow(l, "二队");
		});
		assertEquals("二队", shown(a, niTransportName));
		// The picked team's ID t2 replaces the t0 passed in the intent.
		assertEquals("t2", fields(save(a), "teamID"));
	}

	@Test
	public void licence() throws Exception {
		// The code-100 upload request is answered with file ID f7.
		answer = r -> code(r) == 100 ? "{\"code\":0,\"fileID\":\"f7\"}" : "{\"code\":0}";
		File f = File.createTempFile("img", ".png");
		try (var o = new FileOutputStream(f)) {
			// One 8×8 PNG is written here and offered as the gallery result in both rounds.
			createBitmap(8, 8, Config.ARGB_8888).compress(CompressFormat.PNG, 100, o);
		}
		for (boolean ok : new boolean[] { true, false }) {
			requests.clear();
			var a = open(intent());
			a.findViewById(DrivingLicense).performClick();
			// Item 1 is the second menu entry, the gallery, so the pick screen asks for
			// ACTION_GET_CONTENT and not the camera.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			pick(a, shadowOf(a).getNextStartedActivityForResult(), (ImagePickActivity p) -> {
				Intent g = shadowOf(p).getNextStartedActivityForResult().intent;
				assertEquals(Intent.ACTION_GET_CONTENT, g.getAction());
				// -1 is RESULT_OK and 0 is RESULT_CANCELED; a cancelled pick returns no intent.
				shadowOf(p).receiveResult(g, ok ? -1 : 0, ok ? intent().setData(Uri.fromFile(f)) : null);
			});
			assertEquals(ok, showsLicence(a));
			// Only a successful pick uploads with fileType 3 and saves licensePhotoFileID f7; a
			// cancelled pick sends neither request.
			assertEquals(ok ? "f7 3" : "null null", fields(save(a), "licensePhotoFileID") + " " + fields(sent(100), "fileType"));
		}
		// A driver who already has a licensePhotoUrl gets that file loaded into the preview
		// without any pick.
		var a = open(drv("licensePhotoUrl:'file://" + f + "'"));
		await(() -> showsLicence(a));
	}

	@Test
	public void saves() {
		var a = open(intent());
		// The first save runs with the contacts row unticked and the second with it ticked;
		// afterwards exactly one EMClient log line is expected.
		a.findViewById(niDriverSaveContacts).performClick();
		save(a);
		a = open(intent());
		// A valid 18-character ID ending in the check character X is sent as typed. driverID is
		// absent for a new driver.
		item(a, niDriverIdNumber).setEditContent("11010519491231002X");
		assertEquals("王五 13700000003 11010519491231002X 1 1 null",
				fields(save(a), "name", "mobile", "idNumber", "relationType", "gender", "driverID"));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The screen returns its own launching intent as the result.
		assertSame(a.getIntent(), shadowOf(a).getResultIntent());
		await(() -> !ShadowLog.getLogsForTag("EMClient").isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("EMClient").size());
		a = open(intent());
		// A 15-digit ID with a real date, 19491231, still lets the save through, but the body
		// carries no idNumber.
		item(a, niDriverIdNumber).setEditContent("110105491231002");
		assertEquals("王五 null", fields(save(a), "name", "idNumber"));
	}

	@Test
	public void refusals() {
		var a = open(intent());
		// The same 17 digits as the valid ID need X as the check character, so a final 1 is
		// refused before any request, with a toast and the field turned red.
		item(a, niDriverIdNumber).setEditContent("110105194912310021");
		assertNull(save(a));
		assertEquals("您的身份证号有误,请确认输入信息的正确性！", ShadowToast.getTextOfLatestToast());
		assertEquals(a.getColor(R.color.flag_red), ((TextView) item(a, niDriverIdNumber)._edit).getCurrentTextColor());
		// An emptied required name is refused with its title in the toast, and again nothing is
		// sent.
		item(a, niDriverName).setEditContent("");
		assertNull(save(a));
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		String m = "未知的司机(driverID)";
		// Every request is refused with code -1 and this msg. The screen shows the msg, keeps the
		// form and re-enables both buttons.
		answer = r -> "{\"code\":-1,\"msg\":\"" + m + "\"}";
		a = open(drv("driverID:d9"));
		assertEquals("d9", fields(save(a), "driverID"));
		assertEquals(m, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + "");
		assertTrue(a.findViewById(btn_save_activity).isEnabled() && a.findViewById(btnGo).isEnabled());
		assertTrue(a.findViewById(container).isShown());
		assertFalse(a.isFinishing());
	}
}
