/*
 * Shows the members of one group in a list and lets a manager delete, move or view each member
 * from a per-row SlideMenu. Member data is fetched through GetServiceTask, and the result comes
 * back to onGetData under the request code MAIN, DELETE or REFRESH. Each load drops the signed-in
 * user's own entry before a new ManagerGroupAdapter is built over list_member. The list view's tag
 * holds the SlideMenu opened last, so touching the list or pressing another row closes it.
 * refresh() sets flag, so the next init() reuses the already loaded list and adapter instead of
 * reading the "group" argument and requesting again.
 */
package com.o2o.manager.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatGroupManagerMessageActivity;
import com.o2o.manager.activity.FriendInformationActivity;
import com.o2o.manager.activity.GroupInformationActivity;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.GroupMember;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.view.TitleManager;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.view.custom.SlideMenu;
import com.o2o.manager.view.custom.SlideMenu.OnSlideListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**群管理界面
 * 
 */
public class ManagerGroupFragment extends BaseFragment {

	@ViewInject(R.id.lv_group)
	private ListView mListView;

	@ViewInject(R.id.tv_group_msg)
	private TextView mTvChatGroup; 
	
	@ViewInject(R.id.tv_group_information)
	private TextView mTvGroupInformation;
	
	private List<GroupMember> list_member;
	private ManagerGroupAdapter mAdapter;
	private BitmapUtils bitmapUtils;
	private PopupWindow popupWindow;
	private View contentView;
	public  static final int RESULT_BACK=0x0001;
	/**
	 * Has the same value as RESULT_BACK; the group information screen is started with this code,
	 * and only that pairing makes the fragment go back.
	 */
	private static final int REQUEST_BACK = 0x0001;
	
	private Group group;
	/**
	 * Set when a row's delete action is chosen, and read both when the DELETE request is built and
	 * when its result removes the member locally.
	 */
	private GroupMember currentMember;
	
	/**
	 * Request codes passed to GetServiceTask and handed back to onGetData. MAIN is also used as
	 * the request code for the group message activity.
	 */
	private static final int MAIN = 0x0;
	private static final int DELETE = 0x1;
	private static final int REFRESH = 0x2;
	
	
	//由refresh()置位，init()时复用已加载的成员列表
	boolean flag = false;
	


	@OnClick(value={R.id.tv_group_msg,R.id.tv_group_information})
	public void OnClick(View v) {
		// Both entries send the same four group extras and then close the popup, so it is not left
		// showing when the new activity returns.
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_group_msg:// 群消息
			intent = new Intent(getContext(), ChatGroupManagerMessageActivity.class);
			intent.putExtra("groupId", group.getGroupid());
			intent.putExtra("groupName", group.getGroupName());
			intent.putExtra("groupuserid", group.getGroupuserid());
			intent.putExtra("groupType", group.getGroupType());
			startActivityForResult(intent, MAIN);
			dismissPopupWindow();
			break;
		case R.id.tv_group_information://群信息
			intent = new Intent(getContext(), GroupInformationActivity.class);
			intent.putExtra("groupId", group.getGroupid());
			intent.putExtra("groupName", group.getGroupName());
			intent.putExtra("groupuserid", group.getGroupuserid());
			intent.putExtra("groupType", group.getGroupType());
			startActivityForResult(intent, REQUEST_BACK);
			dismissPopupWindow();
			break;

		default:
			break;
		}
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A result code of 2222 that carries data supplies a new group name, which replaces the
		// title bar text.
		if(resultCode == 2222 &&data!=null){
			String groupName = data.getStringExtra("groupName");
			TitleManager.getInstance().setTitleText(groupName);
		}
		if(requestCode == REQUEST_BACK && resultCode == RESULT_BACK){
			UIManager.getInstance().goBack();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	

	@Override
	public void rightClick() {
		// 关闭之前打开slide_menu
		SlideMenu lastMenu = (SlideMenu) mListView.getTag();
		if (lastMenu != null) {
			lastMenu.hideMenu();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		// 显示群信息
		showPopupWindow();
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	// 显示群信息PopupWindow
	private void showPopupWindow() {
		View view = TitleManager.getInstance().getRightView();
		// Measuring with 0 (MeasureSpec.UNSPECIFIED) gives the natural size of both views, which
		// the popup size and position below depend on.
		contentView.measure(0, 0);
		view.measure(0, 0);
		popupWindow = new PopupWindow();
		popupWindow.setContentView(contentView);
		popupWindow = new PopupWindow(contentView,
				contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
		int[] location = new int[2];
		view.getLocationInWindow(location);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);

		int px = DensityUtil.dip2px(getActivity().getApplicationContext(), 10);
		// The x offset lines up the popup's right edge with the title button's right edge. For
		// example, a button at x=900 with width 100 and content width 300 gives x=700, so the
		// popup spans 700 to 1000. The y offset places the popup 10 dp below the title bar.
		popupWindow
				.showAtLocation(
						view,
						Gravity.LEFT | Gravity.TOP,
						location[0] - contentView.getMeasuredWidth()
								+ view.getMeasuredWidth(), TitleManager
								.getInstance().getTitleHeight() + px);
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(500);
		// Scales from half size around the content's top-right corner (pivot 1, 0), so the popup
		// appears to grow out of the title button while it fades in.
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		sa.setDuration(500);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(sa);
		set.addAnimation(aa);
		contentView.startAnimation(set);
	}

	/**
	 * Clears the field only when the popup is showing; a popup that was created but is no longer
	 * showing stays referenced until rightClick replaces it.
	 */
	private void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public int getSimpleId() {

		return 46;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The popup content is inflated once here and injected separately, so its two TextViews
		// are bound to the OnClick handler above.
		View view = inflater.inflate(R.layout.o2o_manager_group, null);
		this.contentView = View.inflate(getActivity(),R.layout.sms_pop, null);
		ViewUtils.inject(this, view);
		ViewUtils.inject(this, contentView);
		initBitmapUtils();
		init();
		return view;
	}

	private void init() {
		// The first creation loads members from the server. After refresh(), the list and adapter
		// it built are reattached and the flag is reset.
		if(!flag){
			this.group = (Group) getArguments().get("group");
			getServiceData(MAIN);
		}else{
			// The adapter is attached only when there is at least one member and the first member
			// has a group name; otherwise the list stays empty.
			if(list_member.size() > 0 && list_member.get(0).getGroupName()  != null){
				if(mAdapter != null) {
					mListView.setAdapter(mAdapter);
					mListView.setOnTouchListener(new OnTouchListener() {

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
		
		// The title is set now and again 100 ms later by handle. Because handle reads the group
		// field at that moment, it shows the group current at that time.
		TitleManager.getInstance().setTitleText(group.getGroupName());
		handle.sendEmptyMessageDelayed(0, 100);
		
		
	}
	
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			TitleManager.getInstance().setTitleText(group.getGroupName());
		}
		
	};
	

	
	
	@Override
	public void onDestroy() {
		// Dismisses a popup still on screen, so it does not outlive the fragment.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onDestroy();
	}

	//从服务器获取数据
	private void getServiceData(int what){
		switch (what) {
		//获取群成员
		case MAIN:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("groupids",group.getGroupid()+"");
			params.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			String url = "https://www.bank-portal.example/otos/oto/inter/queryGroupMemberList";
			Type type = new TypeToken<ArrayList<GroupMember>>(){}.getType();
			GetServiceTask<List<GroupMember>> serviceTask =new GetServiceTask<List<GroupMember>>();
			// The list is parsed with the TypeToken type. refresh() sends the same query with the
			// boolean set to false and under REFRESH.
			serviceTask.getServiceDataOther(params, url, this, true,Default.class, MAIN,type);	
			break;
			//删除群成员
		case DELETE:
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("groupids", group.getGroupid()+"");
			// The DELETE request is built from currentMember, which the row's slide listener sets
			// before it shows the confirmation dialog.
			params2.addQueryStringParameter("groupuserids", currentMember.getGroupuserids()+"");
			params2.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			params2.addQueryStringParameter("sendId",getUserInfo().getUserid()+"");
			String url2 = "https://www.bank-portal.example/otos/oto/inter/deletCloseGroup";
			GetServiceTask<CommonResponse> serviceTask2 = new GetServiceTask<CommonResponse>();
			serviceTask2.getServiceData(params2, url2, this, true, CommonResponse.class, DELETE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			list_member = (List<GroupMember>) obj;
			GroupMember removeDefalut = null;
			
			// The loop keeps the last member whose groupuserids equals the user id, so at most one
			// entry is removed even if several match.
			for(GroupMember member  : list_member){
				if(member.getGroupuserids() == getUserInfo().getUserid()){
					removeDefalut = member;
				}
			}
			if(removeDefalut != null){
				list_member.remove(removeDefalut);
			}
			mAdapter = new ManagerGroupAdapter();
			
			
			// The touch listener returns false, so the list still scrolls and handles taps after
			// closing the last opened row menu.
			if(list_member.size() > 0 && list_member.get(0).getGroupName()  != null){
				
				mListView.setAdapter(mAdapter);
				mListView.setOnTouchListener(new OnTouchListener() {
					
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
			// Only code 1 counts as success; the member is then removed from the local list and
			// the rows are redrawn without another query.
			if(result.getCode() == 1){
				list_member.remove(currentMember);
				SlideMenu lastMenu = (SlideMenu) mListView.getTag();
				if (lastMenu != null) {
					lastMenu.hideMenu();
				}
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getContext().getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getContext().getApplicationContext(), "删除失败", Toast.LENGTH_LONG).show();
			}
			break;
		case REFRESH:
			list_member = (List<GroupMember>) obj;
			GroupMember removeDefalutMember = null;
			
			for(GroupMember member  : list_member){
				if(member.getGroupuserids() == getUserInfo().getUserid()){
					removeDefalutMember = member;
				}
			}
			if(removeDefalutMember != null){
				list_member.remove(removeDefalutMember);
			}
			mAdapter = new ManagerGroupAdapter();
			// The old adapter is detached first, so an empty result or one without a group name
			// leaves the list blank instead of showing stale rows.
			mListView.setAdapter(null);
			
			
			if(list_member.size() > 0 && list_member.get(0).getGroupName()  != null){
				
				mListView.setAdapter(mAdapter);
				mListView.setOnTouchListener(new OnTouchListener() {
					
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
		default:
			break;
		}
		super.onGetData(obj, what);
	}


	/**
	 * 刷新群列表
	 */
	public void refresh(Group group){
		// Makes the next init() reuse the list loaded here instead of reading the fragment
		// arguments again.
		flag = true;
		this.group = group;
		
		TitleManager.getInstance().setTitleText(group.getGroupName());
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("groupids",group.getGroupid()+"");
		params.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
		String url = "https://www.bank-portal.example/otos/oto/inter/queryGroupMemberList";
		Type type = new TypeToken<ArrayList<GroupMember>>(){}.getType();
		GetServiceTask<List<GroupMember>> serviceTask =new GetServiceTask<List<GroupMember>>();
		serviceTask.getServiceDataOther(params, url, this, false,Default.class, REFRESH,type);	
	}
	
	private class ManagerGroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Reads list_member directly, so the count follows any removal made before
			// notifyDataSetChanged.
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
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.o2o_manager_group_item, null);
				holder.slide_menu = (SlideMenu) convertView
						.findViewById(R.id.slide_menu);
				// The name and avatar views are found inside the SlideMenu's first child.
				holder.tv_name = (TextView) holder.slide_menu.getChildAt(0)
						.findViewById(R.id.tv_name);
				holder.iv_head = (ImageView) holder.slide_menu.getChildAt(0)
						.findViewById(R.id.iv_header);

				convertView.setTag(holder);
			}

			final GroupMember member = list_member.get(position);

			
			// Groups whose flag is 1 get binding false. The same flag also blocks the move action
			// below.
			holder.slide_menu.setBinding(group.getGroupFlag() != 1);
			
			holder.tv_name.setText(member.getRelname());
			// The avatar path from the member is appended to the server host.
			bitmapUtils.display(holder.iv_head,
					"https://www.bank-portal.example" + member.getHeadimage());

			final ViewHolder viewHolder = holder;
			holder.slide_menu.setOnSlideListener(new OnSlideListener() {
				@Override
				public void onSlide(View view, int status) {
					// Status 0 asks to delete, 1 moves the member, 2 opens the member's profile,
					// and 3 is the press that records which row menu is open.
					switch (status) {
					case 0:
						//确认后删除群成员
						currentMember = member;
						showAlertDialog(null, "是否确认将好友从该组中删除，并解除双方的签约关系！", "确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								getServiceData(DELETE);
							}
						}, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						break;
					case 1:
						//调去群成员转移界面
						if(ManagerGroupFragment.this.group.getGroupFlag() == 1){
							Toast.makeText(getContext(),"专属客户经理群不能进行移动操作",Toast.LENGTH_SHORT).show();
						}else{
							Bundle bundle = new Bundle();
							bundle.putSerializable("member", member);
							bundle.putSerializable("group", group);
							UIManager.getInstance().changeFragment(MoveToFragment.class, true, bundle);
						}
						break;
					case 2:
						//查看好友资料
						Intent intent = new Intent(getContext(),FriendInformationActivity.class);
						intent.putExtra("myId", getUserInfo().getUserid());
						intent.putExtra("friendName", member.getRelname());
						intent.putExtra("friendId", member.getGroupuserids());
						intent.putExtra("headImg", member.getHeadimage());
						startActivity(intent);

						break;
					case 3:
						// 按下时获取SlideMenu对象，关闭上一次打开的SlideMenu
						SlideMenu lastMenu = (SlideMenu) mListView.getTag();
						// Hides a different menu that was opened before, then stores this row's
						// menu in the list tag for later closing.
						if (lastMenu != null && lastMenu != viewHolder.slide_menu) {
							lastMenu.hideMenu();
						}
						mListView.setTag(viewHolder.slide_menu);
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
	 * Loading and failed loads both show the default head image.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	
}
