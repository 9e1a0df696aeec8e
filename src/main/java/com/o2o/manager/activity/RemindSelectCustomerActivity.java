/*
 * Lists the manager's customers from a server query and lets the user pick exactly one to hand
 * back to the calling screen. getData sends the request tagged MAIN, and onGetData builds the list
 * adapter when a non-empty list arrives. The adapter's row click handler keeps checkList at zero
 * or one entries and redraws the rows. The right-hand button returns that single Person as the
 * "person" extra under result code 6712, and the left-hand button closes without a result.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.FriendResponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;

import java.util.LinkedList;
import java.util.List;

public class RemindSelectCustomerActivity extends DCMyBaseActivity implements onResultListener {

	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.lv_list)
	private ListView lv_list;
	LayoutInflater inflater;
	/**
	 * Stays null until the MAIN response arrives, and the adapter is only created once it holds at
	 * least one entry.
	 */
	private List<Person> list_friends;
	private static final int MAIN = 0;
	/**
	 * Holds zero or one Person; the row click handler clears the list before every add, so get(0)
	 * in onClick is the whole selection.
	 */
	private LinkedList<Person> checkList = new LinkedList<Person>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_main_select_person);
		// Fills the @ViewInject fields such as lv_list, so it has to follow setContentView; before
		// that the views do not exist.
		ViewUtils.inject(this);
		initBitmapUtils();
		// Set before init so the adapter can inflate rows whenever the response arrives.
		inflater = LayoutInflater.from(this);
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
	}

	@Override
	public void getData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid",String.valueOf(getUserInfo().getUserid()));
		params.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());

		GetServiceTask<FriendResponse> task = new GetServiceTask<FriendResponse>();
		// MAIN comes back as the `what` argument of onGetData, which is how the response is routed
		// to the adapter setup.
		task.getServiceData(params,
				"https://www.host.example/otos/oto/inter/queryCustomerManageGroup",
				RemindSelectCustomerActivity.this, true, FriendResponse.class,
				MAIN, RemindSelectCustomerActivity.this);
	}

	@Override
	public void setListener() {

	}

	private void initBitmapUtils(){
		bitmapUtils = new BitmapUtils(this);
    	bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			System.out.println("iv_rightiv_right");
			// With nothing picked, a toast is shown and the screen stays open, so the caller never
			// receives an empty result.
			if (checkList.size() < 1) {
				CommonUtil.showToast(this, "请选择客户");
				break;
			}
			Person person = checkList.get(0);
			Intent intent = new Intent();
			intent.putExtra("person", person);
			// The caller must check for result code 6712 and read the "person" extra; putExtra
			// accepts Person, so it is Serializable or Parcelable.
			setResult(6712, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			FriendResponse result = (FriendResponse) obj;
			list_friends = result.getFriendly();
			// A null or empty response leaves the ListView without an adapter, so the list stays
			// blank and no message appears.
			if (list_friends != null && list_friends.size() > 0) {
				mAdapter = new ChooseAdapter();
				lv_list.setAdapter(mAdapter);
			}
			break;
		default:
			break;
		}
	}
	ChooseAdapter mAdapter;
	
	@Override
	public void onFailure(int what) {

	}
	
	private class ChooseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Only reached after onGetData has checked that list_friends is non-null and
			// non-empty.
			return list_friends.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Person; code that needs the Person reads
			// list_friends directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.remind_select_person, parent, false);
				holder = new ViewHolder();
				holder.iv_header = (ImageView) convertView
						.findViewById(R.id.iv_header);
				holder.person_check = (CheckBox) convertView
						.findViewById(R.id.person_check);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.ll_main_item = (LinearLayout) convertView
						.findViewById(R.id.ll_main_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Person person = list_friends.get(position);
			holder.tv_name.setText(person.getMarkName());
			bitmapUtils.display(holder.iv_header, "https://www.host.example"+person.getHeadimage());
			// The checkbox is set from checkList on every bind, because a recycled row would
			// otherwise keep the previous row's checked state; contains relies on Person's equals.
			if (checkList.contains(person)) {
				holder.person_check.setChecked(true);
			} else {
				holder.person_check.setChecked(false);
			}
			// The listener is replaced on every bind so that it captures the person now shown in
			// the row, not the one that was there before recycling.
			holder.ll_main_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// single selection: tapping the selected person clears it
					if (checkList.contains(person)) {
						checkList.clear();
					} else{
						// Clearing before adding enforces single selection: if A is selected and B
						// is tapped, checkList goes from [A] to [B].
						checkList.clear();
						checkList.add(person);
					}
					// Rebinds every visible row, so the previously checked row unchecks along with
					// the new one being checked.
					notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
		private class ViewHolder {
			public ImageView iv_header;
			public TextView tv_name;
			public CheckBox person_check;
			public LinearLayout ll_main_item;
		}
		
	}

}
