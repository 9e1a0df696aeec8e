/*
 * Shows one user's profile, looked up by the "id" extra, and then either opens a chat with that
 * user or sends them a friend request, depending on the "type" extra. onCreate reads the extras
 * and starts the MAIN request. The reply comes back later in onGetData under the same code, which
 * fills the views and wires the button. The ADD request is only sent from that button, so it can
 * only run after the profile has loaded, and its reply is shown as a toast.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.bean.response.UserInviteFriendResponse;
import com.o2o.manager.net.GetServiceTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 加好友 页面
 * 
 */
public class AddContactFriendActivity extends BaseActivity{

	/**
	 * Set up in initBitmapUtils before any reply arrives, so the header always has a placeholder
	 * while loading or after a failed load.
	 */
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_info)
	private TextView tv_info;
	@ViewInject(R.id.iv_header)
	private ImageView iv_header;
	@ViewInject(R.id.btn_add)
	private Button btn_add;
	/**
	 * Request codes passed to GetServiceTask and handed back as `what` in onGetData, which is how
	 * the two replies are told apart.
	 */
	private static final int MAIN=0;
	private static final int ADD=1;
	/**
	 * The profile user's id: sent as userid when loading the profile, as otherid when adding, and
	 * passed to the chat screen as friendId.
	 */
	private String id;
	/**
	 * 1 shows the message button; any other value, including the -1 default when the extra is
	 * missing, shows the add-friend button.
	 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact_friend);
		initBitmapUtils();
		// Injection must happen before initData starts the request, because the reply writes into
		// these injected views.
		ViewUtils.inject(this);
		initData();
	}
	private void initData() {
		type=getIntent().getIntExtra("type", -1);
		id=getIntent().getExtras().getString("id");
		getServiceData(MAIN);
	}
	private void getServiceData(int what) {
		switch (what) {
		case MAIN:
			RequestParams main_params = new RequestParams();
			main_params.addQueryStringParameter("userid",id);
			main_params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			// Makes the MAIN reply arrive as an ArrayList of Person, which onGetData casts back.
			Type mainformateType = new TypeToken<ArrayList<Person>>(){}.getType();
			GetServiceTask<Default> main_task = new GetServiceTask<Default>();
			main_task.getServiceData(main_params,"https://o2o-manager.example/otos/oto/inter/getUserQueryAll",
					this, true, Default.class,MAIN, mainformateType, this);
			break;
		case ADD:
			RequestParams add_params = new RequestParams();
			// The current user goes in friendUserid and the profile user in otherid. This request
			// is a POST with no list type, so the reply arrives as a single
			// UserInviteFriendResponse.
			add_params.addQueryStringParameter("friendUserid",
					String.valueOf(getUserInfo().getUserid()));
			add_params.addQueryStringParameter("otherid",
					id);
			add_params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			GetServiceTask<UserInviteFriendResponse> add_task = new GetServiceTask<UserInviteFriendResponse>();
			add_task.getServiceData4Post(add_params,"https://o2o-manager.example/otos/oto/inter/addFriend", this, true,
					UserInviteFriendResponse.class,ADD,this);
			break;
		default:
			break;
		}
	}
	@Override
	public void onGetData(Object data, int what) {
		switch(what){
		case MAIN:
			List<Person> list_data=(List<Person>) data;
			// Only the first Person is used; the reply is expected to hold at least one.
			final Person person=list_data.get(0);
			tv_area.setText(person.getCity());// 地址
			tv_info.setText(person.getIntroduction());// 信息
			tv_name.setText(person.getRelname());// 名字
			// The head image path is relative, so it is joined to the server host.
			bitmapUtils.display(iv_header, "https://o2o-manager.example" + person.getHeadimage());
			if(type==1){
				btn_add.setText("发消息");
				btn_add.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent msgIntent = new Intent(AddContactFriendActivity.this,
								ChatMessageActivity.class);
						msgIntent.putExtra("friendId", id);//这里是 好友的id
						msgIntent.putExtra("friendName", person.getRelname());
						msgIntent.putExtra("headImg", person.getHeadimage());
						// Brings an existing chat activity to the front instead of stacking a new
						// one.
						msgIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(msgIntent);
					}
				});
			}else{
				btn_add.setText("添加好友");
				btn_add.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getServiceData(ADD);
					}
				});
			}
			break;
		case ADD:
			UserInviteFriendResponse bean=(UserInviteFriendResponse) data;
			int code = bean.getCode();
			// Codes 1, 2, 3 and 6 show the server's message text, and every other code shows its
			// error text. For example, code 6 shows getMessage() and code 4 shows getErrorMsg().
			if(code==1||code==3||code==2||code==6){
				Toast.makeText(getApplicationContext(),
						bean.getMessage(), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(),
						bean.getErrorMsg(), Toast.LENGTH_LONG).show();
			}
			break;
		}
		// The base class handles the reply only after this class has used it.
		super.onGetData(data, what);
	}
	@OnClick({ R.id.iv_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	
}
