/*
 * The securities-invitation variant of the contact list: tapping a contact opens the SMS composer
 * with an invitation that carries the user's invite code.
 */
package com.o2o.manager.activity;

import android.os.Bundle;

public class InviteContactActivity1 extends InviteContactActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("邀请开户");
	}

	@Override
	protected void onContactClick(String number) {
		sendSms("邀请您开户，开户时请填写我的邀请码：" + getUserInfo().getInviteCode());
	}
}
