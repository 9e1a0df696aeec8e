/*
 * Lists the people handed over in the Intent extra "person", each with an avatar and a name, and
 * opens FriendInformationActivity for the tapped person. findView reads that list, attaches
 * FriendListAdapter and sets the item click handler. The rows load avatars through the activity's
 * BitmapUtils, and the adapter and the click handler both read list_person.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.bean.Person;
import com.o2o.manager.framework.DCMyBaseActivity;

import java.util.List;

public class UpdateAddFriendListActivity extends DCMyBaseActivity{
	@ViewInject(R.id.lv_friends)
	private ListView mListView;
	private BitmapUtils bitmapUtils;
	private List<Person> list_person;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_friend_list);
		ViewUtils.inject(this);
		// bitmapUtils has to exist before any row is drawn, because getView uses it directly.
		initBitmapUtils();
		init();
	}
	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		// The Intent must carry "person" as a List of Person; the adapter and the click handler
		// both read this list by position.
		list_person=(List<Person>) getIntent().getExtras().get("person");
		FriendListAdapter mAdapter=new FriendListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Passes the tapped person's real name and user id on as friendName and friendId.
				Intent intent=new Intent();
				intent.setClass(UpdateAddFriendListActivity.this, FriendInformationActivity.class);
				intent.putExtra("friendName", list_person.get(position).getRelname());
				intent.putExtra("friendId", list_person.get(position).getUserid());
				startActivity(intent);
				
			}
		});
	}

	private class FriendListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_person.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder holder;
			View view;
			// A recycled row already carries its ViewHoder as its tag, so only new rows are
			// inflated and have their views looked up.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHoder) view.getTag();
			} else {
				holder = new ViewHoder();
				view = View.inflate(UpdateAddFriendListActivity.this,
						R.layout.add_friend_list_item, null);
				holder.iv_header = (ImageView) view.findViewById(R.id.iv_header);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(holder);
			}

			Person person = list_person.get(position);
			// The person's avatar path is appended to the server base address, and BitmapUtils
			// shows the default head while loading or on failure.
			bitmapUtils.display(holder.iv_header, "https://www.app-server.example" +person.getHeadimage());
			holder.tv_name.setText(person.getRelname());
			return view;
		}

		class ViewHoder {
			ImageView iv_header;
			TextView tv_name;

		}
	}

	@Override
	public void getData() {
		
	}

	@Override
	public void setListener() {
		
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);

	}
	/**
	 * Receives the back button click registered in findView and closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}
}
