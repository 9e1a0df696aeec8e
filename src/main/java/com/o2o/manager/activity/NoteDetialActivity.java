/*
 * Shows the detail of one notification whose id arrives in the launching intent under
 * "notificationId". findView reads that id and, when it is non-empty, posts it to the detail
 * endpoint. The JSON reply comes back through onGetData under the NOTE_DETAIL tag. onGetData fills
 * the title, date, body and signer lines from resBody.notification.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;

import org.json.JSONObject;

public class NoteDetialActivity extends DCMyBaseActivity implements onResultListener{

	@ViewInject(R.id.tv_detail_boday)
	private TextView tv_detail_boday;
	@ViewInject(R.id.tv_detail_title)
	private TextView tv_detail_title;
	@ViewInject(R.id.tv_detail_time)
	private TextView tv_detail_time;
	@ViewInject(R.id.tv_detail_name)
	private TextView tv_detail_name;
	
	String notificationId;
	/**
	 * Request tag used to match the detail response in onGetData.
	 */
	private static final int NOTE_DETAIL = 1; //通知详情

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notedetial);
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left: // 返回
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		Intent intent = getIntent();
		notificationId = intent.getStringExtra("notificationId");
		// With an empty or missing id no request is sent, and the screen keeps its layout's
		// default text.
		if(!TextUtils.isEmpty(notificationId)){
		lookDetail(notificationId);
		}
		
	}

	@Override
	public void getData() {
		
	}
	
	@Override
	public void setListener() {
		
	}

	@Override
	public void onGetData(Object result, int requesttype) {
		switch (requesttype) {
		case NOTE_DETAIL:
			try {
				String content = (String) result;
				System.out.println("NOTE_DETAIL--:"+content);
				System.out.println("content--:"+content);
				JSONObject jsd = new JSONObject(content);
				// A missing resCode reads as -1, so only an explicit 0 fills the views.
				int resCode = jsd.optInt("resCode",-1);
				if(resCode == 0){
				// Any missing key from here on throws into the outer catch, so views after the
				// failing field keep their old text.
				JSONObject job = jsd.getJSONObject("resBody").getJSONObject("notification");
				String title = job.getString("title");
				tv_detail_title.setText(title);
				// Kept in its own try so a missing or odd publishTimeStr does not stop the body
				// and signer from being filled.
				try {
					String string = job.getString("publishTimeStr");
					// Only the text before the first space is shown; for a value "X Y" the view
					// shows "X".
					String[] split = string.split(" ");
					String string2 = split[0];
					tv_detail_time.setText(string2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String notificationContent = job.getString("notificationContent");
				tv_detail_boday.setText(notificationContent);
				String institutionName = job.getString("institutionName");
				String leaderTitleDesc = job.getString("leaderTitleDesc");
				String leaderName = job.getString("leaderName");
				// Institution name and leader title are joined directly, then "--" and the leader
				// name, with no spaces added.
				tv_detail_name.setText(institutionName+leaderTitleDesc+"--"+leaderName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onFailure(int requesttype) {
		
	}


	
	
	/**
	 * 请求通知详情
	 * @param notificationId 通知的id
	 */
	private void lookDetail(String notificationId) {
		// The id is sent as a POST body parameter, and the reply is delivered unparsed as a String
		// to onGetData.
		RequestParams phparams=new RequestParams();
		phparams.addBodyParameter("notificationId",notificationId);
		GetServiceTask<String> task=new GetServiceTask<String>();
		task.getServiceData4PostParse(phparams, "https://api.sample-host.example/otos/notification/notificationDetailsReq", this, true, NOTE_DETAIL, this);
	}

}
