/*
 * Lets the user move a group member into another existing group, or into a group created on the
 * spot. findView reads the "group" and "member" extras and requests the candidate groups (MAIN).
 * Tapping a list row whose flag is 0 sends a move request (ADDGROUP). The add-new popup collects a
 * name and sends a create request (NEWGROUP). Every request goes through getServiceData with a
 * request code, and onGetData branches on the same code. On success the resulting Group is passed
 * to UpdateManagerGroupActivity.instance, when that is not null, and this screen finishes.
 */
package com.o2o.manager.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.GroupDetail;
import com.o2o.manager.bean.GroupMember;
import com.o2o.manager.bean.response.GroupDetailReponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;

import java.util.List;

public class UpdateMoveToActivity extends DCMyBaseActivity implements
		onResultListener {
	@ViewInject(R.id.lv_group)
	private ListView lv_group;
	@ViewInject(R.id.tv_add_new)
	private TextView tv_add_new;
	private BitmapUtils bitmapUtils;
	/**
	 * Rows from the MAIN response. They back both MoveToAdapter and the row-click handler, so they
	 * must be set before the adapter is attached.
	 */
	private List<GroupDetail> list_group;
	private Group group;
	private GroupMember member;
	/**
	 * Captured from the tapped row just before the ADDGROUP request. They are read again when the
	 * response arrives, to build the Group handed to the manager screen.
	 */
	private int targetGroupId, targetGroupUserId;
	private String targetGroupName;
	/**
	 * Assigned only inside showPop, so the NEWGROUP branch of getServiceData is valid only after
	 * the popup has been shown.
	 */
	private EditText et_name;

	/**
	 * Request codes passed as `what` to GetServiceTask and echoed back to onGetData. Each code
	 * must be distinct, or responses would land in the wrong branch.
	 */
	protected static final int NEWGROUP = 1;
	protected static final int ADDGROUP = 2;
	private static final int MAIN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_move_to);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListener() {

	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// Both extras are required: every request reads group or member, and getExtras must not
		// return null here.
		group = (Group) bundle.getSerializable("group");
		member = (GroupMember) bundle.getSerializable("member");
		getServiceData(MAIN);
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);

	}

	private void getServiceData(int what) {
		switch (what) {
		case MAIN:
			RequestParams params = new RequestParams();
			// The list request identifies the source group by its user id, the member ids being
			// moved, and the bank id of the logged-in user.
			params.addQueryStringParameter("groupuserid",
					String.valueOf(group.getGroupuserid()));
			params.addQueryStringParameter("groupuserids",
					String.valueOf(member.getGroupuserids()));
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());

			String url = "https://www.service.example/otos/oto/inter/groupGroupInformationInfo";
			new GetServiceTask<GroupDetailReponse>().getServiceData(params,
					url, this, true, GroupDetailReponse.class, MAIN);
			break;
		case NEWGROUP:
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("groupUserid",
					String.valueOf(getUserInfo().getUserid()));
			params2.addQueryStringParameter("groupid",
					String.valueOf(group.getGroupid()));
			// Already checked to be non-empty after trimming by the popup's confirm handler before
			// this branch runs.
			params2.addQueryStringParameter("groupName", String.valueOf(et_name.getText().toString().trim()));
			// The remaining create parameters are fixed values, independent of anything the user
			// enters.
			params2.addQueryStringParameter("groupMaxNum", "300");// 最大
			params2.addQueryStringParameter("groupType", "1");
			params2.addQueryStringParameter("groupArrea", "北京");
			params2.addQueryStringParameter("groupValidation", "1");// 默认验证

			params2.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());

			params2.addQueryStringParameter("groupUserids",
					String.valueOf(member.getGroupuserids()));

			// 成员类型
			params2.addQueryStringParameter("usertype", "2");

			String url2 = "https://www.service.example/otos/oto/inter/customerManagerNotValidated";

			new GetServiceTask<Group>().getServiceData(params2, url2,
					UpdateMoveToActivity.this, true, Group.class, NEWGROUP);

			break;

		case ADDGROUP:
			RequestParams params3 = new RequestParams();
			params3.addQueryStringParameter("groupuserids",
					String.valueOf(member.getGroupuserids()));
			params3.addQueryStringParameter("groupId",
					String.valueOf(group.getGroupid()));
			// targetGroupId was set by the row click that triggered this request. The source group
			// id and member ids come from the intent extras.
			params3.addQueryStringParameter("groupIds",
					String.valueOf(targetGroupId));
			params3.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());

			String url3 = "https://www.service.example/otos/oto/inter/updateMoveMember";

			new GetServiceTask<GroupDetailReponse>().getServiceData(params3,
					url3, UpdateMoveToActivity.this, true,
					GroupDetailReponse.class, ADDGROUP);
			break;

		default:
			break;
		}

	}

	/**
	 * Covers both the back arrow, registered in findView, and tv_add_new, bound through the
	 * annotation.
	 */
	@Override
	@OnClick(R.id.tv_add_new)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_add_new:
			showPop();
			break;
		default:
			break;
		}
	}

	private void showPop() {
		final PopupWindow window = new PopupWindow(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.o2o_move_to_pop,
				null);
		window.setContentView(contentView);

		View tv_cancel = contentView.findViewById(R.id.tv_cancel);
		// Kept in a field so that getServiceData(NEWGROUP) can read the name after the popup
		// closes.
		et_name = (EditText) contentView.findViewById(R.id.et_name);
		View tv_query_manager = contentView
				.findViewById(R.id.tv_query_manager);

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		tv_query_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before validation, so an empty name shows the toast and the
				// user has to reopen the popup.
				window.dismiss();
				if(TextUtils.isEmpty(et_name.getText().toString().trim())){
					Toast.makeText(UpdateMoveToActivity.this, "群名不能为空", Toast.LENGTH_SHORT).show();
				}else {
					getServiceData(NEWGROUP);
				}
			}
		});

		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// A transparent background drawable is set so that, together with setOutsideTouchable,
		// touches outside the popup can dismiss it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		// 设置popwindow弹出窗体可点击
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// tv_add_new serves only as the anchor that supplies a window. The popup is centred on
		// screen with no offset.
		window.showAtLocation(tv_add_new, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			GroupDetailReponse result = (GroupDetailReponse) obj;
			// A code of -1 shows the server's message. In that case list_group stays unset and no
			// adapter or click listener is attached.
			if (result.getCode() == -1) {
				Toast.makeText(getApplicationContext(),
						result.getErrorMsg(), Toast.LENGTH_LONG).show();
			} else {
				list_group = result.getGroupGroupDtil();
				MoveToAdapter mAdapter = new MoveToAdapter();
				lv_group.setAdapter(mAdapter);
				lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only rows with flag 0 react to a tap. Rows with flag 1 are drawn checked
						// by the adapter and are ignored here.
						if (list_group.get(position).getFlag() == 0) {
							targetGroupId = list_group.get(position)
									.getGroupid();
							targetGroupName = list_group.get(position)
									.getGroupName();
							targetGroupUserId = list_group.get(position)
									.getGroupuserid();
							getServiceData(ADDGROUP);
						}
					}
				});
			}
			break;
		case NEWGROUP:
			// This local shadows the group field. Success is judged only by a non-empty group name
			// in the returned Group.
			Group group = (Group) obj;
			if (TextUtils.isEmpty(group.getGroupName())) {
				Toast.makeText(UpdateMoveToActivity.this, "新分组失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UpdateMoveToActivity.this, "新分组成功", Toast.LENGTH_SHORT).show();
				if(UpdateManagerGroupActivity.instance != null){
					UpdateManagerGroupActivity.instance.refresh(group);
				}
				finish();
			}
			break;
		case ADDGROUP:
			GroupDetailReponse result2 = (GroupDetailReponse) obj;
			// Only code 1 counts as success; any other code leaves the screen as it is.
			if (result2.getCode() == 1) {
				Toast.makeText(getApplicationContext(), "群移动成功", Toast.LENGTH_SHORT).show();
				// The move response carries no group, so the Group is rebuilt from the id, name
				// and user id captured at the row click.
				Group newgroup = new Group();
				newgroup.setGroupid(targetGroupId);
				newgroup.setGroupName(targetGroupName);
				newgroup.setGroupuserid(targetGroupUserId);
				if(UpdateManagerGroupActivity.instance != null){
					UpdateManagerGroupActivity.instance.refresh(newgroup);
				}
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int what) {

	}

	/**
	 * Renders list_group as rows, each with a name and a checkbox reflecting the row's flag.
	 * getItem returns the position rather than the row object.
	 */
	private class MoveToAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_group.size();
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
			// A recycled row already carries its ViewHolder as its tag, so only new rows are
			// inflated and looked up.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(UpdateMoveToActivity.this,
						R.layout.o2o_moveto_item, null);
				holder.cb_staus = (CheckBox) convertView
						.findViewById(R.id.cb_staus);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			}
			GroupDetail groupDetail = list_group.get(position);
			holder.tv_name.setText(groupDetail.getGroupName());
			// A flag of 1 checks the box and any other value unchecks it. Both branches are needed
			// because recycled rows keep their previous state.
			if (groupDetail.getFlag() == 1) {
				holder.cb_staus.setChecked(true);
			} else {
				holder.cb_staus.setChecked(false);
			}
			return convertView;
		}

		class ViewHolder {
			CheckBox cb_staus;
			TextView tv_name;
		}
	}
}
