/*
 * Robolectric tests for CreateNewOrderActivity, each starting from a freshly launched screen whose
 * server answers code-700 member queries with one member and every other request with code 0. The
 * tests pick values through the list screens that rows open, type on the custom keyboard by
 * calling its key listener directly, and fill the time popup. Finally they submit, checking the
 * code-501 request body, the locally stored addresses, and how the form is handed back after a
 * refusal or when no server is reachable.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.FrequentAddressActivity;
import com.pelvomex.xiaoniuandroid.activity.LocalDataActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderContractActivity;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class OrderScreenTest extends NiuTestBase {
	/**
	 * The member returned when a code-700 request asks for memberType 2505030: a company with one
	 * linkman and no address.
	 */
	private static final String CARRIER = "{\"companyAbstractInfo\":{\"companyID\":\"c9\",\"companyName\":\"顺达运输\"},"
			+ "\"linkmanInfo\":{\"userID\":\"u9\",\"name\":\"老王\",\"mobile\":\"13511112222\"}}";
	/**
	 * The member returned for any other memberType; its linkman also carries a city code, short
	 * city name and street.
	 */
	private static final String UNIT = "{\"companyAbstractInfo\":{\"companyID\":\"c8\",\"companyName\":\"华联商贸\"},"
			+ "\"linkmanInfo\":{\"userID\":\"u8\",\"name\":\"李四\",\"mobile\":\"13900000002\","
			+ "\"addressInfo\":{\"cityCode\":\"310101\",\"cityShortName\":\"上海市黄浦区\",\"address\":\"南京路2号\"}}}";
	private CreateNewOrderActivity order;

	@Before
	public void open() {
		// Only code 700 gets a member list; the memberType in the request body chooses between the
		// two members.
		answer = request -> request.getAsJsonObject("head").get("code").getAsInt() != 700 ? "{\"code\":0}"
				: "{\"code\":0,\"arrMemberInfo\":[" + ("2505030".equals(request.getAsJsonObject("body").get("memberType").getAsString()) ? CARRIER : UNIT) + "]}";
		order = launch(CreateNewOrderActivity.class, new Intent());
	}

	private NiuItem item(int id) {
		return (NiuItem) order.findViewById(id);
	}

	private <T extends Activity> ListView listOf(T picked) {
		// A picked screen is either a ListActivity or an activity whose content's first child is
		// the list.
		return picked instanceof ListActivity ? ((ListActivity) picked).getListView()
				: (ListView) ((android.view.ViewGroup) picked.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Opens the row's list screen, waits for its rows and taps the one containing the label. */
	private void choose(View row, String label) throws Exception {
		row.performClick();
		pick(order, shadowOf(order).getNextStartedActivityForResult(), (Activity picked) -> {
			// Server-backed lists fill in after the screen opens, so the wait holds until the
			// adapter has at least one row.
			await(() -> listOf(picked).getAdapter() != null && listOf(picked).getAdapter().getCount() > 0);
			tapRow(listOf(picked), label);
		});
	}

	private void choose(int id, String label) throws Exception {
		choose(order.findViewById(id), label);
	}

	/**
	 * Fills every row a submission needs except the carrier. City codes go in as the city rows'
	 * tags, and the contract's ext content is set straight to 2500 without going through its
	 * screen.
	 */
	private void fillForm() {
		item(R.id.ConsignorName).setEditContent("张三");
		item(R.id.ConsignorMobile).setEditContent("13800000001");
		item(R.id.ConsignorCity).setContent("杭州市西湖区");
		item(R.id.ConsignorCity).setTag("330106");
		item(R.id.ConsignorStreet).setContent("文一路1号");
		item(R.id.ConsigneeName).setEditContent("李四");
		item(R.id.ConsigneeMobile).setEditContent("13900000002");
		item(R.id.ConsigneeCity).setContent("上海市黄浦区");
		item(R.id.ConsigneeCity).setTag("310101");
		item(R.id.ConsigneeStreet).setContent("南京路2号");
		item(R.id.CargoName).setEditContent("钢材");
		item(R.id.WeightOrVolume).setEditContent("12.5");
		item(R.id.Quantity).setEditContent("3");
		item(R.id.OrderContract).setExtContent("2500");
	}

	private void type(int... keys) throws Exception {
		KeyboardView keyboardView = (KeyboardView) order.findViewById(R.id.keyboard_view);
		// getOnKeyboardActionListener is protected, so reflection reads the listener that
		// showCustomKeyboard last installed on the shared view. Keys then take the same path as
		// real presses.
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		for (int key : keys) {
			((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboardView)).onKey(key, null);
		}
	}

	private static void touch(View view, int action) {
		// A single event at (1,1) at time 0: ACTION_UP on a field opens the keyboard, and
		// ACTION_DOWN on the window's root is used to hide it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	@Test
	public void opensWithTheUsersCompanyAndShowsSubmitOnlyWithPermission() {
		// A new order shows its title, the seeded session's company 青松物流 as the trustor, and
		// preset transport and delivery modes.
		assertEquals("手动下单", ((TextView) order.findViewById(R.id.activity_title)).getText().toString());
		assertEquals("青松物流", item(R.id.AddOrderTrustor).getExtContentText());
		assertEquals("整车", item(R.id.TransportMode).getExtContentText());
		assertEquals("门到门", item(R.id.DeliveryMode).getExtContentText());
		assertEquals(View.VISIBLE, order.findViewById(R.id.btn_ok_activity).getVisibility());
		assertEquals(View.VISIBLE, order.findViewById(R.id.btnCreateAdd).getVisibility());

		// Relaunched with Q020020 left out of the session, the screen hides both submit buttons
		// and gives btnCreateAdd no click listener.
		seedSession(false);
		order = launch(CreateNewOrderActivity.class, new Intent());
		assertEquals(View.GONE, order.findViewById(R.id.btn_ok_activity).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.btnCreateAdd).getVisibility());
		assertFalse(order.findViewById(R.id.btnCreateAdd).hasOnClickListeners());
	}

	@Test
	public void carrierAndConsigneeUnitComeFromTheServersMembers() throws Exception {
		// The consignor row sends memberType 2505030, and the picked member fills the carrier row
		// plus its contact and phone from the linkman.
		choose(R.id.niAddOrderConsignor, "顺达运输");
		assertEquals("2505030", sent(700).get("memberType").getAsString());
		assertEquals("顺达运输", item(R.id.niAddOrderConsignor).getExtContentText());
		assertEquals("老王", item(R.id.niCarrierContacts).getEditContent());
		assertEquals("13511112222", item(R.id.niCarrierPhone).getEditContent());

		// The consignee company row sends 2505020 and fills the consignee's name, mobile, short
		// city, city-code tag and street from the linkman's address.
		choose(R.id.ConsigneeCompany, "华联商贸");
		assertEquals("2505020", sent(700).get("memberType").getAsString());
		assertEquals("华联商贸", item(R.id.ConsigneeCompany).getEditContent());
		assertEquals("李四", item(R.id.ConsigneeName).getEditContent());
		assertEquals("13900000002", item(R.id.ConsigneeMobile).getEditContent());
		assertEquals("上海市黄浦区", item(R.id.ConsigneeCity).getContentText());
		assertEquals("310101", item(R.id.ConsigneeCity).getTag());
		assertEquals("南京路2号", item(R.id.ConsigneeStreet).getContentText());
	}

	@Test
	public void memberListShowsTheAlertWithoutServer() throws Exception {
		// Nothing answers on port 1, so the member list gets no reply and shows the
		// network-failure alert.
		setServerUrl("http://127.0.0.1:1/");
		FrequentAddressActivity picked = pick(order, click(order, R.id.niAddOrderConsignor),
				(FrequentAddressActivity list) -> await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("网络连接失败，请稍后再试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The failed list closes without a pick, so the caller sees RESULT_CANCELED and the row
		// stays empty.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picked).getResultCode());
		assertEquals("", item(R.id.niAddOrderConsignor).getExtContentText());
	}

	@Test
	public void peopleComeFromThePhonesContactsWithoutDashes() throws Exception {
		item(R.id.ConsignorName)._operationIcon.performClick();
		pick(order, shadowOf(order).getNextStartedActivityForResult(), (ListActivity list) -> tapRow(list.getListView(), "赵六"));
		assertEquals("赵六", item(R.id.ConsignorName).getEditContent());
		// The provider's 138-0000-0004 arrives as 13800000004, with the dashes dropped.
		assertEquals("13800000004", item(R.id.ConsignorMobile).getEditContent());
		// The same flow through choose, which also waits for the contact rows; the contact icon on
		// each person row fills that person's name and mobile.
		choose(item(R.id.ConsigneeName)._operationIcon, "钱七");
		assertEquals("钱七", item(R.id.ConsigneeName).getEditContent());
		assertEquals("13900000005", item(R.id.ConsigneeMobile).getEditContent());
		choose(item(R.id.niCarrierContacts)._operationIcon, "赵六");
		assertEquals("赵六", item(R.id.niCarrierContacts).getEditContent());
		assertEquals("13800000004", item(R.id.niCarrierPhone).getEditContent());

		item(R.id.ConsignorName)._operationIcon.performClick();
		// Closing the contact list without a pick keeps the earlier name.
		pick(order, shadowOf(order).getNextStartedActivityForResult(), (Activity list) -> list.finish());
		assertEquals("赵六", item(R.id.ConsignorName).getEditContent());
	}

	@Test
	public void cityAndStreetRowsShowTheShortCityAndTheStreetWithoutIt() throws Exception {
		// The picked 浙江省杭州市西湖区 shows without its province as 杭州市西湖区, with 330106 kept as the row's
		// tag.
		choose(R.id.ConsignorCity, "浙江省杭州市西湖区");
		assertEquals("杭州市西湖区", item(R.id.ConsignorCity).getContentText());
		assertEquals("330106", item(R.id.ConsignorCity).getTag());

		// Two addresses are stored for different sides. The consignor street list shows only side
		// "2", hence exactly one row.
		Utils.addAddressToLocal("330106", "杭州市西湖区", "文一路1号", "2");
		Utils.addAddressToLocal("310101", "上海市黄浦区", "南京路2号", "1");
		pick(order, click(order, R.id.ConsignorStreet), (LocalDataActivity local) -> {
			assertEquals(1, local.getListView().getCount());
			tapRow(local.getListView(), "文一路1号");
		});
		assertEquals("文一路1号", item(R.id.ConsignorStreet).getContentText());
		// A typed street shows without the chosen city's short name, whether or not it was typed
		// with that prefix: both entries end as 南京路2号.
		for (String typed : new String[] { "南京路2号", "杭州市西湖区南京路2号" }) {
			pick(order, click(order, R.id.ConsignorStreet), (LocalDataActivity local) -> {
				((EditText) local.findViewById(R.id.address_edit)).setText(typed);
				local.findViewById(R.id.btn_address_ok).performClick();
			});
			assertEquals("南京路2号", item(R.id.ConsignorStreet).getContentText());
		}
		pick(order, click(order, R.id.ConsignorStreet), (LocalDataActivity local) -> {
			// The edit field reopens with the last text typed, prefix included, and confirming it
			// empty clears the row.
			assertEquals("杭州市西湖区南京路2号", ((EditText) local.findViewById(R.id.address_edit)).getText().toString());
			((EditText) local.findViewById(R.id.address_edit)).setText("");
			local.findViewById(R.id.btn_address_ok).performClick();
		});
		assertEquals("", item(R.id.ConsignorStreet).getContentText());
	}

	@Test
	public void timeRowsTakeThePickedDateAndTime() {
		// Both time rows open the popup, and 5 January 2027 at 8:30 comes back as 2027-01-05
		// 08:30; month 0 is January in the DatePicker.
		for (int id : new int[] { R.id.DeliveryTime, R.id.ArrivalTime }) {
			order.findViewById(id).performClick();
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((DatePicker) popup.findViewById(R.id.date_picker)).updateDate(2027, 0, 5);
			((TimePicker) popup.findViewById(R.id.time_picker)).setHour(8);
			((TimePicker) popup.findViewById(R.id.time_picker)).setMinute(30);
			popup.findViewById(R.id.btn_date_ok).performClick();
			assertEquals("2027-01-05 08:30", item(id).getContentText());
		}
	}

	@Test
	public void valuationModeSwitchesHintUnitAndKeyboard() throws Exception {
		EditText quantity = (EditText) item(R.id.Quantity)._edit;
		EditText weight = (EditText) item(R.id.WeightOrVolume)._edit;
		View keyboard = order.findViewById(R.id.keyboard_view);
		// A tap lifting on the quantity field brings up the custom keyboard.
		touch(quantity, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		// Typing 1, 2, delete, 5 gives 15, because delete removes the 2 just before the cursor.
		type('1', '2', Keyboard.KEYCODE_DELETE, '5');
		assertEquals("15", quantity.getText().toString());
		// A touch down on the window's root hides the keyboard.
		touch(order.getWindow().getDecorView(), MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, keyboard.getVisibility());

		touch(weight, MotionEvent.ACTION_UP);
		type('1', '2', '.', '5');
		assertEquals("12.5", weight.getText().toString());
		// Back with the keyboard showing only hides it; the screen stays open.
		order.onBackPressed();
		assertEquals(View.GONE, keyboard.getVisibility());
		assertFalse(order.isFinishing());

		// Switching the valuation mode to 轻货 turns the weight hint into a volume prompt and clears
		// both amounts.
		choose(R.id.ValuationMode, "轻货");
		assertEquals("轻货", item(R.id.ValuationMode).getExtContentText());
		assertEquals("请输入体积", weight.getHint().toString());
		assertEquals("", weight.getText().toString());
		assertEquals("", quantity.getText().toString());
		choose(R.id.ValuationMode, "按公斤");
		assertEquals("请输入重量", weight.getHint().toString());
		touch(weight, MotionEvent.ACTION_UP);
		// In 按公斤 mode, the layout shown for the weight field has no decimal point key.
		for (Keyboard.Key key : ((KeyboardView) keyboard).getKeyboard().getKeys()) {
			assertTrue(key.codes[0] != '.');
		}
		// Two presses of back: the first hides the keyboard and the second closes the screen.
		order.onBackPressed();
		order.onBackPressed();
		assertTrue(order.isFinishing());
	}

	@Test
	public void paymentInvoiceAndProofOfDeliveryComeFromTheirDictionaries() throws Exception {
		choose(R.id.PaymentMode, "到付");
		assertEquals("到付", item(R.id.PaymentMode).getExtContentText());
		choose(R.id.InvoiceRequest, "开发票");
		assertEquals("开发票", item(R.id.InvoiceRequest).getExtContentText());
		order.findViewById(R.id.PodType).performClick();
		// The proof-of-delivery list takes several picks, confirmed with its 确定 row; the row shows
		// them joined with 、.
		pick(order, shadowOf(order).getNextStartedActivityForResult(), (ListActivity dict) -> {
			tapRow(dict.getListView(), "签收单");
			tapRow(dict.getListView(), "发票");
			tapRow(dict.getListView(), "确定");
		});
		assertEquals("签收单、发票", item(R.id.PodType).getExtContentText());
		order.findViewById(R.id.PodType).performClick();
		pick(order, shadowOf(order).getNextStartedActivityForResult(), (ListActivity dict) -> {
			// Reopening the list marks the two earlier picks, rows 0 and 1, as checked.
			assertEquals(2, dict.getListView().getCheckedItemCount());
			assertTrue(dict.getListView().isItemChecked(0) && dict.getListView().isItemChecked(1));
		});
	}

	@Test
	public void contractAmountIsPriceTimesWeightOnceAWeightIsTyped() throws Exception {
		// With no weight typed, the contract row refuses with a toast and opens no screen.
		order.findViewById(R.id.OrderContract).performClick();
		assertEquals("请先填写货物重量或体积!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(order).getNextStartedActivityForResult());

		item(R.id.WeightOrVolume).setEditContent("12.5");
		// A price of 200 on a weight of 12.5 gives 200 × 12.5 = 2500 as the contract amount.
		pick(order, click(order, R.id.OrderContract), (OrderContractActivity contract) -> {
			((EditText) contract.findViewById(R.id.contract_price)).setText("200");
			contract.findViewById(R.id.btn_contract_ok).performClick();
		});
		assertEquals("2500", item(R.id.OrderContract).getExtContentText());
	}

	@Test
	public void submitSendsTheOrderAndClosesWithItsOwnIntent() throws Exception {
		choose(R.id.niAddOrderConsignor, "顺达运输");
		fillForm();
		// With the consignee city tag cleared, the request's consignee addressInfo must leave out
		// cityCode entirely.
		item(R.id.ConsigneeCity).setTag(null);
		order.findViewById(R.id.btnCreateAdd).performClick();
		await(order::isFinishing);
		// The order goes out as code 501, with the seeded company c1 as trustor and the chosen
		// member's c9 and u9 as carrier.
		JsonObject sent = sent(501);
		assertEquals("c1", sent.get("trustorCompanyID").getAsString());
		assertEquals("c9", sent.get("carrierCompanyID").getAsString());
		assertEquals("u9", sent.get("carrierUserID").getAsString());
		JsonObject consignor = sent.getAsJsonObject("consignorInfo");
		assertEquals("张三 13800000001 330106 文一路1号", consignor.get("name").getAsString() + " " + consignor.get("mobile").getAsString()
				+ " " + consignor.getAsJsonObject("addressInfo").get("cityCode").getAsString() + " " + consignor.getAsJsonObject("addressInfo").get("address").getAsString());
		assertFalse(sent.getAsJsonObject("consigneeInfo").getAsJsonObject("addressInfo").has("cityCode"));
		JsonObject cargo = sent.getAsJsonArray("arrCargoInfo").get(0).getAsJsonObject();
		assertEquals("钢材", cargo.get("cargoName").getAsString());
		assertEquals("12.5", cargo.getAsJsonArray("arrAmountInfo").get(0).getAsJsonObject().get("weight").getAsString());
		assertEquals("3", cargo.getAsJsonArray("arrAmountInfo").get(0).getAsJsonObject().get("quantity").getAsString());
		// The contract amount goes out as freightInfo.total 2500, with priceUnit 吨.
		assertEquals(2500, sent.getAsJsonObject("freightInfo").get("total").getAsInt());
		assertEquals("吨", sent.get("priceUnit").getAsString());
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
		assertSame(order.getIntent(), shadowOf(order).getResultIntent());
		// Submitting also stores each side's street locally: the consignor's under "2" and the
		// consignee's under "1".
		assertEquals("文一路1号", Utils.getLocalAddress("2").get(0).getAddress());
		assertEquals("南京路2号", Utils.getLocalAddress("1").get(0).getAddress());
	}

	@Test
	public void submitStopsAtAnEmptyRequiredRow() {
		// An empty form stops at the first required row, 发货人, before any request is made.
		order.findViewById(R.id.btn_ok_activity).performClick();
		assertEquals("请填写发货人", ShadowToast.getTextOfLatestToast());
		assertTrue(requests.isEmpty());
	}

	@Test
	public void aRefusalOrNoServerGivesTheFormBack() throws Exception {
		fillForm();
		order.findViewById(R.id.btnCreateAdd).performClick();
		// Without a chosen carrier the screen refuses before sending and keeps the form on screen.
		assertEquals("请选择承运人!", ShadowToast.getTextOfLatestToast());
		assertTrue(requests.isEmpty());
		assertEquals(View.VISIBLE, order.findViewById(R.id.container).getVisibility());

		choose(R.id.niAddOrderConsignor, "顺达运输");
		// A server refusal shows its msg in an alert and leaves the form open with the screen not
		// finishing.
		answer = request -> "{\"code\":-1,\"msg\":\"订单已存在\"}";
		order.findViewById(R.id.btnCreateAdd).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("订单已存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, order.findViewById(R.id.container).getVisibility());
		assertFalse(order.isFinishing());

		// With no server reachable, the other submit button shows the network-failure alert. reset
		// drops the earlier dialog, so the wait sees only the new one.
		setServerUrl("http://127.0.0.1:1/");
		ShadowAlertDialog.reset();
		order.findViewById(R.id.btn_ok_activity).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络连接失败，请稍后再试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, order.findViewById(R.id.container).getVisibility());
	}
}
