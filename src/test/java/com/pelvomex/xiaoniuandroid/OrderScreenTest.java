package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;

public class OrderScreenTest extends NiuTestBase {

	private static String ext(CreateNewOrderActivity order, int id) {
		return ((NiuItem) order.findViewById(id)).getExtContentText();
	}

	@Test
	public void opensWithTheUsersCompanyAndShowsSubmitOnlyWithPermission() {
		CreateNewOrderActivity order = launch(CreateNewOrderActivity.class, new Intent());
		assertEquals("手动下单", ((TextView) order.findViewById(R.id.activity_title)).getText().toString());
		assertEquals("青松物流", ext(order, R.id.AddOrderTrustor));
		assertEquals("整车", ext(order, R.id.TransportMode));
		assertEquals("门到门", ext(order, R.id.DeliveryMode));
		assertEquals(View.VISIBLE, order.findViewById(R.id.btn_ok_activity).getVisibility());
		assertEquals(View.VISIBLE, order.findViewById(R.id.btnCreateAdd).getVisibility());

		seedSession(false);
		order = launch(CreateNewOrderActivity.class, new Intent());
		assertEquals(View.GONE, order.findViewById(R.id.btn_ok_activity).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.btnCreateAdd).getVisibility());
		assertFalse(order.findViewById(R.id.btnCreateAdd).hasOnClickListeners());
	}
}
