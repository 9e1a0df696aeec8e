/*
 * Shows the signed-in user's notifications in a list that supports pull-to-refresh and load-more,
 * and lets each row be swiped to delete it or opened to read it. Every request goes through
 * GetServiceTask with this activity as the listener, and each response comes back to onGetData
 * under its request code. There the JSON is parsed and allNotifyList is updated; the adapter reads
 * only that list. allPage counts the pages that loaded successfully, so each fetch asks for
 * allPage + 1, and a refresh first resets the counter to zero and empties the list. The list
 * view's tag holds the most recently opened SlideMenu, and the touch, slide and response handlers
 * all read it so that only one row menu stays open.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.ManageNotifyBean;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.custom.SlideMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class NotifyManagerActivity extends DCMyBaseActivity implements
        onResultListener, XListView.IXListViewListener {

    /**
     * Request codes handed to each GetServiceTask call and echoed back as what in onGetData; only
     * ALL_NOTIFY and DELETE_NOTIFY have their own response branches.
     */
    private static final int ALL_NOTIFY = 1;
    private static final int DELETE_NOTIFY = 3;
    private static final int isRead_NOTIFY = 4;
    /**
     * Read once in onCreate, then sent as userId when listing and as receiveUserId when deleting
     * or marking as read.
     */
    int myid;
    int page_style = 1;
    AllNotifyAdapter allNotifyAdapter;
    /**
     * Row whose delete response is being handled. A successful delete response removes it from
     * the list; confirmed rows wait in pendingDeleteList in request order.
     */
    ManageNotifyBean deleteAllBean;
    private ArrayList<ManageNotifyBean> pendingDeleteList = new ArrayList<ManageNotifyBean>();
    LayoutInflater inflater;
    /**
     * Backing data for the adapter: each loaded page is appended, a refresh clears it and a
     * successful delete shrinks it.
     */
    ArrayList<ManageNotifyBean> allNotifyList = new ArrayList<ManageNotifyBean>();
    LinearLayout ll_nodata_notify;
    private XListView mFirstListView;
    private BitmapUtils bitmapUtils;
    /**
     * Pages loaded successfully so far. It grows only when a list response has resCode 0, so a
     * page that failed is requested again by the next load-more.
     */
    private int allPage = 0;
    /** True while a list request is awaiting its reply. */
    private boolean listLoading = false;
    /** Set when a refresh is asked for while a list request is still pending. */
    private boolean refreshQueued = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notify_main_manageractivity);
        // The inflater and the user id are set up before init runs, so later row inflation and
        // requests can use them.
        inflater = LayoutInflater.from(this);
        myid = getUserInfo().getUserid();
        ViewUtils.inject(this);
        initBitmapUtils();
        init();
    }

    @Override
    public void findView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ll_nodata_notify = (LinearLayout) findViewById(R.id.ll_nodata_notify);

        // 设置listView可下拉刷新
        mFirstListView = (XListView) findViewById(R.id.lv_list1);
        allNotifyAdapter = new AllNotifyAdapter();
        mFirstListView.setAdapter(allNotifyAdapter);
        // Any touch on the list closes whichever row menu is open. Returning false still lets the
        // list handle the touch for scrolling and pulling.
        mFirstListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SlideMenu lastMenu = (SlideMenu) mFirstListView.getTag();
                if (lastMenu != null) {
                    lastMenu.hideMenu();
                }
                return false;
            }
        });
        // Turns on the load-more footer; this activity receives both onRefresh and onLoadMore.
        mFirstListView.setPullLoadEnable(true);
        mFirstListView.setXListViewListener(this);
        // With nothing loaded yet allPage is 0, so this asks for page 1.
        getServiceData(ALL_NOTIFY, allPage + 1);
    }


    /**
     * 删除通知
     */
    private void deleteNotify(String notificationId, String myid) {
        // Posts the notification id and the receiving user. The result arrives in onGetData under
        // DELETE_NOTIFY, where deleteAllBean decides which row to drop.
        RequestParams phparams = new RequestParams();
        phparams.addBodyParameter("notificationId", notificationId);
        phparams.addBodyParameter("receiveUserId", myid);
        GetServiceTask task = new GetServiceTask();
        String url = "https://www.service-host.example/otos" +
                "/notification/deleteNotificationReq";
        task.getServiceData4PostParse(phparams, url, this,
                true, DELETE_NOTIFY, this);
    }

    @Override
    public void getData() {
        selectOneTab();

    }

    private void selectOneTab() {
        page_style = 1;
    }


    /**
     * Builds the list request for the given page and sends userType as the fixed value "1"; any
     * request code other than ALL_NOTIFY does nothing.
     */
    private void getServiceData(int what, int pageNo) {
        switch (what) {
            case ALL_NOTIFY:
                // 获取所有的通知消息
                RequestParams phparams = new RequestParams();
                phparams.addBodyParameter("userId", String.valueOf(myid));
                phparams.addBodyParameter("userType", "1");
                phparams.addBodyParameter("pageNo", String.valueOf(pageNo));
                GetServiceTask task = new GetServiceTask();
                String url = "https://www.service-host.example/otos/notification" +
                        "/notificationListReq";
                listLoading = true;
                task.getServiceData4PostParse(phparams, url, this,
                        false, ALL_NOTIFY, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
    }

    private void initBitmapUtils() {
        // The same drawable serves as both the loading placeholder and the failure placeholder.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetData(Object obj, int what) {
        switch (what) {
            case ALL_NOTIFY:
                if (runQueuedRefresh()) {
                    break;
                }
                // 停止刷新或者加载显示的相关控件
                mFirstListView.stopRefresh();
                mFirstListView.stopLoadMore();
                // 所有的消息通知
                String content = (String) obj;
                try {
                    JSONObject jsd = new JSONObject(content);
                    // A missing resCode becomes -1, so the response takes the error branch instead
                    // of throwing.
                    int resCode = jsd.optInt("resCode", -1);
                    if (0 == resCode) {
                        // Example: after pages 1 and 2 have loaded, allPage is 2 and the next
                        // load-more asks for page 3.
                        allPage++;
                        JSONObject data = jsd.getJSONObject("resBody");

                        if (null != data) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<ManageNotifyBean>>() {
                            }.getType();
                            // Gson parses the "list" array under resBody into beans. An empty
                            // array leaves both the list and the adapter untouched.
                            ArrayList<ManageNotifyBean> listContent = gson
                                    .fromJson(
                                            data.getJSONArray("list")
                                                    .toString(), type);
                            if (listContent.size() > 0) {
                                allNotifyList.addAll(listContent);
                                allNotifyAdapter.notifyDataSetChanged();
                            }
                            // The empty view depends on the whole accumulated list, not on this
                            // page, so an empty later page keeps the earlier rows visible.
                            if (allNotifyList.size() > 0) {
                                ll_nodata_notify.setVisibility(View.GONE);
                                mFirstListView.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata_notify.setVisibility(View.VISIBLE);
                                mFirstListView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Toasts the server message. The empty view replaces the list only if no
                        // rows were loaded before, so earlier pages stay on screen.
                        String msg = jsd
                                .getString("resMsg");
                        CommonUtil.showToast(this, msg);
                        if (allNotifyList.size() < 1) {
                            ll_nodata_notify.setVisibility(View.VISIBLE);
                            mFirstListView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, such as a missing resBody, list or resMsg, are only logged,
                    // so the list keeps its previous contents.
                    e.printStackTrace();
                }
                break;
            case DELETE_NOTIFY:
                // 删除通知的结果
                deleteAllBean = pendingDeleteList.isEmpty() ? null
                        : pendingDeleteList.remove(0);
                String deleteContent = (String) obj;
                System.out.println("deleteContent--:" + deleteContent);
                try {
                    JSONObject content_new = new JSONObject(deleteContent);
                    int resCode = content_new.optInt("resCode", -1);
                    if (0 == resCode) {
                        CommonUtil.showToast(this, "删除成功");
                        // contains and remove use the bean's equals. The adapter is refreshed even
                        // when nothing matched.
                        if (deleteAllBean != null
                                && allNotifyList.contains(deleteAllBean)) {
                            allNotifyList.remove(deleteAllBean);
                        }
                        allNotifyAdapter.notifyDataSetChanged();
                    } else {
                        CommonUtil.showToast(this, "删除失败");
                    }
                    // The open row menu is closed whether the delete succeeded or failed.
                    SlideMenu lastMenu = (SlideMenu) mFirstListView
                            .getTag();
                    if (lastMenu != null) {
                        lastMenu.hideMenu();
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
     * Ends the pending list request; a refresh queued behind it starts now, and the reply is then
     * dropped (true).
     */
    private boolean runQueuedRefresh() {
        listLoading = false;
        if (!refreshQueued) {
            return false;
        }
        refreshQueued = false;
        mFirstListView.stopLoadMore();
        onRefresh();
        return true;
    }

    @Override
    public void onFailure(int what) {
        if (what == DELETE_NOTIFY && !pendingDeleteList.isEmpty()) {
            pendingDeleteList.remove(0);
        }
        if (what == ALL_NOTIFY && runQueuedRefresh()) {
            return;
        }
        // Any failed request stops both refresh and load-more indicators and closes the open row
        // menu.
        if (mFirstListView != null) {
            mFirstListView.stopRefresh();
            mFirstListView.stopLoadMore();
        }
        SlideMenu lastMenu = (SlideMenu) mFirstListView
                .getTag();
        if (lastMenu != null) {
            lastMenu.hideMenu();
        }
    }

    /**
     * 内部的adapter
     */
    private class AllNotifyAdapter extends BaseAdapter {
        public ArrayList<ManageNotifyBean> getList() {
            // Returns the activity's own list, so any change made through it also changes what the
            // adapter shows.
            return allNotifyList;
        }

        @Override
        public int getCount() {
            return allNotifyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean; row data is always read straight from
            // allNotifyList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only if it is a RelativeLayout, and its tag is then taken
            // to be a ViewHolder; otherwise a new row is inflated and its holder stored in the
            // tag.
            if (convertView == null
                    || (!(convertView instanceof RelativeLayout))) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.notify_manager_item_slidemenu, null);
                holder.slide_menu = (SlideMenu) convertView
                        .findViewById(R.id.slide_menu);
                // The text views are looked up inside the SlideMenu's first child.
                holder.tv_content = (TextView) holder.slide_menu.getChildAt(0)
                        .findViewById(R.id.tv_content);
                holder.tv_time = (TextView) holder.slide_menu.getChildAt(0)
                        .findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ManageNotifyBean manageNotifyBean = allNotifyList.get(position);
            System.out.println("flag--:" + manageNotifyBean.getFlag());
            int flag = manageNotifyBean.getFlag();
            // Flag 0 draws the row in black and any other value in gray; opening a row sets its
            // flag to 1, which turns it gray.
            if (flag == 0) {
                holder.tv_content.setTextColor(getResources().getColor(
                        R.color.black));
                holder.tv_time.setTextColor(getResources().getColor(
                        R.color.black));
            } else {
                holder.tv_content.setTextColor(getResources().getColor(
                        R.color.gray));
                holder.tv_time.setTextColor(getResources().getColor(
                        R.color.gray));
            }
            holder.tv_content.setText(manageNotifyBean.getTitle());
            holder.tv_time.setText(manageNotifyBean.getPublishTimeStr());

            // Final copy, so the listener can compare the open menu with this row's menu.
            final ViewHolder holder1 = holder;
            // The listener is replaced on every bind, so a recycled row always acts on the bean at
            // its current position.
            holder.slide_menu
                    .setOnSlideListener(new SlideMenu.OnSlideListener() {
                        @Override
                        public void onSlide(View view, int status) {
                            switch (status) {
                                // Status 0 asks for confirmation before deleting, status 2 marks
                                // the row read and opens its detail screen, and status 3 records
                                // this menu as the open one; other statuses are ignored.
                                case 0:
                                    System.out.println("SLIDE_DELETE");
                                    isDeleteNotify1(NotifyManagerActivity.this,
                                            manageNotifyBean);
                                    break;
                                case 2:
                                    // 根据消息id置为已读
                                    System.out.println("SLIDE_HEAD");
                                    // The read request is sent and the local flag set to 1 at
                                    // once, without waiting for the reply, so the row turns gray
                                    // immediately.
                                    setNotifyIsRead(
                                            manageNotifyBean.getNotificationId(),
                                            String.valueOf(myid));
                                    ManageNotifyBean mnb = allNotifyList
                                            .get(position);
                                    mnb.setFlag(1);
                                    allNotifyList.set(position, mnb);
                                    notifyDataSetChanged();
                                    Intent intent = new Intent();
                                    intent.setClass(NotifyManagerActivity.this,
                                            NoteDetialActivity.class);
                                    intent.putExtra("notificationId",
                                            manageNotifyBean.getNotificationId());
                                    startActivity(intent);
                                    break;
                                case 3:
                                    // 收起上一个展开的菜单，并记住当前菜单
                                    SlideMenu lastMenu = (SlideMenu) mFirstListView
                                            .getTag();
                                    // Closes a different row's open menu before remembering this
                                    // one, so at most one menu is open at a time.
                                    if (lastMenu != null
                                            && lastMenu != holder1.slide_menu) {
                                        lastMenu.hideMenu();
                                    }
                                    mFirstListView
                                            .setTag(holder1.slide_menu);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

            return convertView;
        }

        private class ViewHolder {
            public TextView tv_content;
            public TextView tv_time;
            public SlideMenu slide_menu;
        }
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1. The counter is reset and the list emptied before the request, so
        // the list stays empty until the new page arrives.
        if (listLoading) {
            refreshQueued = true;
            return;
        }
        allPage = 0;
        allNotifyList.clear();
        allNotifyAdapter.notifyDataSetChanged();
        getServiceData(ALL_NOTIFY, allPage + 1);
    }

    @Override
    public void onLoadMore() {
        // 加载指定页的数据
        System.out.println("ALL_NOTIFY--onLoadMoring");
        // Asks for the page after the last one that succeeded.
        getServiceData(ALL_NOTIFY, allPage + 1);

    }

    /**
     * 删除提示框
     */
    private void isDeleteNotify1(Context context, final ManageNotifyBean bean) {
        // Confirming sends the delete and remembers the bean; cancelling does nothing.
        new AlertDialog.Builder(context)
                .setTitle("确定删除?")
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                deleteNotify(bean.getNotificationId(),
                                        String.valueOf(myid));
                                // Lets the DELETE_NOTIFY response find the row. Further
                                // confirmations queue behind it in request order.
                                pendingDeleteList.add(bean);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).show();
    }

    /**
     * 设置消息已读
     */
    private void setNotifyIsRead(String notificationId, String myid) {
        // Posts the read mark for one notification. Its reply comes back under isRead_NOTIFY,
        // which onGetData passes to the default branch.
        RequestParams phparams = new RequestParams();
        phparams.addBodyParameter("notificationId", notificationId);
        phparams.addBodyParameter("receiveUserId", myid);
        GetServiceTask task = new GetServiceTask();
        String url = "https://www.service-host.example/otos" +
                "/notification/readNotificationReq";
        task.getServiceData4PostParse(phparams, url, this,
                false, isRead_NOTIFY, this);
    }

}
