/*
 * Shows the members of one group in a list whose rows are SlideMenu views: a row can be slid to
 * delete the member, slid to move them to another group, or tapped to open their profile. The
 * Group arrives as an intent extra, getServiceData(MAIN) asks the server for its members, and
 * onGetData drops the logged-in user from the reply and binds ManagerGroupAdapter. mListView's tag
 * holds the row menu opened most recently, so list touches, the title-bar button and later slides
 * can close it. refresh(Group) reloads the list under REFRESH, and the popup from iv_right leads
 * to the chat and information screens.
 */
package com.o2o.manager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.GroupMember;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.view.custom.SlideMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UpdateManagerGroupActivity extends DCMyBaseActivity implements
		onResultListener {

	/**
	 * Request codes handed to GetServiceTask and passed back as the what argument of onGetData,
	 * where they pick the branch that reads the reply.
	 */
	private static final int MAIN = 0;
	private static final int DELETE = 1;
	private static final int REFRESH = 2;

	/**
	 * Both values are 1, and onActivityResult finishes this screen when request code 1 returns
	 * with result code 1.
	 */
	public static final int RESULT_BACK=1;
	private static final int REQUEST_BACK=1;
	@ViewInject(R.id.lv_group)
	private ListView mListView;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_group_msg)
	private TextView mTvChatGroup;
	@ViewInject(R.id.tv_group_information)
	private TextView mTvGroupInformation;
	
	private BitmapUtils bitmapUtils;
	/**
	 * Read directly by the adapter; replaced on every MAIN or REFRESH reply, shrunk in place after
	 * a successful delete, and null until the first reply arrives.
	 */
	private List<GroupMember> list_member;
	private Group group;
	private ManagerGroupAdapter mAdapter;
    /**
     * Set when a delete is confirmed on a row; the DELETE request sends its id and the DELETE
     * reply removes this same object from list_member.
     */
    private GroupMember currentMember;
	
	/**
	 * Holds the most recently created instance, so code holding this static reference can call
	 * refresh on it.
	 */
	public static UpdateManagerGroupActivity instance;
	/**
	 * Set by refresh so that findView reuses list_member and mAdapter instead of reading the
	 * intent and requesting again; findView clears it afterwards.
	 */
	boolean flag = false;
	private PopupWindow popupWindow;
	@ViewInject(R.id.iv_right)
	private RelativeLayout iv_right;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_manager_group);
		instance = this;
		// Fills the @ViewInject fields, so it has to run before anything touches mListView,
		// tv_title or iv_right.
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
		// Inflated once; every popup built in showPopupWindow wraps this same view and only
		// re-registers its click listeners.
		contentView = View.inflate(this, R.layout.sms_pop, null);
		
		if (!flag) {
			group = (Group) getIntent().getExtras().get("group");
			getServiceData(MAIN);
		} else {
			// Same guard as in onGetData: the adapter is attached only when the list is non-empty
			// and its first member carries a group name; otherwise the list stays blank.
			if (list_member.size() > 0
					&& list_member.get(0).getGroupName() != null) {
				if (mAdapter != null) {
					mListView.setAdapter(mAdapter);
					mListView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							SlideMenu lastMenu = (SlideMenu) mListView.getTag();
							if (lastMenu != null) {
								lastMenu.hideMenu();
							}
							return false;
						}
					});
				}
			}
			flag = false;
		}
		
		tv_title.setText(group.getGroupName( ));
		 // Sets the title again about 100 ms later through handle, which reads the current group.
		 handle.sendEmptyMessageDelayed(0, 100);

	}
	
	@Override
	public void onDestroy() {
		// Closes the popup so its window does not outlive the activity.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow= null;
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			list_member = (List) obj;
			GroupMember removeOne = null;
			// Finds the entry whose groupuserids equals the logged-in user id; if several match,
			// only the last one is removed.
			for (GroupMember gm : list_member) {
				if (gm.getGroupuserids() == getUserInfo().getUserid()) {
					removeOne = gm;
				}
			}
			if (removeOne != null) {
				list_member.remove(removeOne);
			}
			// A new adapter is built on every reply, but it reaches the list only when the guard
			// below passes.
			mAdapter = new ManagerGroupAdapter();
			if (list_member.size() > 0
					&& list_member.get(0).getGroupName() != null) {
				mListView.setAdapter(mAdapter);
				// Any touch on the list closes the open row menu; returning false leaves scrolling
				// and clicks to the list itself.
				mListView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						SlideMenu lastMenu = (SlideMenu) mListView.getTag();
						if (lastMenu != null) {
							lastMenu.hideMenu();
						}
						return false;
					}
				});
			}

			break;
		case DELETE:
			CommonResponse result = (CommonResponse) obj;
			// Code 1 means the server deleted the member; any other code only shows the failure
			// toast and leaves the list as it was.
			if(result.getCode()==1){
				// The member is removed locally and the open menu is closed before
				// notifyDataSetChanged, so the row vanishes without a new request.
				list_member.remove(currentMember);
				SlideMenu lastMenu = (SlideMenu) mListView.getTag();
				if (lastMenu != null) {
					lastMenu.hideMenu();
				}
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_LONG).show();
			}
			break;
		case REFRESH:
			// Handled like MAIN: the logged-in user is dropped, a fresh adapter is built, and it is
			// attached under the same guard; otherwise the old adapter is detached.
			list_member = (List) obj;
			GroupMember removeOne1 = null;
			for (GroupMember gm : list_member) {
				if (gm.getGroupuserids() == getUserInfo().getUserid()) {
					 removeOne1 = gm;
				}
			}
			if (removeOne1 != null) {
				list_member.remove(removeOne1);
			}
			mAdapter = new ManagerGroupAdapter();
			if (list_member.size() > 0
					&& list_member.get(0).getGroupName() != null) {
				mListView.setAdapter(mAdapter);
				mListView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						SlideMenu lastMenu = (SlideMenu) mListView.getTag();
						if (lastMenu != null) {
							lastMenu.hideMenu();
						}
						return false;
					}
				});
			} else {
				mListView.setAdapter(null);
			}
			break;
		}

	}

	@Override
	public void onFailure(int what) {

	}

	/**
	 * Reads list_member directly; getItem returns the position rather than the member.
	 */
	private class ManagerGroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_member.size();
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

			ViewHolder holder;
			// Recycled rows keep their looked-up views in a ViewHolder stored as the row's tag.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(
						UpdateManagerGroupActivity.this,
						R.layout.o2o_manager_group_item, null);
				holder.slide_menu = (SlideMenu) convertView
						.findViewById(R.id.slide_menu);
				// The name and head views are looked up inside the SlideMenu's first child, which
				// holds the visible row content.
				holder.tv_name = (TextView) holder.slide_menu
						.getChildAt(0).findViewById(
								R.id.tv_name);
				holder.iv_head = (ImageView) holder.slide_menu
						.getChildAt(0).findViewById(R.id.iv_header);
				convertView.setTag(holder);
			}
			final GroupMember member = list_member.get(position);
			// Binding is passed as false for groups whose flag is 1, the same flag that blocks
			// moving in case 1.
			holder.slide_menu.setBinding(group.getGroupFlag() != 1);
			holder.tv_name.setText(member.getRelname());
			// The avatar URL is the fixed host followed by the member's headimage path; loading
			// and failure both show the default head.
			bitmapUtils.display(holder.iv_head, "https://service.example"
					+ member.getHeadimage());

			// A final copy of holder, so the anonymous listener can compare against this row's
			// SlideMenu.
			final ViewHolder holderCopy = holder;
			holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {

				@Override
				public void onSlide(View view, int status) {
					switch (status) {

					// delete from group
					case 0:
						// Stored before the dialog opens, so the confirm button's DELETE request
						// targets this row's member.
						currentMember = member;
						showAlertDialog(
								null,
								"是否确认将好友从该组中删除，并解除双方的签约关系！",
								"确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
										getServiceData(DELETE);

									}

								}, "取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						break;
					// move to another group
					case 1:
						// Groups with flag 1 only show a toast here and start no move screen.
						if (group.getGroupFlag() == 1) {
							Toast.makeText(
									UpdateManagerGroupActivity.this,
									"专属客户经理群不能进行移动操作", Toast.LENGTH_SHORT)
									.show();
							break;
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable("member", member);
						bundle.putSerializable("group",
								group);
						Intent intentcc = new Intent();
						intentcc.putExtras(bundle);
						intentcc.setClass(
								UpdateManagerGroupActivity.this,
								UpdateMoveToActivity.class);
						startActivity(intentcc);
						break;

					// item clicked
					case 2:
						Intent intent = new Intent(
								UpdateManagerGroupActivity.this, FriendInformationActivity.class);
						intent.putExtra("myId", getUserInfo()
								.getUserid());
						intent.putExtra("friendName", member.getRelname());
						intent.putExtra("friendId", member.getGroupuserids());
						intent.putExtra("headImg", member.getHeadimage());
						startActivity(intent);

						break;

					// scrolling started: close the previously opened menu
					case 3:
						// Closes any other open row menu, then records this row's menu as the open
						// one; sliding the same row again does not hide it.
						SlideMenu lastMenu = (SlideMenu) mListView
								.getTag();
						if (lastMenu != null
								&& lastMenu != holderCopy.slide_menu) {
							lastMenu.hideMenu();
						}
						mListView.setTag(holderCopy.slide_menu);
						break;
					default:
						break;

					}

				}
			});
			return convertView;

		}

		class ViewHolder {
			ImageView iv_head;
			TextView tv_name;
			SlideMenu slide_menu;

		}

	}

	/**
	 * 初始化xUtils组件
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	/**
	 * Handles the back button, the title-bar button and the two popup items; findView and
	 * showPopupWindow also register this activity as their click listener.
	 */
	@Override
	@OnClick({ 2131429093, 2131429094 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_group_msg:
			Intent chatIntent = new Intent(UpdateManagerGroupActivity.this,
					ChatGroupManagerMessageActivity.class);
			chatIntent.putExtra("groupId", group.getGroupid());
			chatIntent.putExtra("groupName", group.getGroupName());
			chatIntent.putExtra("groupuserid", group.getGroupuserid());
			chatIntent.putExtra("groupType", group.getGroupType());
			// Chat uses request code 0, so its result can only change the title through the 2222
			// branch.
			startActivityForResult(chatIntent, 0);
			dismissPopupWindow();
			break;
		case R.id.tv_group_information:
			Intent informationIntent = new Intent(
					UpdateManagerGroupActivity.this,
					GroupInformationActivity.class);
			informationIntent.putExtra("groupId", group.getGroupid());
			informationIntent.putExtra("groupName", group.getGroupName());
			informationIntent.putExtra("groupuserid", group.getGroupuserid());
			informationIntent.putExtra("groupType", group.getGroupType());
			startActivityForResult(informationIntent, REQUEST_BACK);
			dismissPopupWindow();
			break;

		case R.id.iv_right:
			// Closes the open row menu and discards any existing popup before building a fresh
			// one, so only one popup exists at a time.
			SlideMenu lastMenu = (SlideMenu) mListView.getTag();
			if (lastMenu != null) {
				lastMenu.hideMenu();
			}
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			showPopupWindow();
			break;
		default:
			break;

		}

	}

	/**
	 * The reference is cleared only when the popup was showing; a hidden popup keeps its reference
	 * until iv_right or onDestroy drops it.
	 */
	private void dismissPopupWindow() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}

	}

	private void showPopupWindow() {

		contentView.findViewById(R.id.tv_group_msg).setOnClickListener(this);
		contentView.findViewById(R.id.tv_group_information)
				.setOnClickListener(this);

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);

		// Drops below iv_right, shifted down by 10 dp converted to pixels for the screen density.
		popupWindow.showAsDropDown(iv_right, 0,
				DensityUtil.dip2px(this, 10));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2222 carries a new group name; only the title changes, while the group field
		// keeps the old name.
		if (resultCode == 2222&&data!=null) {
			String groupName = data.getStringExtra("groupName");
			tv_title.setText(groupName);
		}
		// Request code 1 is REQUEST_BACK and result code 1 is RESULT_BACK, so the information
		// screen can close this one as well.
		if(requestCode == 1&&resultCode == 1){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 接口请求
	private void getServiceData(int what) {
		switch (what) {
		case MAIN:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("groupids",
					String.valueOf(group.getGroupid()));
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			String url = "https://service.example/otos/oto/inter/queryGroupMemberList";
			// The TypeToken gives the generic list type, so the reply is parsed into an ArrayList
			// of GroupMember.
			Type type = new TypeToken<ArrayList<GroupMember>>() {
			}.getType();
			new GetServiceTask<Default>().getServiceDataOther(params, url,
					this, true, Default.class, MAIN, type);
			break;
		case DELETE:
			RequestParams paramsCollect = new RequestParams();
			paramsCollect.addQueryStringParameter("groupids", String.valueOf(group.getGroupid()));
			// The DELETE branch needs currentMember to be set, which happens only in the row's
			// delete case.
			paramsCollect.addQueryStringParameter("groupuserids", String.valueOf(currentMember.getGroupuserids()));
			paramsCollect.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			paramsCollect.addQueryStringParameter("sendId", getUserInfo()
					.getUserid() + "");
			String urlCollect = "https://service.example/otos/oto/inter/deletCloseGroup";
			new GetServiceTask<Default>().getServiceData(paramsCollect,
					urlCollect, this, true, CommonResponse.class, DELETE);
			break;
		}
	}

	@Override
	public void getData() {

	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity, and
	 * its messages update the title on that thread.
	 */
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			tv_title.setText(group.getGroupName());

		}

	};

	/**
	 * Sends the same query as MAIN but under REFRESH and with false where MAIN passes true; the
	 * title updates at once, before any reply arrives.
	 */
	public void refresh(Group group) {
		flag = true;
		this.group = group;
		tv_title.setText(group.getGroupName());
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("groupids",
				String.valueOf(group.getGroupid()));
		params.addQueryStringParameter("bankId", getUserInfo()
				.getBANKDISTINGUISHID());
		String url = "https://service.example/otos/oto/inter/queryGroupMemberList";
		Type type = new TypeToken<ArrayList<GroupMember>>() {
		}.getType();
		new GetServiceTask<Default>().getServiceDataOther(params, url,
				UpdateManagerGroupActivity.this, false, Default.class,
				REFRESH, type);
	}

	@Override
	public void setListener() {

	}

}
