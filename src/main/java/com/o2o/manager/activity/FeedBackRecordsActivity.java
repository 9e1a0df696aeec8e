/*
 * Lists the manager's feedback records page by page in a pull-to-refresh list, with
 * swipe-to-delete and tap-to-open rows. getData and the refresh listener both call postRequest
 * with a page number and a flag: 0 for the first load, 1 for pull refresh and 2 for load more. A
 * page-1 response replaces list_show and builds a new adapter, while later pages append to it.
 * Each row's SlideMenu reports its slide status: a delete passes through a confirm dialog to
 * postRequestDeleteAndChenge, and a tap opens FeedBackRecordItemDetailsActivity.
 */
package com.o2o.manager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.FeedBackRecords;
import com.o2o.manager.bean.response.FeedBackRecordsItemBean;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.view.custom.RefreshListView;
import com.o2o.manager.view.custom.SlideMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈的记录二级子节点
 * 
 */
public class FeedBackRecordsActivity extends DCMyBaseActivity {

	@ViewInject(R.id.lv_feedback_records)
	private RefreshListView lv_feedback_records;
	/**
	 * Recreated on every page-1 response. Load more relies on it already existing from an earlier
	 * page-1 load.
	 */
	private FeedBackRecordAdapter adapter;
	// 控制数据的变量
	private List<FeedBackRecordsItemBean> list_show = new ArrayList<FeedBackRecordsItemBean>();
	// index要+1专递过去
	private int currentPage = 1;
	/**
	 * Stays 0 until the first refresh gesture, then becomes 1 after a pull-down or 2 after a load
	 * more. Only 0 shows the progress dialog.
	 */
	private int flag;
	// 返回
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	// 控制暂无数据的文本
	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	/**
	 * Copies GlobalParams.windowHeight once, when the activity instance is constructed.
	 */
	int innnnn = GlobalParams.windowHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_feedback_records);
		ViewUtils.inject(this);
		// Converts 2dp to pixels so the divider keeps the same physical height across screen
		// densities.
		lv_feedback_records.setDividerHeight(DensityUtil.dip2px(this, 2));
		init();
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_left:
			this.finish();
			break;
		}
	}

	@Override
	public void findView() {
	}

	/**
	 * 获取数据
	 */
	@Override
	public void getData() {
		postRequest(currentPage, flag);
	}

	/**
	 * 设置各个控件的监听
	 */
	@Override
	public void setListener() {
		lv_feedback_records.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onLoadMoring() {
				flag = 2;
				// index+1更新
				currentPage++;
				// currentPage was advanced just before, so after pages 1 and 2 have loaded this
				// requests page 3.
				postRequest(currentPage, flag);
			}

			@Override
			public void onDownPullRefresh() {
				// Pull-down restarts from page 1, so the response replaces list_show instead of
				// appending to it.
				currentPage = 1;
				flag = 1;
				postRequest(currentPage, flag);
			}
		});
	}

	/**
	 * 请求服务器获取反馈记录的数据
	 * 
	 */
	private void postRequest(final int currentPage, final int flag) {
		// The parameters shadow the fields, so each task keeps the page and flag it was started
		// with even if a later gesture changes the fields.
		final AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				// The dialog appears only for the first page-1 load (flag 0), not for a pull
				// refresh or a load more.
				if (currentPage == 1 ) {
					if (flag == 0) {
						PromptManager.showProgressDialog(FeedBackRecordsActivity.this);
					}
					super.onPreExecute();
				}
			}

			@Override
			protected void onPostExecute(String result) {

				// Cleared for flag 0 whatever the page, to match the dialog shown in onPreExecute.
				if (flag == 0) {
					PromptManager.clearListDialog1();
				}

				if (result == null) {
					CommonUtil.showToast(FeedBackRecordsActivity.this, "网络不给力...");
					resetLoading();
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						int resCode = Integer.valueOf((String) obj.get("resCode"));

						if (resCode == 0) {
							JSONObject objBody = (JSONObject) obj.get("resBody");
							Gson gson = new Gson();
							// Gson maps resBody onto FeedBackRecords, whose getDataList supplies
							// this page's rows.
							FeedBackRecords result1 = gson.fromJson(objBody.toString(), FeedBackRecords.class);

							if (currentPage == 1) {
								list_show = result1.getDataList();
								adapter = new FeedBackRecordAdapter();
								
								// An empty first page hides the list and shows the no-data text in
								// its place.
								if (list_show.size() == 0) {
									lv_feedback_records.setVisibility(View.INVISIBLE);
									tv_staus.setVisibility(View.VISIBLE);
								} else {
									lv_feedback_records.setAdapter(adapter);
									// Collapses the pull-down header after a successful refresh.
									lv_feedback_records.hideHeaderView();
									if (null != adapter)
										adapter.notifyDataSetChanged();
								}
							} else if (currentPage > 1) {
								List<FeedBackRecordsItemBean> list_more = result1.getDataList();
								list_show.addAll(list_more);
								// Scrolls so the first appended row sits near the top. For
								// example, 10 rows plus 10 more gives 20 - 10 + 1 = 11.
								lv_feedback_records.setSelection(list_show.size() - list_more.size() + 1);
								adapter.notifyDataSetChanged();
								lv_feedback_records.hideFooterView();
							}
						} else {
							// On an error code, a load-more page only hides its footer and the
							// rows already shown stay. A first page hides the list and shows the
							// no-data text.
							if(currentPage>1){
								lv_feedback_records.hideFooterView();
							}else{
								lv_feedback_records.setVisibility(View.INVISIBLE);
								tv_staus.setVisibility(View.VISIBLE);
							}
							String resString = (String) obj.get("resMsg");
							CommonUtil.showToast(FeedBackRecordsActivity.this, resString);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						CommonUtil.showToast(FeedBackRecordsActivity.this, "网络不给力...");
						resetLoading();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				String content = null;
				try {

					// 保存需要提交的 name value
					ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
					// Requests the logged-in user's records. pageNo is 1-based, as kept in
					// currentPage.
					alist.add(new BasicNameValuePair("userId", String.valueOf(getUserInfo().getUserid())));
					alist.add(new BasicNameValuePair("pageNo", String.valueOf(currentPage)));
					content = AddHttpUtils.postByHttpClient(FeedBackRecordsActivity.this,
							"https://www.o2o-service.example/otos/suggestController/managerSuggestionListReq", alist);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}
		};
		asyncTask.execute();
	}

	private void resetLoading() {
		if (currentPage > 1) {
			lv_feedback_records.hideFooterView();
			currentPage--;
		} else {
			lv_feedback_records.hideHeaderView();
		}
	}

	/**
	 * 请求服务器的侧滑删除和标记是否已阅读
	 */
	private void postRequestDeleteAndChenge(final FeedBackRecordsItemBean item, final int position, final int flag) {
		// flag 100 deletes the record and 101 marks it read, both on the server first; the local
		// list changes only after resCode 0. Any other flag sends nothing, leaves content null and
		// shows the network toast.
		final AsyncTask<Void, Void, String> deleteAsyncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPostExecute(String result) {

				if (result == null) {
					CommonUtil.showToast(FeedBackRecordsActivity.this, "网络不给力...");
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						int resCode = Integer.valueOf((String) obj.get("resCode"));

						if (resCode == 0) {
							if (flag == 100) {
								// 先判断列表中的是否有展开的slide,有的话,需要隐藏
								SlideMenu lastMenu = (SlideMenu) lv_feedback_records.getTag();
								if (null != lastMenu) {
									lastMenu.hideMenu();
								}
								// Removes the bean captured when the row was bound, so the right
								// record goes even if positions have shifted since then.
								list_show.remove(item);
								adapter.notifyDataSetChanged();
							} else if (flag == 101) {
								// Sets the bean's flag to 1 to record the read state locally once
								// the server accepts it.
								item.setFlag(1);
								adapter.notifyDataSetChanged();
							}
						} else {
							String resString = (String) obj.get("resMsg");
							CommonUtil.showToast(FeedBackRecordsActivity.this, resString);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				String content = null;
				try {

					// 保存需要提交的 name value
					ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
					alist.add(new BasicNameValuePair("suggestId", String.valueOf(item.getSuggestId())));
					alist.add(new BasicNameValuePair("userId", String.valueOf(getUserInfo().getUserid())));
					// userType is always sent as 1 from this screen.
					alist.add(new BasicNameValuePair("userType", String.valueOf(1)));
					if (flag == 100) {
						content = AddHttpUtils.postByHttpClient(FeedBackRecordsActivity.this,
								"https://www.o2o-service.example/otos/suggestController/suggestionDeleteReq", alist);

					} else if (flag == 101) {
						content = AddHttpUtils.postByHttpClient(FeedBackRecordsActivity.this,
								"https://www.o2o-service.example/otos/suggestController/suggestionReadReq", alist);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}
		};
		deleteAsyncTask.execute();
	}

	/**
	 * adapter数据适配器
	 * 
	 */
	private class FeedBackRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads list_show directly, so page-1 replacements and load-more appends show up as
			// soon as notifyDataSetChanged runs.
			return list_show.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; rows read list_show directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflates and sizes a row only when no recycled view is given. Otherwise the holder
			// stored in the recycled view's tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(FeedBackRecordsActivity.this, R.layout.o2o_feedback_records_item, null);
				holder.slide_menu = (SlideMenu) convertView.findViewById(R.id.slide_menu);
				// The text and arrow views live inside the SlideMenu's first child, which is the
				// row's visible content.
				holder.tv_summary = (TextView) holder.slide_menu.getChildAt(0).findViewById(R.id.tv_summary);
				holder.tv_time = (TextView) holder.slide_menu.getChildAt(0).findViewById(R.id.tv_time);
				holder.iv_arrow = (ImageView) holder.slide_menu.getChildAt(0).findViewById(R.id.iv_arrow);
				int windowWidth = GlobalParams.windowWidth;
				// Splits the screen width: the arrow takes one eighth and the summary takes the
				// rest. For example, 720 px gives an arrow 90 px wide and a summary 630 px wide.
				int iv_arrow_Width = windowWidth / 8;
				int leftWidth = windowWidth - iv_arrow_Width;
				ViewGroup.LayoutParams summaryTextLayoutParams = holder.tv_summary.getLayoutParams();
				summaryTextLayoutParams.width = leftWidth;
				holder.tv_summary.setLayoutParams(summaryTextLayoutParams);
				ViewGroup.LayoutParams iv_arrowLayoutParams = holder.iv_arrow.getLayoutParams();
				iv_arrowLayoutParams.width = iv_arrow_Width;
				holder.iv_arrow.setLayoutParams(iv_arrowLayoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final FeedBackRecordsItemBean item = list_show.get(position);
			holder.tv_summary.setText(item.getTitle());
			holder.tv_time.setText(item.getSuggestTimeStr());
			 final ViewHolder holder1=holder;
			// The listener is set on every bind because a recycled row must capture the current
			// item and position.
			holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {
				public void onSlide(View view, int status) {
					switch (status) {
					// Status 0 asks for confirmation and closes the menu right away, whatever the
					// answer.
					case 0:
						// 侧滑后弹出删除确认框
						showAlertDialog("确认删除?", null, "删除", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Passes flag 100 so the helper deletes the record instead of
								// marking it read.
								postRequestDeleteAndChenge(item, position, 100);
								dialog.dismiss();
							}

						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}

						});
						holder1.slide_menu.hideMenu();
						break;
					// Status 3 closes any other row left open, then stores this one in the list
					// view's tag, so only one row stays open at a time.
					case 3:
						SlideMenu lastMenu = (SlideMenu) lv_feedback_records.getTag();
						if (null != lastMenu && lastMenu != holder1.slide_menu) {
							lastMenu.hideMenu();
						}
						lv_feedback_records.setTag(holder1.slide_menu);
						break;
					// Status 2 opens the detail screen for this record's suggestId.
					case 2:
						Intent intent1 = new Intent(FeedBackRecordsActivity.this,
								FeedBackRecordItemDetailsActivity.class);
						intent1.putExtra("suggestId", (item.getSuggestId()));
						FeedBackRecordsActivity.this.startActivity(intent1);
						break;
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView iv_arrow;
			SlideMenu slide_menu;
			TextView tv_summary;
			TextView tv_time;
		}
	}
}
