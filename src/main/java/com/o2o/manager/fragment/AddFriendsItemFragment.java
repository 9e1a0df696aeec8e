/*
 * Profile card for one Person taken from the "personitem" argument, showing their head image,
 * city, introduction and real name. The add button posts an addFriend request with the current
 * user's id as friendUserid, the shown person's id as otherid and the current user's bank id. The
 * reply comes back in onGetData as UserInviteFriendResponse and is handled by its code. Code 1
 * turns the button into a gray, unclickable "sent" state, codes 2, 3 and 6 show the server
 * message, and any other code shows the error message.
 */
package com.o2o.manager.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.UserInviteFriendResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;

public class AddFriendsItemFragment extends BaseFragment {

	@ViewInject(R.id.iv_header)
	ImageView iv_header;

	@ViewInject(R.id.tv_name)
	TextView tv_name;

	@ViewInject(R.id.tv_info)
	TextView tv_info;
	
	@ViewInject(R.id.btn_add)
	Button btn_add;
	
	@ViewInject(R.id.tv_area)
	TextView tv_area;
	

	/**
	 * Set in init from the arguments and read again when the add button is pressed.
	 */
	private Person person;

	private BitmapUtils bitmapUtils;
	
	@Override
	public void rightClick() {

	}
	
	@OnClick({ R.id.btn_add })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			RequestParams params = new RequestParams();
			// friendUserid carries the logged-in user's own id, and the shown person's id goes in
			// otherid.
			params.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("otherid", String.valueOf(person.getUserid()));
			//银行id
			params.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			// No request code is passed with this request, and onGetData ignores the what value,
			// treating every reply as an add-friend result.
			new GetServiceTask<UserInviteFriendResponse>().getServiceData(params, "https://www.service-host.example/otos/oto/inter/addFriend",this, true,UserInviteFriendResponse.class);
			break;
		}
	}
	
	/**
	 * 邀请好友
	 */
	@Override
	public void onGetData(Object obj, int what) {
		
		UserInviteFriendResponse result = (UserInviteFriendResponse) obj;
		// Codes 2, 3 and 6 share one branch that shows getMessage, while unlisted codes fall to
		// default and show getErrorMsg instead.
		switch (result.getCode()) {
		case 3:
		case 2:
		case 6:
			// 弹框message：邀请好友
			Toast.makeText(getContext().getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
			break;
		case 1:
			// 邀请发送成功
			btn_add.setText("邀请已经发送");
			// Making the button unclickable stops further invites from this screen after a
			// successful send; its look changes to match.
			btn_add.setClickable(false);
			btn_add.setBackgroundResource(R.drawable.btn_long_gray);
			btn_add.setTextColor(Color.BLACK);
			break;
		default:
			Toast.makeText(getContext().getApplicationContext(), result.getErrorMsg(), Toast.LENGTH_LONG).show();
			break;
		}
		super.onGetData(obj, what);
	}


	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 64;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 1 加载布局
		View view = inflater.inflate(R.layout.o2o_add_friends_item, null);
		// 2 注入view和事件
		ViewUtils.inject(this, view);
		// bitmapUtils must exist before init, which uses it at once to load the head image.
		initBitmapUtils();
		init();
		return view;
	}

	private void init() {
		// Cast from the arguments without a check, so the caller must put a Person under
		// "personitem".
		person = (Person) getArguments().get("personitem");
		// The image URL is the service host joined to the person's headimage path, with the
		// default head image used while loading and on failure.
		bitmapUtils.display(iv_header, "https://www.service-host.example" + person.getHeadimage());
		tv_area.setText(person.getCity());
		tv_info.setText(person.getIntroduction());
		tv_name.setText(person.getRelname());
	}
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
}
