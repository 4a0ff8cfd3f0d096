/*
 * Works out a contract total from a typed unit price and the "weightOrVolume" extra. Each edit
 * recomputes the total shown, and OK returns it as text. getTotal is shared by the live display
 * and the OK button, so both always agree.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

import java.math.BigDecimal;

/**
 * The contract amount: a unit price times "weightOrVolume", returned as "totalPrice".
 */
public class OrderContractActivity extends Activity {
	private EditText priceEdit;
	private TextView totalText;
	/**
	 * Parsed once from the extra; a value that is not a number makes onCreate throw.
	 */
	private BigDecimal weightOrVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_contract);
		String weight = getIntent().getStringExtra("weightOrVolume");
		weightOrVolume = new BigDecimal(weight);
		((TextView) findViewById(R.id.contract_weight)).setText(weight);
		priceEdit = (EditText) findViewById(R.id.contract_price);
		totalText = (TextView) findViewById(R.id.contract_total);
		// Only afterTextChanged does any work; the other two callbacks are required by the
		// interface.
		priceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				totalText.setText(getTotal());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int before, int start, int count) {
			}
		});
		findViewById(R.id.btn_contract_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK does nothing while no price is typed, and the screen stays open.
				String total = getTotal();
				if (!TextUtils.isEmpty(total)) {
					setResult(RESULT_OK, new Intent().putExtra("totalPrice", total));
					finish();
				}
			}
		});
	}

	/** price x weightOrVolume, or "" while no price is typed. */
	private String getTotal() {
		String price = priceEdit.getText().toString();
		// For example, price "12.50" times "2" gives 25.00, stripped to "25". Price "100" times
		// "1" strips to 1E+2, and toPlainString still prints "100".
		return TextUtils.isEmpty(price) ? "" : new BigDecimal(price).multiply(weightOrVolume).stripTrailingZeros().toPlainString();
	}
}
