/*
 * Lists the customer managers of one outlet, passed in as a MapResponse under "nearnet". Network
 * requests go through GetServiceTask with a request code (MAIN, ISFRIEND, ADDFRIEND), and each
 * response returns to onGetData under the same code. Tapping a manager's consult icon stores that
 * manager in currentOne and sends an add-friend request; accepted result codes open
 * ChatMessageActivity, and other codes show the server's error message. The ISFRIEND path opens
 * the chat when the flag is set and otherwise shows a popup that can send the add-friend request.
 * Pull-to-refresh repeats the list request.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatMessageActivity;
import com.o2o.manager.bean.response.BranchBankManager;
import com.o2o.manager.bean.response.BranchBankReponse;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.MapResponse;
import com.o2o.manager.bean.response.UserInviteFriendResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.TitleManager;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.view.custom.RefreshListView;

import java.util.List;

/**
 * 网点客户经理列表
 *
 */
public class BranchBankFragment extends BaseFragment implements RefreshListView.OnRefreshListener {
	
	
	/**
	 * Request codes: each is passed to GetServiceTask and comes back as "what" in onGetData to
	 * pick the response handler.
	 */
	protected static final int ADDFRIEND = 2;
	private static final int ISFRIEND = 1;//判断是否是好友
	private static final int MAIN = 0;
	private List<BranchBankManager> managerList;
	@ViewInject(R.id.lv_branch_bank)
	private RefreshListView lv_branch_bank;
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.rl_tip)
	private RelativeLayout rl_tip;
	/**
	 * Must be set before an ISFRIEND or ADDFRIEND request, because their responses read it to open
	 * the chat.
	 */
	private BranchBankManager currentOne;//当前选择的客户经理
	/**
	 * Kept as the anchor view for showPop.
	 */
	private View view;
	private MapResponse data;
	private MyAdapter mAdapter;

	@Override
	public void rightClick() {

	}


	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 30;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requires the arguments to hold a MapResponse under "nearnet"; it is read before any view
		// exists.
		data = (MapResponse) getArguments().getSerializable("nearnet");
		// Strips a fixed bank-name prefix from the outlet name so the title shows only the branch
		// part.
		TitleManager.getInstance().setTitleText(data.getOutletsName().replace("中国建设银行股份有限公司", ""));
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.o2o_branch_bank, null);
		ViewUtils.inject(this, view);
		initBitmapUtils();
		init();
		return view;
	}

	private void init() {
		// With a count of 0 only the tip is shown and no request is made, so the list never
		// receives an adapter.
		if (data.getCount()==0) {
			rl_tip.setVisibility(View.VISIBLE);
		}else {
			rl_tip.setVisibility(View.GONE);
			getServiceData(MAIN);
		}
	}
	
	/**
	 * Checks for each digit 1-5 anywhere in the string and appends its label in fixed order,
	 * ignoring input order and repeats. For example, "3,1" gives " 贵金属  基金". Other characters are
	 * ignored, and null or empty input gives "".
	 */
	public String parseExpertise(String expertise){
		String result="";
		if (TextUtils.isEmpty(expertise)) {
			return result;
		}
		StringBuffer buffer=new StringBuffer();
		if (expertise.contains("1")) {
			buffer.append(" 贵金属 ");
		}
		if (expertise.contains("2")) {
			buffer.append(" 理财规划");
		}
		if (expertise.contains("3")) {
			buffer.append(" 基金");
		}
		if (expertise.contains("4")) {
			buffer.append(" 保险");
		}
		if (expertise.contains("5")) {
			buffer.append(" 外汇");
		}
		result = buffer.toString();
		return result;
	}

	/**
	 * ISFRIEND and ADDFRIEND send identical parameters: the signed-in user's id as friendUserid,
	 * currentOne's id as otherid, and the user's bank id.
	 */
	private void getServiceData(int what) {
		switch (what) {
		case MAIN:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("mechNum",data.getMechNum());
			GetServiceTask<BranchBankReponse> task = new GetServiceTask<BranchBankReponse>();
			task.getServiceData(params, "https://www.server.example/otos/Outlets/queryManaByOl", this, true,
					BranchBankReponse.class, MAIN);
			break;
		case ISFRIEND:
			RequestParams iparams = new RequestParams();
			iparams.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			iparams.addQueryStringParameter("otherid", String.valueOf(currentOne.getUserid()));
			iparams.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			GetServiceTask<CommonResponse> itask = new GetServiceTask<CommonResponse>();
			itask.getServiceData(iparams, "https://www.server.example/otos/oto/inter/determineWhetherFriends", this, true, CommonResponse.class,ISFRIEND);
			break;
		case ADDFRIEND:
			RequestParams cparams = new RequestParams();
			cparams.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			cparams.addQueryStringParameter("otherid", String.valueOf(currentOne.getUserid()));
			cparams.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			GetServiceTask<UserInviteFriendResponse> ctask = new GetServiceTask<UserInviteFriendResponse>();
			ctask.getServiceData(cparams, "https://www.server.example/otos/oto/inter/AddBuddyNeedVerify", this, true, UserInviteFriendResponse.class,ADDFRIEND);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			BranchBankReponse result = (BranchBankReponse) obj;
			// A new adapter is attached on every successful load or refresh. If the list is null,
			// the previous adapter stays in place.
			managerList = result.getManagerList();
			if (managerList != null) {
				mAdapter = new MyAdapter();
				lv_branch_bank.setAdapter(mAdapter);
				// The refresh listener is attached only after a non-null list arrives, so
				// pull-to-refresh does nothing before that.
				lv_branch_bank.setOnRefreshListener(this);
			}
			// Runs whatever the result, so the refresh header always stops after a MAIN response.
			lv_branch_bank.hideHeaderView();
			break;
		case ISFRIEND:
			CommonResponse result2 = (CommonResponse) obj;
			boolean flag2 = result2.isFlag();
			if (flag2) {
				Intent intent = new Intent(getContext(), ChatMessageActivity.class);
				intent.putExtra("friendId", currentOne.getUserid());
				intent.putExtra("friendName", currentOne.getRelname()) ;
				startActivity(intent);
			}else {
				showPop();
			}
			break;
		case ADDFRIEND:
			UserInviteFriendResponse result3 = (UserInviteFriendResponse) obj;
			int code = result3.getCode();
			// Codes 1, 2, 3 and 6 all lead straight into the chat; any other code shows the
			// server's error message.
			if (code==1||code==3||code==2||code==6) {
				Intent intent = new Intent(getContext(), ChatMessageActivity.class);
				intent.putExtra("friendId", currentOne.getUserid());
				intent.putExtra("friendName", currentOne.getRelname()) ;
				startActivity(intent);
			}else {
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(getContext().getApplicationContext(), result3.getErrorMsg(), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		super.onGetData(obj, what);
	}

	private void showPop() {
		// Builds a new popup on each call; currentOne is already set when it appears, so
		// confirming sends ADDFRIEND for that manager.
		final PopupWindow window = new PopupWindow(getContext());
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.o2o_query_manager_pop, null);
		window.setContentView(contentView);
		View tv_cancel = contentView.findViewById(R.id.tv_cancel);
		View tv_query_manager = contentView.findViewById(R.id.tv_query_manager);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		tv_query_manager.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
				getServiceData(ADDFRIEND);
			}
		});

		// Sized to the full window dimensions held in GlobalParams, and centred on the fragment's
		// root view.
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// A background drawable, here fully transparent, is set alongside outside-touchable so
		// that taps outside the content dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
		
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	@Override
	public void onFailure(int what) {
		if (what == MAIN) {
			lv_branch_bank.hideHeaderView();
		}
	}

	@Override
	public void onDownPullRefresh() {
		getServiceData(MAIN);
	}


	@Override
	public void onLoadMoring() {
		// There is no paging, so the footer is hidden as soon as it appears.
		lv_branch_bank.hideFooterView();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Safe to dereference here because this adapter is only created after managerList is
			// checked for null.
			return managerList.size();
		}

		@Override
		public Object getItem(int position) {
			return managerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.o2o_branch_bank_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_skill = (TextView) convertView.findViewById(R.id.tv_skill);
				holder.iv_consult = (ImageView) convertView.findViewById(R.id.iv_consult);
				holder.iv_head_branch = (ImageView) convertView.findViewById(R.id.iv_head_branch);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BranchBankManager branchBankManager = managerList.get(position);
			 holder.tv_name.setText(branchBankManager.getRelname());
			 holder.tv_skill.setText(parseExpertise(branchBankManager.getExpertise()));
			 // The head image is a relative path appended to a fixed server base, with the default
			 // head image shown while loading or on failure.
			 bitmapUtils.display(holder.iv_head_branch, "https://www.server.example"+branchBankManager.getHeadimage());
			 //点击聊天按钮
			 holder.iv_consult.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stored before the request because the ADDFRIEND handler reads currentOne,
					// not the tapped row.
					currentOne = branchBankManager;
					getServiceData(ADDFRIEND);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_skill;
			ImageView iv_consult;
			ImageView iv_head_branch;
		}

	}

}
