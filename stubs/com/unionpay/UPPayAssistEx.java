/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx (no registry serves that SDK). Billing stand-in:
 * it opens the stand-in PayActivity for a result, which always answers that the payment was
 * cancelled, so nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	private static final int PAY_REQUEST = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity), PAY_REQUEST);
	}
}
