/*
 * Lists the phone's contacts (name and number). Tapping one fetches the invitation text from the
 * server (queryShortMessage, reply InviteMessageResponse) and opens the SMS composer addressed to
 * that contact with the text as its body.
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.InviteMessageResponse;
import com.o2o.manager.net.GetServiceTask;

public class InviteContactActivity extends BaseActivity {

	protected static final int INVITE = 1;

	@ViewInject(R.id.lv_contact)
	private ListView lv_contact;
	@ViewInject(R.id.tv_title)
	protected TextView tv_title;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;
	/** Numbers in list order, parallel to the rows. */
	private List<String> numbers = new ArrayList<String>();
	/** The number the next invitation is addressed to. */
	protected String currentNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_list);
		ViewUtils.inject(this);
		List<String> rows = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1).replace(" ", "").replace("-", "");
				numbers.add(number);
				rows.add(cursor.getString(0) + "  " + number);
			}
			cursor.close();
		}
		tv_null.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		lv_contact.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentNumber = numbers.get(position);
				onContactClick(currentNumber);
			}
		});
	}

	/** Asks the server for the invitation text; the SMS opens when it arrives. */
	protected void onContactClick(String number) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sysType", "2");
		params.addQueryStringParameter("versionType", "2");
		params.addQueryStringParameter("telepone", number);
		params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
		new GetServiceTask<InviteMessageResponse>().getServiceData(params,
				"https://www.server.example/otos/Message/queryShortMessage", this, true, InviteMessageResponse.class,
				INVITE, this);
	}

	/** Opens the SMS composer for currentNumber with the given body. */
	protected void sendSms(String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + currentNumber));
		intent.putExtra("sms_body", body);
		startActivity(intent);
	}

	@Override
	public void onGetData(Object obj, int what) {
		if (what == INVITE) {
			InviteMessageResponse result = (InviteMessageResponse) obj;
			String msg = "";
			if (result != null && result.getMsgList() != null && !result.getMsgList().isEmpty()) {
				msg = result.getMsgList().get(0).getContent();
			}
			sendSms(msg);
		}
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
