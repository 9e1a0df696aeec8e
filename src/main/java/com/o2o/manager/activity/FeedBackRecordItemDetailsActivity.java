/*
 * Shows the details of one feedback record. The suggestion id comes from the launching intent and
 * is posted to the server in a background task. The returned title, content, time and receiver
 * count then fill the text views. Tapping the receiver row opens SelectPersonActivity with the
 * same id, and the back control closes the screen. The request starts before the layout is set,
 * but its result is applied in onPostExecute, which runs on the UI thread only after onCreate has
 * returned and the views have been injected.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PromptManager;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 反馈记录item详情
 */
public class FeedBackRecordItemDetailsActivity extends DCMyBaseActivity {

	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.rl_select_person)
	private RelativeLayout rl_select_person;
	@ViewInject(R.id.tv_summary2)
	private TextView tv_summary2;
	@ViewInject(R.id.tv_time2)
	private TextView tv_time2;
	@ViewInject(R.id.tv_select_person)
	private TextView tv_select_person;
	@ViewInject(R.id.tv_content2)
	private TextView tv_content2;

	/**
	 * Id of the record being shown. It is 0 when the intent carries no "suggestId" extra, and it
	 * is still sent to the server in that case.
	 */
	private int suggestId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 接收传送过来点击item的标识ID
		suggestId = this.getIntent().getIntExtra("suggestId", 0);
		// 请求服务器获取详情信息
		postRequestSuggestDetails(suggestId, 0);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_feedbackrecorditem_details);
		// Binds the @ViewInject fields and the @OnClick handler; until this runs the view fields
		// are null.
		ViewUtils.inject(this);
		init();
	}

	@OnClick({ R.id.rl_select_person, R.id.iv_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.rl_select_person:
			Intent intent = new Intent(this, SelectPersonActivity.class);
			intent.putExtra("showSelectPerson", "showselectperson");
			// Passes the same suggestId on so the next screen works on this record.
			intent.putExtra("suggestId", suggestId);
			this.startActivity(intent);
			break;
		}
	}

	@Override
	public void findView() {
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListener() {
	}

	/**
	 * 请求服务器获取反馈记录详情的数据
	 * 
	 */
	private void postRequestSuggestDetails(final int suggestId, final int flag) {
		// flag 0 wraps the request in a modal progress dialog. onCreate always passes 0, so the
		// dialog is shown in onPreExecute and cleared in onPostExecute.
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

			protected void onPreExecute() {
				if (flag == 0) {
					PromptManager.showProgressDialog(FeedBackRecordItemDetailsActivity.this);
				}
				super.onPreExecute();
			};

			@Override
			protected void onPostExecute(String result) {

				if (flag == 0) {
					PromptManager.clearListDialog1();
				}

				if (result == null) {
					CommonUtil.showToast(FeedBackRecordItemDetailsActivity.this, "网络不给力...");
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						// resCode is read as a JSON string and parsed to an int. 0 means success;
						// any other value shows the server's resMsg as a toast.
						int resCode = Integer.valueOf((String) obj.get("resCode"));

						if (resCode == 0) {
							JSONObject objBody = (JSONObject) obj.get("resBody");

							JSONObject objSuggestion = (JSONObject) objBody.get("suggestion");

							String objTitle = (String) objSuggestion.get("title");

							String suggestContent = (String) objSuggestion.get("suggestContent");
							String suggestTimeStr = (String) objSuggestion.get("suggestTimeStr");

							// receiveCount must be a JSON integer. A missing key or a failed cast
							// lands in the catch below, and the views keep their previous text.
							Integer receiveCount = (Integer) objSuggestion.get("receiveCount");

							tv_summary2.setText(objTitle);
							tv_content2.setText(suggestContent);
							tv_time2.setText(suggestTimeStr);
							tv_select_person.setText("已选择" + receiveCount + "人");

						} else {
							String resString = (String) obj.get("resMsg");
							CommonUtil.showToast(FeedBackRecordItemDetailsActivity.this, resString);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				// Stays null if the post throws, which onPostExecute reports with the network
				// failure toast.
				String content = null;
				try {

					// 保存需要提交的 name value
					ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
					alist.add(new BasicNameValuePair("suggestId", String.valueOf(suggestId)));
					content = AddHttpUtils.postByHttpClient(FeedBackRecordItemDetailsActivity.this,
							"https://www.o2o-service.example/otos/suggestController/suggestionDetailsReq", alist);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}
		};
		asyncTask.execute();
	}

}
