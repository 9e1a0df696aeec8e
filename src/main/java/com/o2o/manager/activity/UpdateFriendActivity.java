/*
 * Shows the signed-up customers, friends and groups of the logged-in user in one sectioned list,
 * which can be searched. When the screen opens, it first draws the list from a JSON copy saved in
 * SharedPreferences, then asks the server for fresh data; every reply with code MAIN rebuilds the
 * adapter and saves the cache again. FriendAdapter reads the three *_show lists, and filterData
 * either points those lists at the full lists or replaces them with filtered copies. Swipe-menu
 * actions (delete, unbind, sign, open details) store their target in fields, send a request
 * through getServiceData, and finish their work in onGetData when the reply arrives under the same
 * code. Signing opens a dialog where groups are picked into list_groups_check before the SIGN
 * request goes out.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.CurrentData;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.FriendResponse;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.search.CharacterParser;
import com.o2o.manager.search.ClearEditText;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.CombineImageView;
import com.o2o.manager.view.custom.RefreshListView;
import com.o2o.manager.view.custom.SlideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers network callbacks as onResultListener, pull-to-refresh as OnRefreshListener, and typing
 * in the search box as TextWatcher, and sends every reply through one what-code switch.
 */
public class UpdateFriendActivity extends DCMyBaseActivity implements onResultListener, RefreshListView.OnRefreshListener, TextWatcher {
    @ViewInject(R.id.tv_staus)
    private TextView tv_staus;//没有群和好友时显示的提示
    private BitmapUtils bitmapUtils;//用于加载网络图片（包括群、好友、管理的头像）的工具
    @ViewInject(R.id.friend_lv)
    private RefreshListView mListView;
    /**
     * The three full lists below come from the latest FriendResponse. After parsing, list_signed
     * no longer holds the user's own entry, and list_friends no longer holds anyone already listed
     * as a signed customer.
     */
    private List<Person> list_friends;//好友列表
    private List<Group> list_groups;//群组列表
    private List<Person> list_signed;//专属签约客户
    private List<Person> list_manager;
    /**
     * Built again on every MAIN reply and on the cached-data path, then set on mListView again
     * each time.
     */
    private FriendAdapter adapter;
    private CharacterParser characterParser;
    @ViewInject(R.id.filter_edit)
    private ClearEditText mClearEditText;
    /**
     * Set to the running activity in onCreate; onPause uses it to reach the input method service.
     */
    public static UpdateFriendActivity instance = null;
    @ViewInject(R.id.tv_new_count)
    private TextView tv_new_count;

    /**
     * Holds the latest new-message total set by refreshPop or by a REFERSH_POP reply, stored
     * together with the badge text.
     */
    private int allCount;
    /**
     * 请求好友和群组数据
     */
    private final int MAIN = 0;
    /**
     * 刷新新消息数
     */
    private final int REFERSH_POP = 3;
    /**
     * 解除专属客户关系
     */
    protected static final int REMOVE = 1;
    /**
     * 删除好友
     */
    protected static final int DELETE = 2;
    /**
     * 删除所管理的好友
     */
    protected static final int DELETE_AMD_GROUP = 4;
    /**
     * 下拉刷新数据
     */
    private static final int PULL = 5;
    /**
     * 签约提交
     */
    protected static final int SIGN = 6;

    /**
     * The three *_show lists are what FriendAdapter draws. With no filter they are the same
     * objects as the full lists, so removing an item from a full list also removes it from the
     * screen. While a filter is active they are separate filtered copies.
     */
    private List<Person> list_signed_show = new ArrayList<Person>();
    private List<Person> list_friends_show;
    private List<Group> list_groups_show;
    /**
     * Set when a delete is chosen in a swipe menu. true means the row is a signed customer, false
     * means a plain friend. Both the DELETE request and its reply read it to pick the id and the
     * list.
     */
    private boolean whoisDelete;
    /**
     * Index into the signed or friends section, taken when the delete is chosen. The DELETE reply
     * takes the person at this index in the matching show list and removes it from both lists.
     */
    private int currentDelPosition;
    /**
     * These are adapter view types (rows with a swipe menu versus group rows). The row listeners
     * also reuse 0, 1 and 2 as SlideMenu status values.
     */
    private static final int TYPE_DELETE = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_MAX_COUNT = 2;
    //默认的管理
    private List<Person> defaultManagers;
    /**
     * Groups ticked in the signing dialog. showPop fills it with every group whose groupFlag is 1,
     * and those groups cannot be unticked. Their ids become the groupids parameter of the SIGN
     * request.
     */
    private List<Group> list_groups_check = new ArrayList<>();
    private List<Group> list_groups_pop;
    /**
     * The friend whose row started a signing; the SIGN request sends this person's userid.
     */
    private Person choosePerson;
    /**
     * Integer.MAX_VALUE means no saved scroll position. A detail screen stores the first visible
     * position here before it opens, and the next MAIN reply scrolls back to it and resets the
     * field.
     */
    private int clickPostion = Integer.MAX_VALUE;
    Gson gsonss = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_o2o_friend_main);
        instance = this;
        // Injection has to run before init() and before any other use of the @ViewInject fields,
        // or those fields would still be null.
        ViewUtils.inject(this);
        initBitmapUtils();
        init();//父类方法
    }

    //管理的数据和好友的数据
    @Override
    public void findView() {
        // Only the back and add-friend buttons are bound here; the @OnClick annotation on onClick
        // covers the other ids.
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        characterParser = CharacterParser.getInstance();
        // A cached reply lets the list appear at once. The request that follows replaces it, and
        // its MAIN reply writes the new cache.
        String friendListData = SharePreferencesUtils.getFriendListData(this);
        if (!TextUtils.isEmpty(friendListData)) {
            FriendResponse result = new Gson().fromJson(friendListData, FriendResponse.class);
            parseData(result);
        }
        getServiceData(MAIN, null);
    }

    /**
     * Applies the same filtering to the cached reply as the MAIN reply does, then sets up the
     * adapter, search listener and touch listener. Unlike the MAIN path, it does not update remark
     * names or the chat database.
     */
    private void parseData(FriendResponse result) {
        list_friends = result.getFriendly();
        list_groups = result.getGroup();
        list_signed = result.getExclusiveMembers();
        //从好友列表中过滤掉管理的数据
        Person im = null;
        List<Person> list_rm = new ArrayList<Person>();
        if (list_signed != null) {
            for (Person e : list_signed) {
                if (e.getGroupuserids() == getUserInfo().getUserid()) {
                    im = e;
                }
            }
            if (im != null) {
                list_signed.remove(im);
            }

            // Any friend whose userid equals a signed customer's groupuserids is marked for
            // removal. For example, with signed groupuserids {205, 310} and friend userids {205,
            // 400}, only friend 400 stays in the friends section.
            for (Person e : list_friends) {
                for (Person ltm : list_signed) {
                    if (e.getUserid() == ltm.getGroupuserids()) {
                        list_rm.add(e);
                    }
                }

            }
        }

        list_friends.removeAll(list_rm);
        showTip();
        list_friends_show = list_friends;
        list_groups_show = list_groups;
        if (list_signed != null) {
            list_signed_show = list_signed;
        }
        adapter = new FriendAdapter();
        mListView.setAdapter(adapter);
        mClearEditText.addTextChangedListener(this);
        // Any touch on the list closes the swipe menu that was opened last. Returning false lets
        // the list go on scrolling and handling clicks as usual.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The list's tag stores the SlideMenu that was opened most recently; status 3 in
                // the row listeners sets it.
                SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                if (lastMenu != null) {
                    lastMenu.hideMenu();
                }
                return false;
            }
        });
        // Hides the pull-to-refresh header, so a refresh that was running ends its indicator once
        // new data is shown.
        mListView.hideHeaderView();
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * 用于加载头像的工具类
     */
    private void initBitmapUtils() {
        // Both the loading image and the failure image use the default head picture, so a head
        // that cannot be loaded still shows a placeholder.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
    }

    @Override
    @OnClick({R.id.iv_left, R.id.iv_right, R.id.iv_group, R.id.iv_friend})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                intent = new Intent();
                intent.setClass(this, UpdateAddFriendsFragmentActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_group:
                // Jumps to list index S+F+3, where S and F are the signed and friend counts. With
                // S=2 and F=3 the adapter order is: header 0, signed 1–2, header 3, friends 4–6,
                // header 7, groups from 8. This button goes to 8.
                if (list_friends != null) {
                    mListView.setSelection(list_friends.size() + 1 + list_signed_show.size() + 1 + 1);
                }
                break;
            case R.id.iv_friend:
                // Jumps to index S+2; with S=2 that is 4, the first friend row just after the
                // friends header.
                mListView.setSelection(list_signed_show.size() + 1 + 1);
                break;
            case R.id.iv_signed_friends:
                mListView.setSelection(0);
                break;
            case R.id.iv_new_friend:
                intent = new Intent();
                intent.setClass(this, UpdateMyMessageActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the count on the new-message badge, or hides the badge when count is 0.
     */
    public void refreshPop(int count) {
        allCount = count;
        if (count == 0) {
            tv_new_count.setVisibility(View.GONE);
        } else {
            tv_new_count.setVisibility(View.VISIBLE);
            tv_new_count.setText(String.valueOf(count));
        }


    }

    @Override
    public void onGetData(Object obj, int what) {
        switch (what) {
            case MAIN:
                FriendResponse result = (FriendResponse) obj;
                //将整个对象转成字符串
                Gson gson = new Gson();
                // Saves the whole reply as JSON, so the next findView can draw this data before
                // the network answers.
                SharePreferencesUtils.saveFriendListData(this, gson.toJson(result));
                list_friends = result.getFriendly();
                list_groups = result.getGroup();
                list_signed = result.getExclusiveMembers();

                // Group head images are written to the chat database only for groups that already
                // have a row there; groups without one are skipped.
                for (int i = 0; i < list_groups.size(); i++) {
                    Group group = list_groups.get(i);
                    if (ChatDBModel.isHaveGroupHeadsInChatListInfo(ChatProvider.getDB(), group.getGroupid(), getUserInfo().getUserid())) {
                        //群组头像信息在本地数据库里存在时更新
                        List<String> groupUserHeadList = group.getGroupUserHeadList();
                        String heads = gson.toJson(groupUserHeadList);
                        ChatDBModel.updateGroupHeads(ChatProvider.getDB(), group.getGroupid(), getUserInfo().getUserid(), heads);
                    }
                }
                //剔除掉管理的将自己过滤掉 获取管理的群
                Person im = null;
                // Same self-removal as in parseData: the signed entry whose groupuserids equals
                // the current user's id is dropped.
                if (list_signed != null) {
                    for (Person e : list_signed) {
                        if (e.getGroupuserids() == getUserInfo().getUserid()) {
                            im = e;
                        }
                    }
                    if (im != null) {
                        list_signed.remove(im);
                    }
                }
                //从好友列表中过滤掉管理的数据
                List<Person> list_rm = new ArrayList<Person>();
                // Drops friends who already appear as signed customers, matching friend userid
                // against the customer's groupuserids. Each person then shows in only one section.
                for (Person e : list_friends) {
                    if (list_signed != null) {
                        for (Person ltm : list_signed) {
                            if (e.getUserid() == ltm.getGroupuserids()) {
                                list_rm.add(e);
                            }
                        }
                    }

                }
                list_friends.removeAll(list_rm);

                showTip();
                //在本地，更新用户的备注名称
                if (list_signed != null) {
                    for (Person person : list_signed) {
                        if (!TextUtils.isEmpty(person.getMyRemarkName())) {
                            CommonUtil.updatePersonRemarkName(this, person.getUserid(), getUserInfo().getUserid(), person.getMyRemarkName());
                        }
                    }
                }
                for (Person person : list_friends) {
                    if (!TextUtils.isEmpty(person.getMyRemarkName())) {
                        CommonUtil.updatePersonRemarkName(this, person.getUserid(), getUserInfo().getUserid(), person.getMyRemarkName());
                    }
                }

                // Setting the show lists back to the full lists also clears any search filter that
                // was active before the reload.
                list_friends_show = list_friends;
                list_groups_show = list_groups;
                if (list_signed != null) {
                    list_signed_show = list_signed;
                }
                // A new adapter is set instead of calling notify, so the section boundaries are
                // worked out again from the new list sizes.
                adapter = new FriendAdapter();
                mListView.setAdapter(adapter);
                mClearEditText.addTextChangedListener(this);
                mListView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                        if (lastMenu != null) {
                            lastMenu.hideMenu();
                        }
                        return false;
                    }
                });
                // Scrolls back to where the user was before opening a detail screen;
                // onActivityResult then started this reload.
                if (clickPostion != Integer.MAX_VALUE) {
                    mListView.setSelection(clickPostion);
                    clickPostion = Integer.MAX_VALUE;
                }
                mListView.hideHeaderView();
                mListView.setOnRefreshListener(this);
                // Closes the list dialog from PromptManager once data is ready, then sends the
                // refresh broadcast handled in REFERSH_POP.
                PromptManager.clearListDialog();
                getServiceData(REFERSH_POP, "");
                break;
            case REMOVE:
                FriendResponse result2 = (FriendResponse) obj;
                String code = result2.getCode();
                // The server marks failure with code "-1"; any other code counts as success. On
                // success the whole list is loaded again instead of being changed in place.
                if ("-1".equals(code)) {
                    Toast.makeText(this.getApplicationContext(), "解除关系失败！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.getApplicationContext(), "解除关系成功!", Toast.LENGTH_SHORT).show();
                    SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                    if (lastMenu != null) {
                        lastMenu.hideMenu();
                    }
                    refresh();
                }
                break;
            case DELETE:
                FriendResponse result3 = (FriendResponse) obj;
                String code2 = result3.getCode();
                if ("-1".equals(code2)) {
                    Toast.makeText(this.getApplicationContext(), "删除好友失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                    if (lastMenu != null) {
                        lastMenu.hideMenu();
                    }
                    Person person;
                    // whoisDelete and currentDelPosition still hold the values set when delete was
                    // chosen, so the person at that index in the matching show list is removed
                    // from both the full list and the show list before the notify.
                    if (whoisDelete) {
                        person = list_signed_show.get(currentDelPosition);
                        list_signed.remove(person);
                        list_signed_show.remove(person);
                    } else {
                        person = list_friends_show.get(currentDelPosition);
                        list_friends.remove(person);
                        list_friends_show.remove(person);
                    }
                    showTip();
                    // Deletes the friend's local rows in the chat database after the server
                    // confirms, keyed by the friend's userid (a signed customer's groupuserids) and
                    // the current user's id.
                    adapter.notifyDataSetChanged();
                    //删除数据库中好友
                    ChatDBModel.deleteFriendInfoFromDb(this, whoisDelete ? person.getGroupuserids() : person.getUserid(), getUserInfo().getUserid());
                }
                break;
            case REFERSH_POP:
                CurrentData data = (CurrentData) obj;
                int friendlyCount = data.getFriendlyCount();
                int newGroupMemberCount = data.getNewGroupMemberCount();
                // The badge shows friend requests plus new group members. For example, 2 + 3 shows
                // "5"; a total of 0 hides the badge.
                int allcount = friendlyCount + newGroupMemberCount;
                allCount = allcount;
                if (allcount == 0) {
                    tv_new_count.setVisibility(View.GONE);
                } else {
                    tv_new_count.setVisibility(View.VISIBLE);
                    tv_new_count.setText(String.valueOf(allcount));
                }
                break;
            case DELETE_AMD_GROUP:
                FriendResponse result4 = (FriendResponse) obj;
                String code3 = result4.getCode();
                if ("-1".equals(code3)) {
                    Toast.makeText(this.getApplicationContext(), "删除好友失败！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.getApplicationContext(), "删除好友成功", Toast.LENGTH_SHORT).show();
                    SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                    if (lastMenu != null) {
                        lastMenu.hideMenu();
                    }
                    // After removing one entry from list_manager, the entry now first has its bind
                    // flag cleared with setBind(false).
                    list_manager.remove(currentDelPosition);
                    if (list_manager.size() != 0) {
                        list_manager.get(0).setBind(false);
                    }
                    showTip();
                    adapter.notifyDataSetChanged();
                }
                break;
            case SIGN:
                SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                if (lastMenu != null) {
                    lastMenu.hideMenu();
                }

                CommonResponse commonResponse = (CommonResponse) obj;
                // For the signing request, code 1 means the request was sent and -2 means the
                // customer already has a bound manager; any other code is a failure.
                if (commonResponse.getCode() == 1) {
                    Toast.makeText(this, "请求已发出，请耐心等待!", Toast.LENGTH_SHORT).show();

                } else if (commonResponse.getCode() == -2) {
                    Toast.makeText(this, "对方已经有绑定的客户经理了!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "请求发送失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onFailure(int what) {
        // Only MAIN failures are handled, by closing the pull-to-refresh header; other failed
        // requests show nothing. A failed pull refresh also arrives here as MAIN.
        switch (what) {
            case MAIN:
                if (mListView != null) {
                    mListView.hideHeaderView();
                }
                break;
        }

    }

    /**
     * 自定义的好友列表适配器
     */
    private class FriendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Three header rows plus every signed customer, friend and group. For example, S=2,
            // F=3, G=1 gives 2+3+1+3 = 9 rows.
            int i2 = list_friends_show.size() + 1 + list_groups_show.size() + 1 + list_signed_show.size() + 1;
            // A total of exactly 3 means only the headers are left, so the list shows nothing at
            // all and tv_staus can be seen instead.
            return i2 > 3 ? i2 : 0;//列表都为空时不显示
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            //如果是签约客户或好友
            if (position < list_signed_show.size() + 1 + list_friends_show.size() + 1) {
                return TYPE_DELETE;
            } else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder holder = null;
            // The three section headers are new TextViews made on each call and never reused. Each
            // one shows its section's count from the current show lists.
            if (position == 0) {
                TextView tView = new TextView(UpdateFriendActivity.this);
                tView.setBackgroundColor(Color.GRAY);
                tView.setTextColor(Color.WHITE);
                tView.setText("专属签约客户：" + list_signed_show.size() + "个");
                return tView;
            } else if (position == list_signed_show.size() + 1) {
                TextView tView = new TextView(UpdateFriendActivity.this);
                tView.setBackgroundColor(Color.GRAY);
                tView.setTextColor(Color.WHITE);
                tView.setText("我的好友：" + list_friends_show.size() + "个");
                return tView;
            } else if (position == list_friends_show.size() + 1 + list_signed_show.size() + 1) {
                TextView tView = new TextView(UpdateFriendActivity.this);
                tView.setBackgroundColor(Color.GRAY);
                tView.setTextColor(Color.WHITE);
                tView.setText("我的群：" + list_groups_show.size() + "个");
                return tView;
            }
            if (type == TYPE_DELETE) {
                // Recycling is allowed only for a RelativeLayout. A header TextView handed back as
                // a recycled view for the same view type is rejected, because it has no tag
                // holding a holder.
                if (convertView == null || !(convertView instanceof RelativeLayout)) {
                    holder = new ViewHolder();
                    convertView = View.inflate(UpdateFriendActivity.this,
                            R.layout.o2o_friend_main_manager_item, null);
                    holder.slide_menu = (SlideMenu) convertView.findViewById(R.id.slide_menu);
                    // The SlideMenu's first child holds the name and head image, and its second
                    // child holds the action text, so lookups are limited to each child.
                    holder.tv_name = (TextView) holder.slide_menu.getChildAt(0).findViewById(R.id.tv_name);
                    holder.iv_head = (ImageView) holder.slide_menu.getChildAt(0).findViewById(
                            R.id.iv_header);
                    holder.iv_change = (TextView) holder.slide_menu.getChildAt(1).findViewById(R.id.iv_change);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
            } else {
                // Group rows are always inflated again and do not use convertView. Their holder
                // never sets slide_menu or iv_change.
                holder = new ViewHolder();
                convertView = View.inflate(UpdateFriendActivity.this,
                        R.layout.o2o_friend_main_manager_group, null);
                holder.cbiv_header = (CombineImageView) convertView.findViewById(R.id.cbiv_header);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_header);
                convertView.setTag(holder);
            }
            // The position decides the section. Signed customers use position-1, friends use
            // position-S-2 and groups use position-F-S-3 as the list index. For example, with S=2,
            // F=3, position 5 is friend index 1 and position 8 is group index 0.
            if (position < list_signed_show.size() + 1) {
                final Person signed = list_signed_show.get(position - 1);
                holder.tv_name.setText(signed.getMarkName());
                bitmapUtils.display(holder.iv_head, "https://www.server.example" + signed.getHeadimage());
                // Signed rows always have binding on and the action reads "解除" (unbind). Friend
                // rows set binding from usertype and the action reads "签约" (sign).
                holder.slide_menu.setManager(true);
                holder.slide_menu.setBinding(true);
                holder.iv_change.setText("解除");
                final ViewHolder holder1 = holder;
                holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {

                    @Override
                    public void onSlide(View view, int status) {
                        // SlideMenu reports what the user did as a number: 0 is delete, 1 is the
                        // action button, 2 opens details, and 3 means this menu was opened.
                        switch (status) {
                            case TYPE_DELETE:
                                // Stores the index and section before the dialog appears, because
                                // the DELETE request and its reply read these fields later, not
                                // the row.
                                currentDelPosition = position - 1;
                                whoisDelete = true;
                                //弹出对话框，是否确认删除
                                showAlertDialog(null, "删除好友后，数据将不能恢复，是否确认删除?", "删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getServiceData(DELETE, signed);
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                holder1.slide_menu.hideMenu();
                                break;
                            case TYPE_NORMAL:
                                new AlertDialog.Builder(UpdateFriendActivity.this)
                                        .setMessage("确定解除专属客户?")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getServiceData(REMOVE, signed);
                                            }
                                        }).show();
                                break;
                            // Signed customers are identified by groupuserids in this intent, as
                            // in the DELETE and REMOVE requests, while friend rows send userid.
                            // Request code 1 makes onActivityResult reload the list.
                            case TYPE_MAX_COUNT:
                                Intent intent = new Intent(UpdateFriendActivity.this, FriendInformationActivity.class);
                                intent.putExtra("myId", getUserInfo().getUserid());
                                intent.putExtra("friendId", signed.getGroupuserids());
                                intent.putExtra("friendName", signed.getMarkName());
                                intent.putExtra("headImg", signed.getHeadimage());
                                startActivityForResult(intent, 1);
                                //保存当前的位置
                                clickPostion = mListView.getFirstVisiblePosition();
                                break;
                            // Closes whichever other menu was open and stores this one in the
                            // list's tag, so at most one row menu stays open.
                            case 3:
                                SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                                if (lastMenu != null) {
                                    if (lastMenu != holder1.slide_menu) {
                                        lastMenu.hideMenu();
                                    }
                                }
                                mListView.setTag(holder1.slide_menu);
                                break;
                        }
                    }
                });

            } else if (position < list_friends_show.size() + 1 + list_signed_show.size() + 1) {
                final Person friend = list_friends_show.get(position - 1 - list_signed_show.size() - 1);
                holder.tv_name.setText(friend.getMarkName());
                bitmapUtils.display(holder.iv_head, "https://www.server.example" + friend.getHeadimage());
                // Only usertype 1 turns binding off; every other value turns it on.
                if (friend.getUsertype() == 1) {
                    holder.slide_menu.setManager(true);
                    holder.slide_menu.setBinding(false);
                } else {
                    holder.slide_menu.setManager(true);
                    holder.slide_menu.setBinding(true);
                }
                holder.iv_change.setText("签约");
                final ViewHolder holder1 = holder;
                holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {

                    @Override
                    public void onSlide(View view, int status) {
                        switch (status) {
                            case TYPE_DELETE:
                                // The index points into the friends section only; with S=2,
                                // position 4 gives index 0.
                                currentDelPosition = position - 1 - list_signed_show.size() - 1;
                                whoisDelete = false;
                                //弹出对话框，是否确认删除
                                showAlertDialog(null, "删除好友后，数据将不能恢复，是否确认删除?", "删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getServiceData(DELETE, friend);
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                holder1.slide_menu.hideMenu();
                                break;
                            case TYPE_NORMAL:
                                //签约
                                choosePerson = friend;
                                showPop();

                                break;
                            case TYPE_MAX_COUNT:
                                Intent intent = new Intent(UpdateFriendActivity.this, FriendInformationActivity.class);
                                intent.putExtra("friendId", friend.getUserid());
                                intent.putExtra("friendName", friend.getMarkName());
                                intent.putExtra("headImg", friend.getHeadimage());
                                startActivityForResult(intent, 1);
                                //保存当前的位置
                                clickPostion = mListView.getFirstVisiblePosition();
                                break;
                            case 3:
                                SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                                if (lastMenu != null) {
                                    if (lastMenu != holder1.slide_menu) {
                                        lastMenu.hideMenu();
                                    }
                                }
                                mListView.setTag(holder1.slide_menu);
                                break;
                        }
                    }
                });
            } else {
                final Group group = list_groups_show.get(position - list_friends_show.size() - 1 - 1 - list_signed_show.size() - 1);
                String groupName = group.getGroupName();
                holder.tv_name.setText(groupName);
                // Group type "2" gets a fixed manager icon. Otherwise groupFlag 1 gets a signing
                // icon, and all other groups show a picture combined from member heads. That
                // picture is filled in only when the head list is not empty.
                if ("2".equals(group.getGroupType())) {
                    holder.iv_head.setImageResource(R.drawable.icon_manager_group);
                    holder.iv_head.setVisibility(View.VISIBLE);
                    holder.cbiv_header.setVisibility(View.GONE);
                } else if (group.getGroupFlag() == 1) {
                    holder.iv_head.setImageResource(R.drawable.icon_sign_group);
                    holder.iv_head.setVisibility(View.VISIBLE);
                    holder.cbiv_header.setVisibility(View.GONE);
                } else {
                    List<String> groupUserHeadList = group.getGroupUserHeadList();
                    holder.iv_head.setVisibility(View.GONE);
                    holder.cbiv_header.setVisibility(View.VISIBLE);
                    if (groupUserHeadList != null && groupUserHeadList.size() > 0) {
                        holder.cbiv_header.setImages(groupUserHeadList);
                        holder.cbiv_header.displayImage(bitmapUtils);
                    }
                }

                final ViewHolder holder1 = holder;
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Group holders have no slide_menu, so this comparison is true for any
                        // open menu, and tapping a group always closes it.
                        SlideMenu lastMenu = (SlideMenu) mListView.getTag();
                        if (lastMenu != null) {
                            if (lastMenu != holder1.slide_menu) {
                                lastMenu.hideMenu();
                            }
                        }

                        // Type "2" groups open the manager group chat and get the member heads as
                        // a JSON string. All other groups open UpdateManagerGroupActivity and get
                        // the Group object as a Serializable.
                        if ("2".equals(group.getGroupType())) {
                            //进入到管理的群聊天界面
                            Intent intent = new Intent(UpdateFriendActivity.this, ChatGroupManagerMessageActivity.class);
                            System.out.println("messagemessage");
                            intent.putExtra("groupId", group.getGroupid());
                            intent.putExtra("groupName", group.getGroupName());
                            intent.putExtra("groupuserid", group.getGroupuserid());
                            intent.putExtra("groupType", group.getGroupType());
                            List<String> groupUserHeadList = group.getGroupUserHeadList();
                            String heads = gsonss.toJson(groupUserHeadList);
                            intent.putExtra("head_list", heads);
                            startActivity(intent);
                        } else if ("1".equals(group.getGroupType())) {
                            //赋给一个序列化对象
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("group", group);
                            //传递数据
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            //页面跳转
                            intent.setClass(UpdateFriendActivity.this, UpdateManagerGroupActivity.class);
                            startActivity(intent);
                        } else {
                            //传递数据
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("group", group);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            //页面跳转
                            intent.setClass(UpdateFriendActivity.this, UpdateManagerGroupActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * One holder type serves both row layouts. Only the fields the inflated layout has are
         * filled in, so group rows leave slide_menu and iv_change null.
         */
        class ViewHolder {
            TextView tv_name;
            TextView iv_change;
            ImageView iv_head;
            CombineImageView cbiv_header;
            SlideMenu slide_menu;
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The list is filtered again on every change to the search text, including when it is
        // cleared.
        String string = s.toString();
        filterData(string);
    }

    //下拉刷新数据
    @Override
    public void onDownPullRefresh() {
        // A pull refresh sends the same query as MAIN and tags the reply MAIN, so refresh and
        // first load share one code path.
        getServiceData(PULL, null);
    }

    @Override
    public void onLoadMoring() {
        // This list has no paging, so a load-more gesture just hides the footer.
        mListView.hideFooterView();

    }

    private void filterData(String filterStr) {
        // New show lists are made first, so a filter never changes the full lists. An empty filter
        // then points the show lists back at the full lists.
        list_signed_show = new ArrayList<Person>();
        list_friends_show = new ArrayList<Person>();
        list_groups_show = new ArrayList<Group>();
        if (!TextUtils.isEmpty(filterStr)) {
            list_groups_show.clear();
            for (Group s : list_groups) {
                String name = s.getGroupName();
                // A name matches if it contains the filter text, or if the string
                // characterParser.getSelling returns for it begins with the filter text.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    list_groups_show.add(s);
                }
            }

            list_friends_show.clear();
            for (Person s : list_friends) {
                String name = s.getRelname();
                // Friends with no real name are left out of filtered results, as are signed
                // customers. Group names are not checked for null.
                if (name != null) {
                    if (name.indexOf(filterStr.toString()) != -1
                            || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        list_friends_show.add(s);
                    }
                }
            }

            list_signed_show.clear();
            if (list_signed != null) {
                for (Person s : list_signed) {
                    String name = s.getRelname();
                    if (name != null && (name.indexOf(filterStr.toString()) != -1
                            || characterParser.getSelling(name).startsWith(
                            filterStr.toString()))) {
                        list_signed_show.add(s);
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            if (list_signed != null) {
                list_signed_show = list_signed;
            }
            list_friends_show = list_friends;
            list_groups_show = list_groups;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 请求接口
     *
     * @param choice
     */
    private void getServiceData(int choice, Object obj) {
        // Each choice builds its own query for the current user and bank id. The reply comes back
        // through onGetData or onFailure with the what code given here.
        switch (choice) {
            case MAIN://请求新数据 或 分页数据 到最前
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
                params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
                GetServiceTask<FriendResponse> task = new GetServiceTask<FriendResponse>();
                String url = "https://www.server.example/otos/oto/inter/queryCustomerManageGroup";
                task.getServiceData(params, url, this, false, FriendResponse.class, MAIN);
                break;

            case REMOVE://解除专属客户关系的请求
                Person signed = (Person) obj;
                RequestParams params3 = new RequestParams();
                params3.addQueryStringParameter("groupuserids", String.valueOf(signed.getGroupuserids()));
                params3.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
                params3.addQueryStringParameter("userName", getUserInfo().getRelname());
                params3.addQueryStringParameter("mangerId", String.valueOf(getUserInfo().getUserid()));
                params3.addQueryStringParameter("groupid", String.valueOf(signed.getGroupids()));
                GetServiceTask<FriendResponse> task3 = new GetServiceTask<FriendResponse>();
                task3.getServiceData(params3, "https://www.server.example/otos/oto/inter/deleteRelation", this, true, FriendResponse.class, REMOVE);
                break;

            case DELETE://删除好友
                Person person = (Person) obj;
                RequestParams params2 = new RequestParams();
                params2.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
                params2.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
                // For a plain friend the other id is userid; for a signed customer it is
                // groupuserids, matching how signed rows identify the customer elsewhere.
                if (!whoisDelete) {
                    params2.addQueryStringParameter("otherid", String.valueOf(person.getUserid()));
                } else {
                    params2.addQueryStringParameter("otherid", String.valueOf(person.getGroupuserids()));
                }
                GetServiceTask<FriendResponse> task2 = new GetServiceTask<FriendResponse>();
                task2.getServiceData(params2, "https://www.server.example/otos/oto/inter/deletefriends", this, true,
                        FriendResponse.class, DELETE);
                break;
            // No request is sent here. The code sets the global friend-count flag and sends the
            // app's refresh broadcast.
            case REFERSH_POP://通知刷新
                GlobalParams.dynamicFriendCount = 1;
                Intent intent = new Intent();
                intent.setAction("com.o2o.customer.refresh");
                sendBroadcast(intent);
                break;
            case DELETE_AMD_GROUP://删除管理群组里的好友
                Person person2 = (Person) obj;
                RequestParams params4 = new RequestParams();
                params4.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
                params4.addQueryStringParameter("userName", getUserInfo().getRelname());
                params4.addQueryStringParameter("mangerId", String.valueOf(defaultManagers.get(0).getUserid()));
                params4.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
                params4.addQueryStringParameter("otherid", String.valueOf(person2.getUserid()));
                params4.addQueryStringParameter("groupid", String.valueOf(defaultManagers.get(0).getGroupid()));
                GetServiceTask<FriendResponse> task4 = new GetServiceTask<FriendResponse>();
                task4.getServiceData(params4, "https://www.server.example/otos/oto/inter/deleteRemovesGroup", this, true, FriendResponse.class, DELETE);
                break;
            case PULL:
                RequestParams params7 = new RequestParams();
                params7.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
                params7.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
                GetServiceTask<FriendResponse> task7 = new GetServiceTask<FriendResponse>();
                String url2 = "https://www.server.example/otos/oto/inter/queryCustomerManageGroup";
                // The reply is tagged MAIN, not PULL, so onGetData and onFailure handle it exactly
                // like the first load.
                task7.getServiceData(params7, url2, this, false, FriendResponse.class, MAIN);
                break;
            case SIGN:
                // Joins the ticked group ids with commas and cuts off the trailing comma. For
                // example, ids 7 and 9 give "7,9,", lastIndexOf is 3, and substring(0, 3) gives
                // "7,9".
                String groupStr = "";
                for (Group item : list_groups_check) {
                    groupStr += item.getGroupid() + ",";
                }
                int index = groupStr.lastIndexOf(",");
                String lastGroupStr = index >= 0 ? groupStr.substring(0, index) : groupStr;
                RequestParams params8 = new RequestParams();
                params8.addQueryStringParameter("groupuserids", String.valueOf(choosePerson.getUserid()));
                // appStatus is always sent as 0; sendId is the current user's id and groupuserids
                // is the chosen friend.
                params8.addQueryStringParameter("appStatus", String.valueOf(0));
                params8.addQueryStringParameter("sendId", String.valueOf(getUserInfo().getUserid()));
                params8.addQueryStringParameter("groupids", lastGroupStr);
                url2 = "https://www.server.example/otos/chat/addGroupMenberCusterString";
                GetServiceTask<CommonResponse> task8 = new GetServiceTask<CommonResponse>();
                task8.getServiceData(params8, url2, this, true, CommonResponse.class, SIGN);
                break;
        }
    }

    //展示pop窗口
    public void showPop() {
        // The dialog lists every group except type "2". Each groupFlag 1 group is put at the
        // front, so several of them end up in reverse order. For example, A(flag 1), B, C(flag 1)
        // is shown as C, A, B.
        list_groups_pop = new ArrayList<Group>();
        for (Group item : list_groups) {
            if (!"2".equals(item.getGroupType())) {
                if (item.getGroupFlag() == 1) {
                    list_groups_pop.add(0, item);//add第一个参数表示要添加进的下标
                } else {
                    list_groups_pop.add(item);
                }
            }
        }
        // Groups with groupFlag 1 are ticked at the start, and PopAdapter will not untick them.
        // Any signing therefore includes those groups.
        list_groups_check.clear();
        for (Group item : list_groups) {
            if (item.getGroupFlag() == 1) {
                list_groups_check.add(item);
            }
        }
        final Dialog dd = new Dialog(this, R.style.dialog);
        dd.setContentView(R.layout.pop_sign_friend);
        ListView mPopListView = (ListView) dd.findViewById(R.id.lv_group);
        PopAdapter popAdapter = new PopAdapter();
        mPopListView.setAdapter(popAdapter);
        dd.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dd.dismiss();
            }
        });
        // OK sends the SIGN request with whatever list_groups_check holds at that moment, then
        // closes the dialog.
        dd.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServiceData(SIGN, "");
                dd.dismiss();
            }
        });
        // Touches outside the dialog do not close it, so only Cancel or OK can end the signing.
        dd.setCanceledOnTouchOutside(false);
        dd.show();
    }

    private class PopAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Reports 0 before showPop has built list_groups_pop.
            return list_groups_pop != null ? list_groups_pop.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list_groups_pop.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopViewHolder holder;
            if (convertView != null) {
                holder = (PopViewHolder) convertView.getTag();
            } else {
                holder = new PopViewHolder();
                convertView = View.inflate(UpdateFriendActivity.this, R.layout.listitem_pop_group, null);
                holder.cb_staus = (CheckBox) convertView.findViewById(R.id.cb_staus);
                holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                convertView.setTag(holder);
            }
            //赋值
            final Group group = list_groups_pop.get(position);
            // Each checkbox is set from list_groups_check using Group's equals, so recycled rows
            // always show the selection as it stands.
            holder.cb_staus.setChecked(list_groups_check.contains(group));
            holder.tv_group_name.setText(group.getGroupName());
            final PopViewHolder holder1 = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only groups whose groupFlag is not 1 can be toggled. The checkbox and
                    // list_groups_check are changed together so they stay in step.
                    if (group.getGroupFlag() != 1) {
                        boolean flag = list_groups_check.contains(group);
                        if (flag) {
                            holder1.cb_staus.setChecked(!flag);
                            list_groups_check.remove(group);
                        } else {
                            holder1.cb_staus.setChecked(!flag);
                            list_groups_check.add(group);
                        }
                    }
                }
            });
            return convertView;
        }

        class PopViewHolder {
            CheckBox cb_staus;
            TextView tv_group_name;
        }
    }

    private void showTip() {
        // Looks only at the full friends and groups lists, not at signed customers or the filtered
        // show lists.
        if (list_friends.size() == 0 && list_groups.size() == 0) {
            tv_staus.setVisibility(View.VISIBLE);
        } else {
            tv_staus.setVisibility(View.GONE);
        }
    }

    //刷新方法
    public void refresh() {
        // Reloads through the MAIN request, so the reply rebuilds the whole list and also restores
        // any saved scroll position.
        getServiceData(MAIN, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both detail screens are started with request code 1, so coming back from either one
        // reloads the list whatever the result code is.
        if (requestCode == 1) {
            refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //收起软键盘
        InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
    }
}
