/*
 * Shows the groups a member can be moved to, and moves the member into a chosen group or into a
 * newly created one. On creation it reads the current group and member from the arguments and
 * requests the group list (MAIN), which fills a list whose checkboxes mark groups with flag 1.
 * Tapping a row with flag 0 saves that group as the target and sends a move request (ADDGROUP).
 * The add-new text opens a popup whose confirmed name sends a create request (NEWGROUP). Each
 * response comes back to onGetData with its request code, and a successful move or creation passes
 * a Group to ManagerGroupFragment.refresh and then goes back.
 */
package com.o2o.manager.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;

import java.util.List;

public class MoveToFragment extends BaseFragment {
	@ViewInject(R.id.lv_group)
	private ListView lv_group;
	@ViewInject(R.id.tv_add_new)
	private TextView tv_add_new;

	/**
	 * Request codes passed to GetServiceTask as the last argument and handed back to onGetData,
	 * where they choose which response branch runs.
	 */
	private static final int MAIN = 0;
	protected static final int NEWGROUP = 1;
	protected static final int ADDGROUP = 2;

	/**
	 * Kept so the popup can be shown centred over this screen.
	 */
	private View view;
	/**
	 * Filled by the MAIN response; the adapter and the row click listener both index into it by
	 * position.
	 */
	private List<GroupDetail> list_group;

	/**
	 * Both come from the arguments in init, and every request reads them, so init must run before
	 * any request is sent.
	 */
	private Group group;
	private GroupMember member;
	/**
	 * Assigned only when the popup is shown; the NEWGROUP request reads it, so that request is
	 * only sent from the popup's confirm button.
	 */
	private EditText et_name;
	/**
	 * Saved on a row tap, because the ADDGROUP response carries no group data and these values are
	 * needed to build the Group passed to refresh.
	 */
	private String targetGroupName;
	private int targetGroupId;
	private int targetGroupUserId;

	@Override
	public void rightClick() {
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 47;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.o2o_move_to, null);
		ViewUtils.inject(this, view); // 注入view和事件

		init();

		return view;
	}

	private void init() {

		Bundle bundle = getArguments();
		// The bundle must hold both keys; every later request dereferences these objects.
		group = (Group) bundle.getSerializable("group");
		member = (GroupMember) bundle.getSerializable("member");

		getServiceData(MAIN);

	}

	private void getServiceData(int what) {
		String url;
		RequestParams params;

		switch (what) {
		case MAIN:
			params = new RequestParams();
			params.addQueryStringParameter("groupuserid", String.valueOf(group.getGroupuserid()));
			params.addQueryStringParameter("groupuserids", String.valueOf(member.getGroupuserids()));
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			
			url = "https://service.example/otos/oto/inter/groupGroupInformationInfo";
			new GetServiceTask<GroupDetailReponse>().getServiceData(params,
					url, this, true, GroupDetailReponse.class, MAIN);
			break;
		case NEWGROUP:
			params = new RequestParams();
			params.addQueryStringParameter("groupUserid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("groupid", String.valueOf(group.getGroupid()));
			// Trimmed the same way as the popup's empty check, so a name made only of spaces is
			// never sent.
			params.addQueryStringParameter("groupName", String.valueOf(et_name.getText().toString().trim()));
			params.addQueryStringParameter("groupMaxNum", "300");
			params.addQueryStringParameter("groupType", "1");
			params.addQueryStringParameter("groupArrea", "北京");
			params.addQueryStringParameter("groupValidation", "1");
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("groupUserids", String.valueOf(member.getGroupuserids()));
			params.addQueryStringParameter("usertype", "2");
			url = "https://service.example/otos/oto/inter/customerManagerNotValidated";
			// The response is parsed straight into a Group; success is judged later by whether its
			// name is non-empty.
			new GetServiceTask<Group>().getServiceData(params,
					url, this, true, Group.class, NEWGROUP);
			break;
		case ADDGROUP:
			params = new RequestParams();
			params.addQueryStringParameter("groupuserids", String.valueOf(member.getGroupuserids()));
			params.addQueryStringParameter("groupId", String.valueOf(group.getGroupid()));
			// targetGroupId was set by the row click just before this request was sent.
			params.addQueryStringParameter("groupIds", String.valueOf(targetGroupId));
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			
			url = "https://service.example/otos/oto/inter/updateMoveMember";
			new GetServiceTask<GroupDetailReponse>().getServiceData(params,
					url, this, true, GroupDetailReponse.class, ADDGROUP);
			break;
		}

	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			GroupDetailReponse result = (GroupDetailReponse) obj;
			// A code of -1 shows the server's message and leaves the list empty; any other code is
			// treated as success and fills the list.
			if (result.getCode() == -1) {
				Toast.makeText(getContext().getApplicationContext(),
						result.getErrorMsg(), Toast.LENGTH_LONG).show();
			} else {
				list_group = result.getGroupGroupDtil();
				MoveToAdapter mAdapter = new MoveToAdapter();
				lv_group.setAdapter(mAdapter);
				
				// The listener is attached only after list_group is filled, so a tap can always
				// read the row it hits.
				lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// only groups the member is not already in can be chosen
						if(list_group.get(position).getFlag() == 0){

							// The three fields are stored before the request, because the ADDGROUP
							// branch of onGetData reads them when the response arrives.
							targetGroupId = list_group.get(position).getGroupid();
							targetGroupName = list_group.get(position).getGroupName();
							targetGroupUserId = list_group.get(position).getGroupuserid();
							getServiceData(ADDGROUP);
						}
					}
					
				});
			}
			break;
		case NEWGROUP:
			// This local variable hides the field, so the member's current group is left
			// unchanged.
			Group group = (Group)obj;
			if(TextUtils.isEmpty(group.getGroupName())){
				Toast.makeText(getContext(),"新分组失败",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getContext(),"新分组成功",Toast.LENGTH_SHORT).show();
				// The group list screen is found by name and refreshed with the new group before
				// this screen is popped.
				ManagerGroupFragment targetFragment = (ManagerGroupFragment) UIManager
						.getInstance().getTargetFragment("ManagerGroupFragment");
				targetFragment.refresh(group);
				UIManager.getInstance().goBack();

			}
				
			
			break;
		case ADDGROUP:
			GroupDetailReponse result2 = (GroupDetailReponse) obj;
			// Only a code of 1 counts as success; any other code gives no message and the screen
			// stays open.
			if (result2.getCode() == 1) {
				Toast.makeText(getContext().getApplicationContext(),
						"群移动成功", Toast.LENGTH_SHORT).show();
			
				ManagerGroupFragment targetFragment = (ManagerGroupFragment) UIManager
						.getInstance().getTargetFragment("ManagerGroupFragment");
				// Built from the saved target fields rather than from the response.
				Group newgroup = new Group();
				newgroup.setGroupid(targetGroupId);
				newgroup.setGroupName(targetGroupName);
				newgroup.setGroupuserid(targetGroupUserId);
				targetFragment.refresh(newgroup);
				UIManager.getInstance().goBack();
			}
			break;
		}

		// Runs after every branch, including error results.
		super.onGetData(obj, what);
	}

	@OnClick(R.id.tv_add_new)
	public void onClick(View v) {
		showPop();
	}

	private void showPop() {
		// A fresh popup is built on each click, so et_name always points at the field that is
		// currently showing.
		final PopupWindow window = new PopupWindow(getContext());
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.o2o_move_to_pop, null);
		window.setContentView(contentView);

		View tv_cancel = contentView.findViewById(R.id.tv_cancel);
		et_name = (EditText) contentView.findViewById(R.id.et_name);
		View tv_query_manager = contentView.findViewById(R.id.tv_query_manager);

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		tv_query_manager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes before validation, so after the empty-name toast the user must
				// open it again.
				window.dismiss();
				if(TextUtils.isEmpty(et_name.getText().toString().trim())){
					Toast.makeText(getContext(), "群名不能为空", Toast.LENGTH_SHORT).show();
				}else{
					getServiceData(NEWGROUP);
				}
			
			}
		});

		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);

		// A non-null background together with outside-touchable lets a tap outside the popup close
		// it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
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
		public View getView(int position, View view, ViewGroup container) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag instead of looking the views up
			// again.
			if(view!=null){
				holder = (ViewHolder) view.getTag();
			}else {
				holder = new ViewHolder();
				view = View.inflate(getContext(), R.layout.o2o_moveto_item, null);
				holder.cb_staus = (CheckBox) view.findViewById(R.id.cb_staus);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(holder);
			}
			GroupDetail groupDetail = list_group.get(position);
			
			holder.tv_name.setText(groupDetail.getGroupName());
			// Set in both cases, because a recycled row would otherwise keep the checkbox state of
			// the group it showed before; checked rows are the ones the click listener ignores.
			if(groupDetail.getFlag() == 1){
				holder.cb_staus.setChecked(true);
			}else{
				holder.cb_staus.setChecked(false);
			}
			
			return view;
		}

		class ViewHolder {
			CheckBox cb_staus;
			TextView tv_name;
		}

	}

}
