/*
 * Shows the manager's task list as pages fetched from the server, and lets each row slide open to
 * delete a task or be tapped to open its details. postRequest runs an AsyncTask that posts user
 * id, user type and page number, then either replaces list_show (page 1) or appends to it.
 * AssignmentAdapter renders list_show, and its slide listener drives deletion and navigation. The
 * delete result comes back through onGetData with request code 112. itemTap records the last
 * opened task so that onResume can update its row once a shared-preferences commit flag is set.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.AssignmentItemBean;
import com.o2o.manager.bean.response.AssignmentList;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.RefreshListView;
import com.o2o.manager.view.custom.SlideMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <任务列表>.<br>
 */
public class MyAssignmentActivity extends DCMyBaseActivity implements
		onResultListener {


	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.lv_counts_items)
	private RefreshListView lv_counts_items;
	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;

	/**
	 * Backing list for the adapter; page 1 replaces the whole object, later pages are appended,
	 * and deletes remove from it directly.
	 */
	private List<AssignmentItemBean> list_show = new ArrayList<AssignmentItemBean>();
	private AssignmentAdapter adapter;
	/**
	 * Page last requested; load-more increments it before sending, and pull-to-refresh resets it
	 * to 1.
	 */
	private int currentPage = 1;
	/**
	 * Request mode: 0 for the first load (the int default), 1 for pull-to-refresh, 2 for
	 * load-more; only mode 0 on page 1 shows the progress dialog, and only mode 0 clears it.
	 */
	private int flag;
	/**
	 * Task last opened from the list; null until a row's content is tapped.
	 */
	private AssignmentItemBean itemTap;

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed once: after the row is updated it is reset to false, so later
		// resumes do not repeat the update.
		boolean assignment_commit = SharePreferencesUtils.getAssignmentCommit(MyAssignmentActivity.this);
		if (assignment_commit) {
			// Sets report flag 1 on the opened task so getView picks the icon for that state; if
			// no task was opened yet, itemTap is null and the exception is caught here.
			try {
				itemTap.setReportFlag(String.valueOf(1));
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SharePreferencesUtils.saveAssignmentCommit(MyAssignmentActivity.this, false);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
		setContentView(R.layout.o2o_my_assignments);
		ViewUtils.inject(this);
		// 设置listview的分割线高度
		lv_counts_items.setDividerHeight(DensityUtil.dip2px(MyAssignmentActivity.this, 2));
		
		init();

	}

	@Override
	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
		// Both callbacks share postRequest; the mode passed decides whether the progress dialog
		// appears.
		lv_counts_items.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onLoadMoring() { // 加载更多
				flag = 2;
				postRequest(++currentPage, flag);
			}

			@Override
			public void onDownPullRefresh() { // 下拉刷新
				currentPage = 1;
				flag = 1;
				postRequest(currentPage, flag);
			}
		});
	}

	@Override
	public void getData() {
		postRequest(currentPage, flag);
	}

	/**
	 * The parameters shadow the fields, so the task uses the page and mode captured at call time
	 * even if a later refresh changes the fields.
	 */
	private void postRequest(final int currentPage, final int flag) {
		new AsyncTask<Void, Void, String>() {

			protected void onPreExecute() {
				if (currentPage == 1 && flag == 0) {
					PromptManager.showProgressDialog(MyAssignmentActivity.this);
				}
				super.onPreExecute();
			};

			@Override
			protected String doInBackground(Void... params) {
				// Stays null on any request failure, which onPostExecute reports as a network
				// toast.
				String content = null;
				try {
					ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
					alist.add(new BasicNameValuePair("userId",
							String.valueOf(getUserInfo().getUserid())));
					alist.add(new BasicNameValuePair("userType", String
							.valueOf(getUserInfo().getUsertype())));
					alist.add(new BasicNameValuePair("pageNo", String
							.valueOf(currentPage)));
					content = AddHttpUtils.postByHttpClient(
							MyAssignmentActivity.this,
							"https://server.example/otos/task/managerTaskListReq", alist);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}

			protected void onPostExecute(String result) {
				if (flag == 0) {
					PromptManager.clearListDialog1();
				}

				if (result == null) {
					if (currentPage > 1) {
						MyAssignmentActivity.this.currentPage = currentPage - 1;
						lv_counts_items.hideFooterView();
					} else {
						lv_counts_items.hideHeaderView();
					}
					CommonUtil.showToast(MyAssignmentActivity.this,
							"网络不给力...");
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						// resCode arrives as a JSON string and is parsed to an int; 0 means
						// success.
						int resCode = Integer.valueOf((String) obj
								.get("resCode"));
						if (resCode == 0) {
							JSONObject objBody = (JSONObject) obj
									.get("resBody");
							Gson gson = new Gson();
							AssignmentList assignmentList = gson.fromJson(objBody.toString(), AssignmentList.class);
							// The first page replaces the list and makes a new adapter; an empty
							// result hides the list and shows the status text instead of setting
							// the adapter.
							if (currentPage == 1) {
								list_show = assignmentList.getDataList();
								adapter = new AssignmentAdapter();
								if (list_show.size() == 0) {  // 如果数据列表为0，提示没有数据
									lv_counts_items.setVisibility(View.INVISIBLE);
									tv_staus.setVisibility(View.VISIBLE);
									lv_counts_items.hideHeaderView();
								}else{  // 显示列表数据
									lv_counts_items.setVisibility(View.VISIBLE);
									tv_staus.setVisibility(View.GONE);
									lv_counts_items.setAdapter(adapter);
									lv_counts_items.hideHeaderView();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							} else if (currentPage > 1) {
								List<AssignmentItemBean> list_more = assignmentList.getDataList();
								list_show.addAll(list_more);
								// Scrolls to the first new row: with 10 rows shown and 10 more
								// loaded, size is 20 and the selection is 20 - 10 + 1 = 11.
								lv_counts_items.setSelection(list_show.size()
										- list_more.size() + 1);
								adapter.notifyDataSetChanged();
								lv_counts_items.hideFooterView();
							}
						}else{
							// On a server error, load-more only closes the footer and keeps the
							// existing rows, while the first page shows the empty status.
							if (currentPage>1) {
								lv_counts_items.hideFooterView();
							}else{
								lv_counts_items.setVisibility(View.INVISIBLE);
								tv_staus.setVisibility(View.VISIBLE);
								lv_counts_items.hideHeaderView();
							}
							String resString = (String) obj.get("resMsg");
							CommonUtil.showToast(MyAssignmentActivity.this, resString);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}.execute();
	}

	@Override
	public void setListener() {

	}

	/**
	 * <任务列表信息>.<br>
	 */
	private class AssignmentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_show.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; getView reads list_show directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: the child views are looked up once through the SlideMenu's first
			// child and cached in a ViewHolder kept as the row's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyAssignmentActivity.this,R.layout.o2o_myassignment_item, null);
				holder.slide_menu = (SlideMenu) convertView.findViewById(R.id.slide_menu);
				holder.tv_summary = (TextView) holder.slide_menu.getChildAt(0).findViewById(R.id.tv_summary);
				holder.tv_time = (TextView) holder.slide_menu.getChildAt(0).findViewById(R.id.tv_time);
				holder.iv_assignment_stat = (ImageView) holder.slide_menu.getChildAt(0).findViewById(R.id.iv_assignment_stat);

				int windowWidth = GlobalParams.windowWidth; // 获取窗口宽度
				ViewGroup.LayoutParams summaryTextLayoutParams = holder.tv_summary.getLayoutParams(); // 调整摘要文本框的宽度
				// The summary's width is set to the full window width read from GlobalParams.
				summaryTextLayoutParams.width = windowWidth;
				holder.tv_summary.setLayoutParams(summaryTextLayoutParams);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final AssignmentItemBean item = list_show.get(position);
			holder.tv_summary.setText(item.getTaskSummary());
			holder.tv_time.setText(item.getCreateTimeStr());
			// Item flag 0 draws the summary in the normal text color and 1 in light gray; opening
			// a row sets it to 1.
			if (Integer.valueOf(item.getFlag()) == 0) {
				holder.tv_summary.setTextColor(getResources().getColor(R.color.text));
				holder.tv_time.setTextColor(getResources().getColor(R.color.black));
			}else if (Integer.valueOf(item.getFlag()) == 1) {
				holder.tv_summary.setTextColor(getResources().getColor(R.color.lightgray2));
			}
			
			String reportFlag = item.getReportFlag();
			String taskType = item.getTaskType();
			// Task types 1 to 3 show an icon only for report flag 2 or 3 and hide it otherwise;
			// other types always show it, with a drawable for report flags 0 to 3.
			if (Integer.valueOf(taskType) == 1 || Integer.valueOf(taskType) == 2 || Integer.valueOf(taskType) ==3  ) {
				if (Integer.valueOf(reportFlag) == 2) {
					holder.iv_assignment_stat.setVisibility(View.VISIBLE);
					holder.iv_assignment_stat.setBackgroundResource(R.drawable.assignment_no_start);
				}else if (Integer.valueOf(reportFlag) == 3) {
					holder.iv_assignment_stat.setVisibility(View.VISIBLE);
					holder.iv_assignment_stat.setBackgroundResource(R.drawable.assignment_alreadly_finished);
				}else{
					holder.iv_assignment_stat.setVisibility(View.GONE);
				}
			}else{
				holder.iv_assignment_stat.setVisibility(View.VISIBLE);
				if (Integer.valueOf(reportFlag) == 0) {
					holder.iv_assignment_stat.setBackgroundResource(R.drawable.assignment_no_commit);
				}else if (Integer.valueOf(reportFlag) == 1) {
					holder.iv_assignment_stat.setBackgroundResource(R.drawable.assignment_alreadly_commit);
				}else if (Integer.valueOf(reportFlag) == 2) {
					holder.iv_assignment_stat.setBackgroundResource(R.drawable.assignment_no_start);
				}else if (Integer.valueOf(reportFlag) == 3) {
					holder.iv_assignment_stat.setBackgroundResource(R.drawable.assignment_alreadly_finished);
				}
			}
			
			final ViewHolder holder2 = holder;
			// The listener is set on every bind so it refers to the item at this position, not one
			// from a recycled row.
			holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {
				@Override
				public void onSlide(View view, int status) {
					switch (status) {
					// Status 3 collapses any other open menu; the list view's tag holds the menu
					// opened last.
					case 3: // 按下时收起其他已展开的菜单
						SlideMenu lastMenu = (SlideMenu) lv_counts_items.getTag();
						if (lastMenu != null && lastMenu != holder2.slide_menu) {
							lastMenu.hideMenu();
						}
						lv_counts_items.setTag(holder2.slide_menu);
						break;
					case 0://删除
						// The task is removed locally as soon as the user confirms, without
						// waiting for the server; the reply arrives in onGetData under code 112
						// and only produces a toast.
						showAlertDialog(null, "您确定删除该条任务吗?", "删除", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								RequestParams phparams = new RequestParams();
								phparams.addBodyParameter("userId", String.valueOf((getUserInfo().getUserid())));
								phparams.addBodyParameter("userType", String.valueOf(getUserInfo().getUsertype()));
								phparams.addBodyParameter("taskId", String.valueOf(item.getTaskId()));
								new GetServiceTask<>().getServiceData4PostParse(phparams,
										"https://server.example/otos/task/deleteTaskReq", MyAssignmentActivity.this,
										false, 112, MyAssignmentActivity.this);
								list_show.remove(item);
								adapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						},"取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						// Closes this row's menu right after the dialog is shown, whichever button
						// the user later picks.
						holder2.slide_menu.hideMenu();
						break;

					// Status 2 grays the row and sets flag 1 if it was 0, opens the details screen
					// with the task id, and stores the item in itemTap for onResume.
					case 2: // content文本框
						if (Integer.valueOf(item.getFlag())==0) {
							holder2.tv_summary.setTextColor(getResources().getColor(R.color.lightgray2));
							holder2.tv_time.setTextColor(getResources().getColor(R.color.lightgray2));
							item.setFlag(String.valueOf(1));
						}
						Intent intent = new Intent(MyAssignmentActivity.this, MyAssignmentDetailsActivity.class);
						intent.putExtra("taskId", item.getTaskId());
						startActivity(intent);
						itemTap = item;
						break;
					default:
						break;
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			SlideMenu slide_menu;
			ImageView iv_assignment_stat;
			TextView tv_time;
			TextView tv_summary;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		// Only code 112, the delete request sent from the row menu, is handled; the task is
		// already gone from the list, so a failure only shows the server's message.
		switch (what) {
		case 112:
			String content = (String) obj;
			try {
				JSONObject object = new JSONObject(content);
				String rescode = (String) object.get("resCode");
				if(Integer.valueOf(rescode) == 0){
					CommonUtil.showToast(MyAssignmentActivity.this, "√ 删除成功!");
				}else{
					String msg = object.getString("resMsg");
					CommonUtil.showToast(MyAssignmentActivity.this, msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Request failures are ignored here, so a failed delete leaves the row removed.
	 */
	@Override
	public void onFailure(int what) {

	}

}
