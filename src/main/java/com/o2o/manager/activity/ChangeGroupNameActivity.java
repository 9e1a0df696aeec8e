/*
 * Renames a group. The caller passes the current name and id as "groupName" and "groupId" extras,
 * initDate fills the edit box with the name, and the right title button posts the update. On a
 * success code, the new name goes back to the caller with result code 1 in a "groupName" extra,
 * and the FriendsFragment registered with UIManager, if there is one, is refreshed. The activity
 * finishes on success and on failure.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.fragment.FriendsFragment;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;

/**
 * 更改群名
 * 
 */
public class ChangeGroupNameActivity extends BaseActivity {
	@ViewInject(R.id.iv_left)
	private ImageView mImgLeft;
	@ViewInject(R.id.iv_right)
	private TextView mImgRight;
	@ViewInject(R.id.tv_title)
	private TextView mTcTitle;
	@ViewInject(R.id.edt_group_name)
	private EditText mEdtGroupName;
	private String groupName;// 群名称
	private String groupId;// 群ID

	/**
	 * This method is bound by the xUtils annotation after ViewUtils.inject runs in onCreate; it is
	 * not an override.
	 */
	@OnClick({ R.id.iv_left, R.id.iv_right })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.iv_right:
			gotoNetWork();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_change_group_name);
		ViewUtils.inject(this); // 注入view和事件
		initDate();
	}

	/**
	 * 网络请求
	 */
	private void gotoNetWork() {
		final RequestParams params = new RequestParams();
		// Appending "" turns the numeric user id into a string.
		params.addQueryStringParameter("groupuserid", getUserInfo().getUserid() + "");// 用户id
		params.addQueryStringParameter("groupid", groupId);// 群id
		// The trimmed name is sent without checks, so an empty name goes out as it is.
		params.addQueryStringParameter("groupName", mEdtGroupName.getText().toString().trim());// 群名
		params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());// 银行Id
		GetServiceTask<CommonResponse> task = new GetServiceTask<CommonResponse>();
		String url = "https://www.app.example/otos/oto/inter/updateGroupName";
		// Posts the form with request code 0, with this activity passed as the listener.
		task.getServiceData4Post(params, url, this, true, CommonResponse.class, 0, this);
	}

	@Override
	public void onGetData(Object obj, int what) {
		CommonResponse cResponse = (CommonResponse) obj;
		if (cResponse.getCode() == 1) {
			showCustomToast(cResponse.getMessage());
			Intent intent = new Intent();
			intent.putExtra("groupName", mEdtGroupName.getText().toString().trim());
			// Result code 1 is not RESULT_OK (-1), so the caller must compare against 1 to read
			// the new name.
			setResult(1, intent);
			// The fragment is looked up by name and may not be registered, hence the null check.
			FriendsFragment friendsFragment = (FriendsFragment) UIManager.getInstance().getTargetFragment("FriendsFragment");
			if (friendsFragment != null) {
				friendsFragment.refresh(); // 刷新页面信息
			}
			finish();
		} else {
			showCustomToast(cResponse.getErrorMsg());// 失败
			// A failed rename also closes the screen after showing the error.
			finish();
		}

	}

	/**
	 * 接收返回的信息
	 */
	private void initDate() {
		Intent intent = getIntent();
		groupName = intent.getStringExtra("groupName");
		groupId = intent.getStringExtra("groupId");
		// String concatenation logs "null" when the extra is missing.
		Log.e("---initDate", groupId + "");
		mEdtGroupName.setText(groupName);
	}
}
