/*
 * Lists the members of the group given by the "groupId" extra, leaving out the current user, and
 * returns the member the user taps to the calling screen. getData asks the server for the member
 * list, and the reply arrives in onGetData under MAIN. That method filters the rows and appends
 * them to mainList. The adapter holds that same list object, so notifyDataSetChanged is enough to
 * show the new rows. A tap returns result code 5433 with the chosen name and the member's
 * groupuserids, then closes the screen.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.GroupInformationInfo;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择群成员 页面
 * 
 */
public class AddFriendActivity extends DCMyBaseActivity implements
		onResultListener {

	/**
	 * Shared by the adapter's rows; the same default head image is used while loading and on
	 * failure.
	 */
	BitmapUtils bitmapUtils;

	ListView lv_list;
	/**
	 * This is the same object the adapter wraps, so changes here show up after
	 * notifyDataSetChanged.
	 */
	ArrayList<GroupInformationInfo> mainList = new ArrayList<GroupInformationInfo>();
	MyAdapter adapter;
	LayoutInflater inflater;
	private static final int MAIN = 0;
	/**
	 * Stays -1 if the extra is missing, and is still sent as groupids.
	 */
	private int groupId;
	/**
	 * The current user's real name, used in onGetData to drop that user from the member list.
	 */
	String localname =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_friend);
		inflater = LayoutInflater.from(this);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
		localname = getUserInfo().getRelname();
		System.out.println("localname--:"+localname);
		init();
	}

	@Override
	public void findView() {
		groupId = getIntent().getIntExtra("groupId", -1);
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new MyAdapter(mainList);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mainList directly because the adapter draws that same list.
				GroupInformationInfo gBean = mainList.get(position);
				String remarkName = gBean.getRemarkName();
				String relname = null;
				// A remark name wins over the real name, and an empty or null remark falls back.
				// For example, remark "" and real name "Li" give addname "@Li-" and and_name "Li".
				if (TextUtils.isEmpty(remarkName)) {
					relname = gBean.getRelname();
				} else {
					relname = gBean.getRemarkName();
				}
				Intent intent = new Intent();
				intent.putExtra("addname", "@"+relname+"-");
				intent.putExtra("and_name", relname);
				intent.putExtra("and_groupids",gBean.getGroupuserids());
				// Result code 5433 marks a selection. Leaving by Back or the left icon finishes
				// without setting any result.
				setResult(5433, intent);
				finish();
			}
		});
	}

	@Override
	public void getData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("groupids", groupId + "");
		params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
		System.out.println("bankId---infor--"+getUserInfo().getBANKDISTINGUISHID());
		Type formateType = new TypeToken<ArrayList<GroupInformationInfo>>() {
		}.getType();
		@SuppressWarnings({ "rawtypes", "unchecked" })
		GetServiceTask task = new GetServiceTask();
		task.getServiceDataOther(params, "https://o2o-manager.example/otos/oto/inter/queryGroupMemberList",
				this, true, Default.class, MAIN, formateType, this);
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);//返回
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			exitBack();
			break;

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetData(Object data, int what) {
		switch (what) {
		case MAIN:
			List<GroupInformationInfo> li = (List<GroupInformationInfo>) data;
			ArrayList<GroupInformationInfo> pList=new ArrayList<GroupInformationInfo>();
			// Members are matched by real name, not id. If localname is "Li", every member whose
			// real name is "Li" is skipped, even one who is another person.
			for(int i=0;i<li.size();i++){
				GroupInformationInfo g = li.get(i);
				String customerName = g.getRelname();
				if(!localname.equals(customerName)){
					pList.add(g);
				}
			}
			// Rows are appended rather than replacing the list, so every reply adds to what is
			// already shown.
			mainList.addAll(pList);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * A failed request does nothing, so the list stays as it was with no message.
	 */
	@Override
	public void onFailure(int what) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exitBack, and returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void exitBack() {
		finish();
	}

	/**
	 * Draws each member's display name and head image; its list is the activity's mainList.
	 */
	private class MyAdapter extends BaseAdapter {
		ArrayList<GroupInformationInfo> list;

		public MyAdapter(ArrayList<GroupInformationInfo> list) {
			this.list = list;
		}

		public void addMore(ArrayList<GroupInformationInfo> list) {
			for (GroupInformationInfo game : list) {
				this.list.add(game);
			}
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Inflates a row only when there is no recycled view, and keeps the looked-up child
			// views in a ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.add_and_friend_item,
						parent, false);
				holder = new ViewHolder();
				holder.text_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_header);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupInformationInfo gbean = list.get(position);
			String remarkName = gbean.getRemarkName();
			// Uses the same remark-first naming rule as the tap handler, so the shown name matches
			// the returned one.
			if (TextUtils.isEmpty(remarkName)) {
				holder.text_name.setText(gbean.getRelname());
			} else {
				holder.text_name.setText(gbean.getRemarkName());
			}
			// The head image path is relative, so it is joined to the server host.
			bitmapUtils.display(holder.image,"https://o2o-manager.example" + gbean.getHeadimage());
			return convertView;
		}

		private class ViewHolder {
			public TextView text_name;
			public ImageView image;
		}

	}
}
