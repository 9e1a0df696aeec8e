/*
 * The user's blacklist. It asks the server for the user's friend relations (getFriendlys) and
 * lists those the user has blacklisted (the user's side with blackstate 4), by remark name or id.
 * Tapping one asks for confirmation and takes that friend off the blacklist (updateBlacklist with
 * state 0); on success the row disappears.
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.entity.FriendRelationEntity;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;

public class BlackListActivity extends BaseActivity {

	private static final int LIST = 0;

	@ViewInject(R.id.lv_black_friends)
	private ListView lv_black_friends;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;
	/**
	 * Holds only the blacklisted relations after filtering. showList rebuilds the adapter from
	 * this list in the same order, so row position n is always blackList.get(n).
	 */
	private List<FriendRelationEntity> blackList = new ArrayList<FriendRelationEntity>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_black_list);
		ViewUtils.inject(this);
		// The adapter gets its own ArrayList so that clear and add in showList can change it.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lv_black_friends.setAdapter(adapter);
		lv_black_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(BlackListActivity.this).setTitle("确定要移出黑名单吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Uses the index captured when the row was tapped, which still
								// matches because the list only changes through showList.
								removeFromBlackList(blackList.get(position));
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		RequestParams params = new RequestParams();
		// The user's id is sent as friendUserid. The reply is filtered in onGetData to the
		// relations where this user is on the friend side.
		params.addBodyParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
		new GetServiceTask<String>().getServiceData4PostParse(params, "https://www.app.example/otos/chat/getFriendlys",
				this, true, LIST, this);
	}

	@Override
	public void onGetData(Object obj, int what) {
		try {
			JSONObject jsonObject = new JSONObject((String) obj);
			// Cleared before parsing, so a failed reply, or one whose flag is not 1, leaves an
			// empty list and the empty-state text rather than stale rows.
			blackList.clear();
			if (jsonObject.getInt("flag") == 1) {
				int myId = getUserInfo().getUserid();
				for (FriendRelationEntity en : JSON.parseArray(jsonObject.getJSONArray("friendVlaue").toString(),
						FriendRelationEntity.class)) {
					// Example: with user id 12, a relation with friendUserid 12 and blackstate 4
					// is kept. One with friendUserid 12 and blackstate 0, or friendUserid 30, is
					// skipped.
					if (en.getFriendUserid() == myId && en.getBlackstate() == 4) {
						blackList.add(en);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so the screen always matches blackList.
		showList();
	}

	private void showList() {
		adapter.clear();
		for (FriendRelationEntity en : blackList) {
			// Falls back to the other user's id when there is no remark. For example, otherid 1052
			// with an empty remark shows "1052".
			adapter.add(TextUtils.isEmpty(en.getMyRemarkName()) ? String.valueOf(en.getOtherid()) : en.getMyRemarkName());
		}
		tv_null.setVisibility(blackList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void removeFromBlackList(final FriendRelationEntity en) {
		// Passes 0 as the new black state for the pair of the current user and en.getOtherid().
		// The callback posts its work to the UI thread because it changes the list and the
		// adapter.
		ServiceLocater.getService(IRemarkService.class).pullFriendBlack(getUserInfo().getUserid(), en.getOtherid(), 0,
				getUserInfo().getBANKDISTINGUISHID(), "https://www.app.example/otos/oto/inter/updateBlacklist", this,
				new CMProgressMonitor(this, true) {
					@Override
					protected void handleDone(final Object returnVal) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only a returned 1 counts as success. A null or any other value
								// keeps the row and shows the failure toast.
								if (returnVal != null && (Integer) returnVal == 1) {
									blackList.remove(en);
									showList();
								} else {
									CommonUtil.showToast(BlackListActivity.this, "移出黑名单失败");
								}
							}
						});
					}

					@Override
					protected void handleFailed(Throwable cause) {
						// A thrown failure is only printed; no toast is shown and the row stays.
						cause.printStackTrace();
					}
				});
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
