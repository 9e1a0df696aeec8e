/*
 * Drives a screen with a red-packet entry and an egg-break entry, plus a badge showing the stored
 * egg-break count. Tapping either entry packs the user id into an entity and sends it through
 * GetEncryptServiceTask to one of two endpoints. Each request is tagged BEAN or EGGTIME so
 * onGetData can route the reply. A BEAN reply either opens the red-packet screen or first sends
 * the user to set a password, and the password screen's result re-runs the same check through
 * onActivityResult. An EGGTIME reply opens the egg-break screen when the server reports success.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.activity.BreakEggActivity;
import com.o2o.manager.activity.MyAccountSetPasswordActivity;
import com.o2o.manager.activity.RedPacketActivity;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.entity.PayInfoEntity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福利
 */
public class GiftFragment extends BaseFragment{
	/**
	 * Request tags passed to getServiceData and echoed back as onGetData's what argument; they
	 * must stay distinct so the two replies can be told apart.
	 */
	private static final int BEAN = 0;
	private static final int EGGTIME = 1;
	@ViewInject(R.id.tv_egg_count)
	private TextView tv_egg_count;
	@ViewInject(R.id.layout_egg_tip)
	private LinearLayout layout_egg_tip;

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(FindFragment.class, true, null,
				true);
	}

	@Override
	public void rightClick() {
		
	}

	@Override
	public int getSimpleId() {
		return 62;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gift, null);
		// Injection must run before initView, because refreshPop writes to the injected badge
		// views.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		// The count is stored as a string. A missing or empty value counts as zero, so the badge
		// starts hidden when nothing was stored; any other value is parsed as an int.
		String count = SharePreferencesUtils.getBreakEggCount(getContext());
		int eggCount = 0;
		if (TextUtils.isEmpty(count)) {
			eggCount = 0;
		} else {
			eggCount = Integer.parseInt(count);
		}
		refreshPop(eggCount);
	}

	/**
	 * 设置小黄人数字
	 * @param count void
	 */
	public void refreshPop(int count) {
		// Zero hides the badge entirely; any other value, e.g. 3, shows it with the text "3".
		if(count==0){
			layout_egg_tip.setVisibility(View.GONE);
		}else{
			layout_egg_tip.setVisibility(View.VISIBLE);
			tv_egg_count.setText(new StringBuilder(String.valueOf(count)).toString());
		}
	}
	
	@OnClick({R.id.rl_friend, R.id.rl_break_egg })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_friend:
			toRedPacket();
			break;
		case R.id.rl_break_egg:
			// Only the user id is sent for the egg-break lookup; the packed string becomes the
			// input to packageParams in getServiceData.
			PayInfoEntity entity = new PayInfoEntity();
			entity.setUserId(getUserInfo().getUserid());
			String desContent = DESPackageEntity(entity);
			getServiceData(EGGTIME, desContent);
			break;
		default:
			break;
		}
	}

	public void toRedPacket() {
		// Packs the user id with user type 1 and sends it as a BEAN request. It is called both
		// from the click and again when the password screen returns successfully.
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		entity.setUserType(1);
		String desContent = DESPackageEntity(entity);
		getServiceData(BEAN, desContent);
	}

	private void getServiceData(int what, String desContent) {
		String url = null;
		RequestParams params = null;
		GetEncryptServiceTask task = null;
		// Both branches build params the same way and differ only in endpoint and tag. Passing
		// this as the callback together with the tag lets onGetData pick the matching branch; an
		// unknown tag sends nothing.
		switch (what) {
		// 获取钱包数据
		case BEAN:
			// 查询是否设置虚拟账户密码并校验
			url = "https://api.service.example/otos/virtual/queryvirtualAccountValidation";
			params = GetEncryptServiceTask.packageParams(desContent);
			task = new GetEncryptServiceTask();
			task.getEncryptServiceData(params, url, this, true, BEAN,
					getContext());
			break;
		case EGGTIME:
			// 获取砸蛋次数
			url = "https://api.service.example/otos/virtualPay/getVirtualEggTimesReq";
			params = GetEncryptServiceTask.packageParams(desContent);
			task = new GetEncryptServiceTask();
			task.getEncryptServiceData(params, url, this, true, EGGTIME,
					getContext());
			break;
		default:
			break;
		}

	}

	@Override
	public void onGetData(Object o, int what) {
		String json = null;
		switch (what) {
		case BEAN:
			json = (String) o;
			try {
				// A flag of -1 opens the password screen with request code 1 so onActivityResult
				// can retry; any other flag opens the red-packet screen directly. Malformed JSON
				// is only logged, and then nothing opens.
				JSONObject jsonObect = new JSONObject(json);
				int flag = jsonObect.getInt("flag");
				if (flag == -1) {
					Intent intent = new Intent();
					intent.setClass(getContext(),
							MyAccountSetPasswordActivity.class);
					startActivityForResult(intent, 1);
				} else {
					startActivity(RedPacketActivity.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case EGGTIME:
			json = (String) o;
			JSONObject jsonObect;
			try {
				jsonObect = new JSONObject(json);
				int flag = jsonObect.getInt("flag");
				JSONObject data = null;
				// data is optional. The egg-break screen opens only when flag is 0 and data
				// exists; otherwise the tap ends with no visible result.
				if(jsonObect.has("data"))
				 data = jsonObect.getJSONObject("data");
				if (flag == 0 && data != null) {
					int times = data.getInt("times");
					Bundle b = new Bundle();
					b.putInt("times", times);
					startActivity(BreakEggActivity.class, b);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// The base class still receives every reply after the local handling.
		super.onGetData(o, what);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the password screen started for a BEAN reply. Result code 1 from
		// it re-runs toRedPacket, so the server check repeats after the password step.
		if (requestCode == 1) {
			if (resultCode == 1) {
				toRedPacket();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
