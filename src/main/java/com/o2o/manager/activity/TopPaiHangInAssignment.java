/*
 * Shows a task's summary card for the current user and a paged ranking list below it. onCreate
 * posts the user, task and subtask ids under request code 113. When onGetData receives that reply,
 * it fills the card, stores the user's rank in myRanking and only then asks for the first ranking
 * page. A pull-down resets pageNo to 1 and replaces ListShow under a new adapter, while load-more
 * advances pageNo and appends to ListShow. Every reply comes back through onGetData keyed by its
 * request code, and PaiHangBangAdapter reads ListShow and myRanking straight from the activity, so
 * ListShow must be set before an adapter is attached.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.AssignmentTopRankingItem;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.custom.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements onResultListener so that every network reply, whichever request it answers, returns
 * through onGetData together with the request code given to getServiceData4PostParse.
 */
public class TopPaiHangInAssignment extends DCMyBaseActivity implements onResultListener {
    @ViewInject(R.id.ll_main1)
    private LinearLayout ll_main1;
    @ViewInject(R.id.lv_paihangbang)
    private RefreshListView listView;
    /**
     * Ranking page last requested. It starts at 1, is reset to 1 by a pull refresh and is
     * incremented before each load-more, so after two load-mores it is 3.
     */
    private int pageNo = 1;
    /**
     * The user's 1-based rank from the header reply. It stays Integer.MAX_VALUE until that reply
     * arrives, so myRanking - 1 matches no list position and no row is highlighted.
     */
    private int myRanking = Integer.MAX_VALUE;
    /**
     * Rows shown by the adapter. The first page and a pull refresh replace it, and load-more
     * appends to it. It stays null until the first ranking reply is parsed.
     */
    List<AssignmentTopRankingItem> ListShow;
    /**
     * Request codes passed to GetServiceTask and echoed back to onGetData to tell the replies
     * apart; the header request uses the literal 113 instead.
     */
    private static final int PAIHANGBANGDATA = 101;
    private static final int PULL = 14;
    private static final int MORE = 15;
    /**
     * Read from the Intent in onCreate and sent as the taskId body parameter with every ranking
     * page request.
     */
    private int taskId;
    @ViewInject(R.id.iv_header)
    private ImageView iv_header;
    @ViewInject(R.id.tv_summary)
    private TextView tv_summary;
    @ViewInject(R.id.tv_person_name)
    private TextView tv_person_name;
    @ViewInject(R.id.iv_ranking)
    private TextView iv_ranking;
    @ViewInject(R.id.tv_bank_name)
    private TextView tv_bank_name;
    @ViewInject(R.id.tv_complete)
    private TextView tv_complete;
    @ViewInject(R.id.tv_complete_rate)
    private TextView tv_complete_rate;
    @ViewInject(R.id.tv_staus)
    private TextView tv_staus;
    @ViewInject(R.id.tv_toast)
    private TextView tv_toast;
    @ViewInject(R.id.iv_left)
    private RelativeLayout iv_left;
    /**
     * Recreated on each first-page or pull-refresh reply; load-more only notifies the existing
     * one.
     */
    private PaiHangBangAdapter adapter;
    private BitmapUtils bitmapUtils;

    /**
     * The header request goes out before the layout is set and the views are injected, and its
     * reply, handled under code 113, writes to those injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // Both ids fall back to 1 when the Intent does not carry them.
        taskId = intent.getIntExtra("taskId", 1);
        int subTaskId = intent.getIntExtra("subTaskId", 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", String.valueOf(this.getUserInfo().getUserid()));
        params.addBodyParameter("taskId", String.valueOf(taskId));
        params.addBodyParameter("subTaskId", String.valueOf(subTaskId));
        // Code 113 routes the reply to the header branch of onGetData, which in turn triggers the
        // first ranking page request.
        new GetServiceTask<AssignmentTopRankingItem>().getServiceData4PostParse(params,
                "https://www.app-server.example/otos/task/managerTaskRankingReq", this, true,
                113, this);
        setContentView(R.layout.activity_toppaihangbang_inassignment);
        // ViewUtils.inject fills the @ViewInject fields and binds the @OnClick method by id, so it
        // has to follow setContentView for the ids to be found.
        ViewUtils.inject(this);
        initBitmapUtils();
        // Both callbacks hit the same list endpoint; getServiceData chooses the page number from
        // the request code it is given.
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onLoadMoring() {
                getServiceData(MORE, null,
                        "https://www.app-server.example/otos/task/taskRankingListReq");

            }

            @Override
            public void onDownPullRefresh() {
                getServiceData(PULL, null,
                        "https://www.app-server.example/otos/task/taskRankingListReq");

            }
        });
    }

    @SuppressWarnings("deprecation")
    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
        bitmapUtils
                .configDefaultLoadFailedImage(R.drawable.head_port_default);

    }

    /**
     * The base-class hooks stay empty: views come from ViewUtils.inject, and the refresh listener
     * is set in onCreate.
     */
    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
    }

    @Override
    public void getData() {
    }

    @Override
    @OnClick(R.id.iv_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a taskId and pageNo body for the ranking list and picks the page by whichLoad. PULL
     * resets to page 1, PAIHANGBANGDATA sends the current pageNo unchanged, and MORE advances it
     * first. whichLoad is passed on as the request code so onGetData can route the reply.
     */
    private void getServiceData(int whichLoad, final Object obj, String url) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("taskId", String.valueOf(taskId));
        switch (whichLoad) {
            case PULL:
                pageNo = 1;
                params.addBodyParameter("pageNo", String.valueOf(pageNo));
                new GetServiceTask<AssignmentTopRankingItem>()
                        .getServiceData4PostParse(params, url, this, false, PULL,
                                this);
                break;
            case PAIHANGBANGDATA:
                params.addBodyParameter("pageNo", String.valueOf(pageNo));
                new GetServiceTask<AssignmentTopRankingItem>()
                        .getServiceData4PostParse(params, url, this, true,
                                PAIHANGBANGDATA, this);
                break;
            case MORE:
                // The increment happens before the request is sent, so with pageNo 1 the first
                // load-more asks for page 2.
                pageNo++;
                params.addBodyParameter("pageNo", String.valueOf(pageNo));
                new GetServiceTask<AssignmentTopRankingItem>()
                        .getServiceData4PostParse(params, url, this, false, MORE,
                                this);
                break;
        }

    }

    /**
     * Every branch parses the reply as JSON with resCode held as a string. A code of 0 means the
     * payload sits under resBody, and any other code shows resMsg as a toast. Exceptions are
     * caught and printed, so the screen keeps its previous state.
     */
    @Override
    public void onGetData(Object obj, int whichLoad) {
        switch (whichLoad) {
            case PULL: {
                // A pull refresh replaces ListShow with page 1 and attaches a fresh adapter, which
                // also brings the list back to its top.
                String content = (String) obj;
                try {
                    JSONObject object = new JSONObject(content);
                    int resCode = Integer.valueOf((String) object.get("resCode"));
                    if (resCode == 0) {
                        JSONObject data = object.getJSONObject("resBody");
                        if (data != null) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic
                            // ArrayList<AssignmentTopRankingItem> type available to Gson at
                            // runtime; a plain class literal would lose the element type.
                            java.lang.reflect.Type type = new TypeToken<ArrayList<AssignmentTopRankingItem>>() {
                            }.getType();
                            JSONArray jsonArray = data.getJSONArray("list");
                            ListShow = gson.fromJson(jsonArray.toString(),
                                    type);
                            adapter = new PaiHangBangAdapter();
                            listView.setAdapter(adapter);
                        }
                    } else {
                        String msg = object.getString("resMsg");
                        CommonUtil.showToast(this, msg);
                    }
                    // The header view is hidden whether the server accepted the request or not,
                    // and also when parsing throws.
                    listView.hideHeaderView();
                } catch (Exception e) {
                    e.printStackTrace();
                    listView.hideHeaderView();
                }
                break;
            }
            case MORE: {
                String content = (String) obj;
                try {
                    JSONObject object = new JSONObject(content);
                    int resCode = Integer.valueOf((String) object.get("resCode"));
                    if (resCode == 0) {
                        JSONObject data = object.getJSONObject("resBody");
                        if (data != null) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<AssignmentTopRankingItem>>() {
                            }.getType();
                            JSONArray jsonArray = data.getJSONArray("list");
                            List<AssignmentTopRankingItem> ListMore = gson.fromJson(
                                    jsonArray.toString(), type);

                            // A null or empty list counts as no more data, triggers the toast and
                            // steps pageNo back.
                            if (ListMore == null || ListMore.isEmpty()) {
                                pageNo--;
                                CommonUtil.showToast(this, "没有更多数据了...");
                            } else {

                                // Appends the new page to the rows the adapter already holds. For
                                // example, with 20 rows before and 10 added, the selection below
                                // goes to 30 - 10 + 1 = 21.
                                ListShow.addAll(ListMore);

                                // 定位，防止刷新的时候跳到第一条
                                listView.setSelection(ListShow.size() - ListMore.size() + 1);
                                // Appending to ListShow alone does not redraw the list;
                                // notifyDataSetChanged makes the adapter report the new count.
                                adapter.notifyDataSetChanged();

                            }
                        }
                    } else {
                        pageNo--;
                        String msg = object.getString("resMsg");
                        CommonUtil.showToast(this, msg);
                    }
                    // Ends the load-more footer after any reply that parsed, whether it succeeded
                    // or not.
                    listView.hideFooterView();
                } catch (Exception e) {
                    e.printStackTrace();
                    pageNo--;
                    listView.hideFooterView();
                }
                break;
            }
            case PAIHANGBANGDATA: {
                String content = (String) obj;
                try {
                    JSONObject object = new JSONObject(content);
                    int resCode = Integer.valueOf((String) object.get("resCode"));
                    if (resCode == 0) {
                        JSONObject data = object.getJSONObject("resBody");
                        if (data != null) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<AssignmentTopRankingItem>>() {
                            }.getType();
                            JSONArray jsonArray = data.getJSONArray("list");
                            ListShow = gson.fromJson(jsonArray.toString(),
                                    type);
                            // Unlike pull refresh, the first page checks for a null or empty list;
                            // in that case it shows a toast and attaches no adapter.
                            if (ListShow == null || ListShow.size() == 0) {
                                CommonUtil.showToast(this, "暂无数据");
                            } else {
                                adapter = new PaiHangBangAdapter();
                                listView.setAdapter(adapter);
                            }
                        }
                    } else {
                        String msg = object.getString("resMsg");
                        CommonUtil.showToast(this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Header reply: fills the card with the task summary and the user's own figures, then
            // requests the first ranking page, so the list loads only after this branch succeeds.
            case 113: {
                String content = (String) obj;
                try {
                    JSONObject object = new JSONObject(content);
                    int resCode = Integer.valueOf((String) object.get("resCode"));
                    if (resCode == 0) {
                        JSONObject data = object.getJSONObject("resBody");
                        if (data != null) {
                            JSONObject task = data.getJSONObject("task");
                            String assignmentSummary = task.getString("taskSummary");
                            String headimage = (String) task.get("headimage");
                            String receiveUserName = (String) task
                                    .get("receiveUserName");
                            // These casts expect ranking and the counts to be parsed as Integer;
                            // completeRate is kept as parsed, whole or not. A different type throws
                            // ClassCastException, which the catch below prints before the ranking
                            // list is requested.
                            Integer ranking = (Integer) task.get("ranking");
                            Integer taskCount = (Integer) task.get("taskCount");
                            Integer completeCount = (Integer) task
                                    .get("completeCount");
                            Object completeRate = task.get("completeRate");
                            String updateTimeStr = task.getString("updateTimeStr");
                            // When updateTimeStr is empty, the label keeps whatever text the
                            // layout gave it.
                            if (!TextUtils.isEmpty(updateTimeStr)) {
                                tv_toast.setText("上次更新时间" + updateTimeStr);
                            }
                            // 为单个数据设置
                            bitmapUtils.display(
                                    iv_header,
                                    "https://www.app-server.example"
                                            + headimage);
                            tv_summary.setText(assignmentSummary);
                            tv_person_name
                                    .setText(receiveUserName);
                            iv_ranking.setText("排名 " + ranking);
                            tv_bank_name.setText("任务 " + taskCount);
                            tv_complete.setText("实际完成 " + completeCount);
                            // The rate is printed as given with a percent sign added, so 85.5
                            // appears as 85.5%.
                            tv_complete_rate.setText("完成率 " + completeRate + "%");

                            // Saved for the adapter, which highlights position myRanking - 1; with
                            // rank 3 that is the third row.
                            myRanking = ranking;
                            // This is the only place the first ranking page is requested, and it
                            // runs after the card has been filled.
                            getServiceData(PAIHANGBANGDATA, null,
                                    "https://www.app-server.example/otos/task/taskRankingListReq");

                        }

                    } else {
                        // A non-zero resCode hides the whole content area, shows the status text
                        // instead, and requests no ranking list.
                        tv_staus.setVisibility(View.VISIBLE);
                        ll_main1.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onFailure(int whichLoad) {
        if (whichLoad == MORE) {
            pageNo--;
            listView.hideFooterView();
        }
    }

    /**
     * Reads ListShow and myRanking from the activity on every call, so appended pages appear after
     * notifyDataSetChanged without rebuilding the adapter.
     */
    private class PaiHangBangAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public PaiHangBangAdapter() {
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // ListShow must be non-null while this adapter is attached; both places that attach it
            // assign ListShow first.
            return ListShow.size();
        }

        @Override
        public Object getItem(int position) {
            return ListShow.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through a ViewHolder kept as the view tag, so findViewById runs
            // only when a row is first inflated.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.paihangbang_item, null);
                viewHolder.ll_new = (LinearLayout) convertView
                        .findViewById(R.id.ll_new);
                viewHolder.iv_paiming_item = (ImageView) convertView
                        .findViewById(R.id.iv_paiming_item);
                viewHolder.tv_paiming_item = (TextView) convertView
                        .findViewById(R.id.tv_paiming_item);
                viewHolder.tv_kehujingli_item = (TextView) convertView
                        .findViewById(R.id.tv_kehujingli_item);
                viewHolder.tv_wangdian_item = (TextView) convertView
                        .findViewById(R.id.tv_wangdian_item);
                viewHolder.tv_newmore_item = (TextView) convertView
                        .findViewById(R.id.tv_newmore_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AssignmentTopRankingItem paiHang = ListShow
                    .get(position);
            // The first three positions show a medal drawable in place of a number. From the
            // fourth row on, the item's ranking field is shown as text in the list colour. Medals
            // follow list position, not the ranking value.
            if (position == 0) {
                viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
                viewHolder.iv_paiming_item
                        .setImageResource(R.drawable.one);
                viewHolder.tv_paiming_item.setVisibility(View.GONE);
                viewHolder.tv_kehujingli_item.setText(paiHang.getReceiveUserName());
                viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
                viewHolder.tv_newmore_item.setText(String.valueOf(paiHang
                        .getCompleteRate()) + "%");
            } else if (position == 1) {
                viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
                viewHolder.iv_paiming_item
                        .setImageResource(R.drawable.two);
                viewHolder.tv_paiming_item.setVisibility(View.GONE);
                viewHolder.tv_kehujingli_item.setText(paiHang.getReceiveUserName());
                viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
                viewHolder.tv_newmore_item.setText(String.valueOf(paiHang
                        .getCompleteRate()) + "%");
            } else if (position == 2) {
                viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
                viewHolder.iv_paiming_item
                        .setImageResource(R.drawable.three);
                viewHolder.tv_paiming_item.setVisibility(View.GONE);
                viewHolder.tv_kehujingli_item.setText(paiHang.getReceiveUserName());
                viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
                viewHolder.tv_newmore_item.setText(String.valueOf(paiHang
                        .getCompleteRate()) + "%");
            } else {
                viewHolder.iv_paiming_item.setVisibility(View.GONE);
                viewHolder.tv_paiming_item.setVisibility(View.VISIBLE);
                viewHolder.tv_paiming_item.setText(String
                        .valueOf(paiHang.getRanking()));
                viewHolder.tv_kehujingli_item.setText(paiHang.getReceiveUserName());
                viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
                viewHolder.tv_newmore_item.setText(String.valueOf(paiHang
                        .getCompleteRate()) + "%");
                viewHolder.tv_paiming_item.setTextColor(getResources().getColor(
                        R.color.paihangbang_bl));
                viewHolder.tv_kehujingli_item.setTextColor(getResources().getColor(
                        R.color.paihangbang_bl));
                viewHolder.tv_wangdian_item.setTextColor(getResources().getColor(
                        R.color.paihangbang_bl));
                viewHolder.tv_newmore_item.setTextColor(getResources().getColor(
                        R.color.paihangbang_bl));
            }
            // Highlights the user's own row, converting the 1-based rank to a 0-based position, so
            // rank 1 matches position 0. Every other row is set back to white because rows are
            // recycled.
            if (myRanking - 1 == position) {
                viewHolder.ll_new.setBackgroundResource(R.color.paihangbang_b);
            } else {
                viewHolder.ll_new.setBackgroundResource(android.R.color.white);
            }
            return convertView;
        }

        /**
         * Keeps a row's child views so a recycled row does not look them up again.
         */
        class ViewHolder {
            private ImageView iv_paiming_item;
            private TextView tv_paiming_item;
            private TextView tv_kehujingli_item;
            private TextView tv_wangdian_item;
            private TextView tv_newmore_item;
            private LinearLayout ll_new;
        }
    }

}
