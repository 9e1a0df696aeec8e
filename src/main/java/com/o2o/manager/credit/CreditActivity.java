/*
 * The credit-card zone of the product menu: the server's credit-card page, looked up by its code
 * key and shown in a WebView.
 */
package com.o2o.manager.credit;

import com.o2o.manager.activity.ClearingCardActivity;

public class CreditActivity extends ClearingCardActivity {

	@Override
	protected String getCodeKey() {
		return "credit";
	}
}
