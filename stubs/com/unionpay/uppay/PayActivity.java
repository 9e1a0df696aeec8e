/*
 * Stand-in for the UnionPay SDK's payment screen (no registry serves that SDK). Billing stand-in:
 * it takes no payment and finishes at once with pay_result "cancel", as when the user cancels.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}
