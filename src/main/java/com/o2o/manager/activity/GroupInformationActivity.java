/*
 * Shows the members of one group chat in a grid and lets the current user rename it, set a remark,
 * add or remove members, and delete or leave the group. The group id, creator id and name come
 * from the Intent, and gotoNetWork starts each server call with a request code. Every reply
 * returns through onGetData under that code: -1 is the member list, -2 is delete, -3 is leave, and
 * any value of 0 or more is the grid position of a member the creator removed. The shared list
 * keeps members with the creator moved to the front, and MyAdapter adds one trailing add tile.
 * Child screens report back through onActivityResult, which clears list and reloads it.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.bean.GroupInformationInfo;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.fragment.FriendsFragment;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.view.custom.Util;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether the viewer is the creator is decided in many places by comparing groupuserid with the
 * logged-in user's id, and that choice drives labels, permissions and the valid grid positions.
 */
public class GroupInformationActivity extends BaseActivity {

    private GridView gv;

    private MyAdapter adapter;

    /**
     * When true, the creator sees remove badges on every member tile except his own. A long press
     * toggles it, and each reload or successful removal resets it to false.
     */
    private boolean flag;

    /**
     * Members in grid order, so a grid position is also an index here, except the last position,
     * which is the add tile. The background task only appends to it, so it must be cleared before
     * every reload or members would appear twice.
     */
    private List<GroupInformationInfo> list = new ArrayList<GroupInformationInfo>();

    /** 群名称 */
    private String groupName;

    /** 群Id */
    private int groupId;

    /** 创建群的userId */
    int groupuserid;

    private int groupuserids;

    /**
     * Not read here apart from being passed on to the add-member screen.
     */
    String groupType;

    BitmapUtils bitmapUtils;

    @ViewInject(R.id.iv_left)
    private ImageView mImgLeft;

    @ViewInject(R.id.tv_title)
    private TextView mTcTitle;

    @ViewInject(R.id.ll_name)
    private LinearLayout mllayout;

    @ViewInject(R.id.group_name)
    private TextView mGroupName;

    @ViewInject(R.id.btn_delete_exit)
    private Button mBtnExit;

    @ViewInject(R.id.rl_setting_groupremark)
    private RelativeLayout rl_setting_groupremark;

    @ViewInject(R.id.tv_group_shangxian)
    private TextView tv_group_shangxian;

    @ViewInject(R.id.tv_shownamegroup)
    private TextView tv_shownamegroup;

    @ViewInject(R.id.group_name_arrow)
    private ImageView group_name_arrow;

    /**
     * Set only from a result code 3083 reply, and handed back to the caller in exitBack.
     */
    String newRemarkName;// 群备注名称

    String myGroupRemarkName;// 我在群名称

    /**
     * Every view-click handler goes through this one method, which xUtils binds to the four view
     * ids.
     */
    @OnClick({ R.id.iv_left, R.id.ll_name, R.id.rl_setting_groupremark, R.id.btn_delete_exit })
    public void OnClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left:
            exitBack();
            break;

        case R.id.ll_name:
            // The two literal names mark groups whose name cannot be changed. For any other group,
            // only the creator is sent to the rename screen.
            String content = mGroupName.getText().toString().trim();
            // 判断是否是系统群
            if (!"全行客户经理群".equals(content) && !"专属签约客户群".equals(content)) {
                // 判断是否是创建群的人
                if (groupuserid == getUserInfo().getUserid()) {
                    Intent intent = new Intent(this, ChangeGroupNameActivity.class);
                    intent.putExtra("groupName", mGroupName.getText().toString().trim());
                    intent.putExtra("groupId", groupId + "");
                    // The remark screen also uses request code 1, and onActivityResult tells the
                    // two replies apart by result code 3083.
                    startActivityForResult(intent, 1);
                }
            }
            break;

        case R.id.rl_setting_groupremark:
            Intent remarkintent = new Intent();
            remarkintent.putExtra("groupId", groupId);
            remarkintent.putExtra("groupuserid", groupuserid);
            remarkintent.putExtra("show_name", tv_shownamegroup.getText().toString().trim());
            remarkintent.setClass(this, SettingRemarkGroupActivity.class);
            startActivityForResult(remarkintent, 1);
            break;

        case R.id.btn_delete_exit:
            // 判断是否是创建群的人
            if (groupuserid == getUserInfo().getUserid()) {
                gotoNetWork(1);
            } else
                gotoNetWork(2);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.o2o_group_information);
        // Injection has to follow setContentView so the @ViewInject fields find their views.
        // initDate already writes to mBtnExit and mGroupName, so these three calls must stay in
        // this order.
        ViewUtils.inject(this);
        MyApplication.getInstance().addActivity(this);
        // initDate reads the extras and starts the first member load. initEvent then builds the
        // grid, its listeners and the image loader that getView uses.
        initDate();
        initEvent();
    }

    private void initEvent() {
        gv = (GridView) findViewById(R.id.gv);
        adapter = new MyAdapter();
        gv.setAdapter(adapter);
        // Only the creator can switch remove mode. Returning true consumes the long press, so the
        // click listener does not also fire.
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断是否是创建群的人
                if (groupuserid == getUserInfo().getUserid()) {
                    flag = !flag;
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断是否是创建群的人
                if (groupuserid != getUserInfo().getUserid()) {

                    // For a non-creator, the last position is the add tile and is ignored. Tapping
                    // one's own tile opens nothing.
                    if (position != adapter.getCount() - 1) {
                        GroupInformationInfo gBean = list.get(position);
                        // 判断点击的是否是自己
                        if (gBean.getGroupuserids() != getUserInfo().getUserid()) {
                            Intent intent1 = new Intent(
                                    GroupInformationActivity.this,
                                    FriendInformationActivity.class);
                            intent1.putExtra("myId", getUserInfo().getUserid());
                            intent1.putExtra("friendName", gBean.getRelname());
                            intent1.putExtra("friendId", gBean.getGroupuserids()); // 好友 userid
                            startActivity(intent1);
                        }
                    }

                } else {
                    // For the creator, position 0 is the creator himself because he is moved to
                    // the front, so both it and the add tile are skipped.
                    if (position != 0 && position != adapter.getCount() - 1) {
                        GroupInformationInfo gBean = list.get(position);
                        Intent intent1 = new Intent(GroupInformationActivity.this,
                                FriendInformationActivity.class);
                        intent1.putExtra("myId", getUserInfo().getUserid());
                        intent1.putExtra("friendName", gBean.getRelname());
                        intent1.putExtra("friendId", gBean.getGroupuserids()); // 好友 userid
                        startActivity(intent1);
                    }
                }
            }
        });

        // Set after setAdapter, but while list is still empty getCount is 1. getView then only
        // builds the add tile and never touches bitmapUtils.
        bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_photo);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_photo);
    }

    private void initDate() {
        Intent intent = getIntent();
        groupName = intent.getStringExtra("groupName");
        // Missing extras give -1. A creator id of -1 never equals a real user id, so the viewer is
        // then treated as an ordinary member.
        groupId = intent.getIntExtra("groupId", -1);
        System.out.println("groupId-------:" + groupId);
        groupuserid = intent.getIntExtra("groupuserid", -1);

        // 判断是否是创建群的人
        if (groupuserid == getUserInfo().getUserid()) {
            // The label follows the same creator test that OnClick uses to choose delete or leave.
            mBtnExit.setText("删除该群");
        } else
            mBtnExit.setText("退出该群");

        groupType = intent.getStringExtra("groupType");
        System.out.println("groupType--:" + groupType);
        mGroupName.setText(groupName);
        // The first member load. Its reply fills list and refreshes the grid.
        gotoNetWork(0);
    }

    /**
     * action 0 loads members (reply code -1), 1 deletes the group (-2), and 2 leaves it (-3). The
     * trailing this receives the reply in onGetData, and other action values send nothing.
     */
    private void gotoNetWork(int action) {
        // 获取群成员
        if (action == 0) {
            RequestParams params = new RequestParams();

            // Parameter names differ between endpoints: groupids here and for leaving, but groupid
            // for deleting.
            params.addQueryStringParameter("groupids", groupId + "");/* 群Id */
            params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());

            // The anonymous TypeToken subclass keeps the generic type, which erasure would
            // otherwise lose, so the parser can build an ArrayList of GroupInformationInfo.
            Type listType = new TypeToken<ArrayList<GroupInformationInfo>>() {
            }.getType();
            new GetServiceTask<List<GroupInformationInfo>>().getServiceDataOther(params,
                    "https://www.o2o-server.example/otos/oto/inter/queryGroupMemberList", this, true,
                    Default.class, -1, listType, this);

        } else if (action == 1) {// 群主删除群

            RequestParams params = new RequestParams();

            params.addQueryStringParameter("groupuserid", getUserInfo().getUserid() + "");
            params.addQueryStringParameter("groupid", groupId + "");
            // sendId carries the creator's id in delete, leave and per-member removal alike.
            params.addQueryStringParameter("sendId", String.valueOf(groupuserid));
            params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());

            new GetServiceTask<CommonResponse>().getServiceData4Post(params,
                    "https://www.o2o-server.example/otos/oto/inter/deleteGroup", this, true,
                    CommonResponse.class, -2, this);

        } else if (action == 2) {// 群聊--成员退出

            RequestParams params = new RequestParams();

            // Same endpoint as the per-member removal in MyAdapter, but with the viewer's own id,
            // so the user removes himself.
            params.addQueryStringParameter("groupuserids", getUserInfo().getUserid() + "");
            params.addQueryStringParameter("groupids", groupId + "");
            params.addQueryStringParameter("sendId", String.valueOf(groupuserid));
            params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());

            new GetServiceTask<CommonResponse>().getServiceData4Post(params,
                    "https://www.o2o-server.example/otos/oto/inter/deletCloseGroup", this, true,
                    CommonResponse.class, -3, this);
        }

    }

    /**
     * what is the request code given to the matching request. Each branch casts obj to the type
     * that request asked the parser for.
     */
    @Override
    public void onGetData(Object obj, int what) {
        // 获取群成员
        if (what == -1) {
            final List<GroupInformationInfo> result = (List<GroupInformationInfo>) obj;

            // Shows count/maximum, taking the maximum from the first member, for example 12
            // members with a maximum of 50 gives "12/50". An empty result leaves the label as it
            // was.
            if (result.size() > 0) {
                tv_group_shangxian.setText(result.size() + "/"
                        + result.get(0).getGroupMaxNum());
            }

            // 判断是否是创建群的人
            if (groupuserid == getUserInfo().getUserid()) {
                group_name_arrow.setVisibility(View.VISIBLE);
            } else {
                group_name_arrow.setVisibility(View.INVISIBLE);
            }

            // Copies the result into list with the creator moved to the front, and returns the
            // viewer's display name in the group, which onPostExecute shows.
            new AsyncTask<Void, Void, String>() {

                private final List<GroupInformationInfo> ordered = new ArrayList<GroupInformationInfo>();

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... params) {
                    // 在这拿到我的群备注名称,并把群主放到最前

                    GroupInformationInfo finditem = null;
                    String oldName = "";
                    // Example: result [A, B(creator), C(viewer)] gives ordered [A, B, C] and finditem
                    // B. oldName is C's remark name, or C's real name when the remark is empty. If
                    // several entries match the creator id, the last one wins.
                    for (GroupInformationInfo myGroupUserInfo : result) {
                        if (myGroupUserInfo.getGroupuserids() == groupuserid) {
                            finditem = myGroupUserInfo;
                        }
                        ordered.add(myGroupUserInfo);
                        if (myGroupUserInfo.getGroupuserids() == getUserInfo().getUserid()) {
                            if (TextUtils.isEmpty(myGroupUserInfo.getRemarkName())) {
                                oldName = myGroupUserInfo.getRelname();
                            } else {
                                oldName = myGroupUserInfo.getRemarkName();
                            }
                        }
                    }
                    // Moves the creator to index 0, giving [B, A, C]. If the creator is not in the
                    // result, the server order is kept.
                    if (finditem != null) {
                        ordered.remove(finditem);
                        ordered.add(0, finditem);
                    }
                    return oldName;
                }

                @Override
                protected void onPostExecute(String result) {
                    // For this fixed group name the rename arrow stays hidden even for the
                    // creator, overriding the visibility set before the task started.
                    if ("专属签约客户群".equals(groupName)) {
                        group_name_arrow.setVisibility(View.INVISIBLE);
                    }
                    tv_shownamegroup.setText(result);
                    list.addAll(ordered);
                    // Leaves remove mode so a fresh list never shows badges.
                    flag = false;
                    adapter.notifyDataSetChanged();
                }

            }.execute();
        }
        // 群主 删除群
        else if (what == -2) {
            // On code 1, shows the server message, refreshes the friends fragment if it is
            // registered, sets result 1 and calls the application-wide exit. Otherwise only the
            // error message is shown.
            CommonResponse cResponse = (CommonResponse) obj;
            if (cResponse.getCode() == 1) {
                showCustomToast(cResponse.getMessage());
                FriendsFragment targetFragment = (FriendsFragment) UIManager.getInstance()
                        .getTargetFragment("FriendsFragment");
                if (targetFragment != null) {
                    targetFragment.refresh();
                }
                setResult(1);
                MyApplication.getInstance().exit();
                // 删除群
                ChatDBModel.deleteGroupInfoFromDb(this, groupId, getUserInfo().getUserid());
            } else
                showCustomToast(cResponse.getErrorMsg());
        }
        // 退出群
        else if (what == -3) {
            // The leave reply is handled like delete. Here setResult runs before the fragment
            // refresh, and the order does not change the outcome.
            CommonResponse cResponse = (CommonResponse) obj;
            if (cResponse.getCode() == 1) {
                showCustomToast(cResponse.getMessage());
                FriendsFragment targetFragment = (FriendsFragment) UIManager.getInstance()
                        .getTargetFragment("FriendsFragment");
                setResult(1);
                if (targetFragment != null) {
                    targetFragment.refresh();
                }
                MyApplication.getInstance().exit();
                // 删除群
                ChatDBModel.deleteGroupInfoFromDb(this, groupId, getUserInfo().getUserid());
            } else {
                showCustomToast(cResponse.getErrorMsg());
            }
        }
        // 这里做删除群成员
        else {
            // Here what is the grid position sent by the remove badge. Because grid and list share
            // order, it indexes the removed member directly.
            CommonResponse cResponse = (CommonResponse) obj;
            if (cResponse.getCode() == 1) {
                list.remove(what);
                flag = false;
                // 把群主移除后插入到最前边
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getGroupuserids() == groupuserid) {
                        GroupInformationInfo remove = list.remove(i);
                        list.add(0, remove); // 再次放回去
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // On failure nothing changes and no message is shown.
                return;
            }
        }
    }

    /**
     * One tile per member plus a trailing add tile, all read from the activity's list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, because the grid listeners read members straight from
            // list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View buttonView = null;
            ViewHoder holder = null;

            // A recycled view that is not a LinearLayout, such as the add tile,
            // carries no ViewHoder tag, so a fresh layout is inflated instead of reusing it.
            if (convertView == null || !(convertView instanceof LinearLayout)) {

                convertView = View.inflate(getApplicationContext(), R.layout.o2o_group_head_item,
                        null);
                holder = new ViewHoder();
                holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHoder) convertView.getTag();
            }

            // 最后一个是加号按钮
            if (position == list.size()) {
                // The tile holds the picture and, over it, its word; taps fall through the word.
                ImageView add = getAddImageView();
                FrameLayout tile = new FrameLayout(getApplicationContext());
                tile.setLayoutParams(add.getLayoutParams());
                tile.addView(add, new FrameLayout.LayoutParams(-1, -1));
                TextView word = new TextView(getApplicationContext());
                word.setText("添加成员");
                word.setTextColor(Color.BLACK);
                tile.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
                return tile;
            }

            final GroupInformationInfo gInfo = list.get(position);
            // In remove mode, every tile except the viewer's own shows the badge and its word.
            if (flag && getUserInfo().getUserid() != gInfo.getGroupuserids()) {
                ((View) holder.iv_close.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) holder.iv_close.getParent()).setVisibility(View.GONE);
            }

            // Head image paths are relative and are appended to the server base. The loader shows
            // default_photo while loading and on failure.
            bitmapUtils.display(holder.iv_head,
                    "https://www.o2o-server.example" + gInfo.getHeadimage());/* 好友头像 */
            String remarkName = gInfo.getRemarkName();
            if (TextUtils.isEmpty(remarkName)) {
                holder.tv_content.setText(gInfo.getRelname());/* 好友名称 */
            } else {
                holder.tv_content.setText(remarkName);/* 好友名称 */
            }
            // The listener is re-attached on every bind so it captures this tile's position. The
            // request code is that position, 0 or more, so it never collides with -1 to -3 and
            // lands in onGetData's last branch.
            holder.iv_close.setOnClickListener(new View.OnClickListener() {// 删除群成员(按键)

                        @Override
                        public void onClick(View v) {// 这里做删除群成员

                            RequestParams params = new RequestParams();
                            params.addQueryStringParameter("sendId", String.valueOf(groupuserid));
                            params.addQueryStringParameter("groupids", groupId + "");
                            params.addQueryStringParameter("groupuserids",
                                    String.valueOf(list.get(position).getGroupuserids()));
                            params.addQueryStringParameter("bankId",
                                    getUserInfo().getBANKDISTINGUISHID());
                            new GetServiceTask<CommonResponse>().getServiceData4Post(params,
                                    "https://www.o2o-server.example/otos/oto/inter/deletCloseGroup",
                                    GroupInformationActivity.this, true, CommonResponse.class,
                                    position);
                        }
                    });
            buttonView = convertView;

            return buttonView;
        }

        /**
         * Caches the three child views of one inflated member tile through the view's tag.
         */
        class ViewHoder {
            ImageView iv_close;

            ImageView iv_head;

            TextView tv_content;
        }
    }

    /**
     * 创建加号按钮
     */
    public ImageView getAddImageView() {

        // A fixed 70 by 97 dp tile converted to pixels. Its padding below is in raw pixels.
        ImageView buttonView = new ImageView(getApplicationContext());
        int width = Util.DensityUtil.dip2px(getApplicationContext(), 70.0F);
        int height = Util.DensityUtil.dip2px(getApplicationContext(), 97.0F);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        buttonView.setLayoutParams(params);
        buttonView.setPadding(20, 0, 0, 0);
        buttonView.setImageResource(R.drawable.add_picture_high);
        buttonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 往群里添加人员

                StringBuffer sb = new StringBuffer();
                // Comma-joined member ids with a trailing comma, for example ids 5 and 8 give
                // "5,8,".
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i).getGroupuserids() + ",");
                }
                Intent intent = new Intent(GroupInformationActivity.this,
                        AddGroupMemberActivity.class);
                intent.putExtra("userIds", sb.toString());// 群成员的id
                intent.putExtra("groupId", groupId); // groupId
                intent.putExtra("groupType", groupType); // groupType

                // 去掉与本人同名的成员
                String relname = getUserInfo().getRelname();

                // needList drops every member whose real name equals the viewer's real name. The
                // loop walks the copy tsList, so removing from needList never shifts the indexes
                // it iterates over.
                List<GroupInformationInfo> needList = new ArrayList<GroupInformationInfo>();
                needList.addAll(list);

                List<GroupInformationInfo> tsList = new ArrayList<GroupInformationInfo>();
                tsList.addAll(list);

                for (int x = 0; x < tsList.size(); x++) {
                    GroupInformationInfo groupInformationInfo = tsList.get(x);

                    System.out.println("groupInformationInfo:" + groupInformationInfo.getRelname());
                    System.out.println("rrrname--:" + relname);
                    if (relname.equals(groupInformationInfo.getRelname())) {
                        System.out.println("999999999");
                        needList.remove(groupInformationInfo);
                    }
                }

                System.out.println("needList size---:" + needList.size());
                Bundle b = new Bundle();
                // The cast works because ArrayList implements Serializable. The bundle goes to the
                // add-member screen under grList.
                b.putSerializable("grList", (Serializable) needList);
                intent.putExtras(b);
                // Request code 0 marks the add-member screen for onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        return buttonView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any add-member result other than 222 may carry a tellback message. data can be null
        // here, for example after back is pressed, and the catch then absorbs the failure before
        // the reload still runs.
        if (requestCode == 0 && resultCode != 222) { // 添加成员后 返回
            try {
                String tellback = data.getStringExtra("tellback");
                if (!TextUtils.isEmpty(tellback)) {
                    Toast.makeText(getApplicationContext(), tellback, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            list.clear();
            gotoNetWork(0);
        }

        // Result 222 shows a fixed message and also clears and reloads the members.
        if (requestCode == 0 && resultCode == 222) { // 添加成员后 返回
            list.clear();
            gotoNetWork(0);
            Toast.makeText(getApplicationContext(), "添加成功,请等待客户验证……", Toast.LENGTH_SHORT).show();
        }

        // Request code 1 also comes from the remark screen, so result 3083 is excluded here. The
        // new name updates the title and the local chat database.
        if (requestCode == 1 && data != null && resultCode != 3083) { // 修改群名
            groupName = data.getStringExtra("groupName");
            mGroupName.setText(groupName);
            // 更新本地数据库记录
            GroupInformationInfo gInfo = new GroupInformationInfo();
            gInfo.setGroupName(groupName);
            ChatDBModel.updateGroupNameToDb(getApplicationContext(), gInfo, groupId,
                    getUserInfo().getUserid());
        }

        // Reloads members so the viewer's new name in the group shows up. The new remark is kept
        // for exitBack.
        if (resultCode == 3083) { // 设置我在本群中的昵称 回调
            list.clear();
            gotoNetWork(0);

            if (data != null) {
                newRemarkName = data.getStringExtra("newRemarkName");
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitBack so the caller gets result 2222 with the current name and
        // remark instead of a plain finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitBack() {
        Intent intent = new Intent();
        intent.putExtra("groupName", groupName);
        intent.putExtra("newRemarkName", newRemarkName);
        // groupName holds any rename made on this screen. newRemarkName stays null unless a 3083
        // result arrived.
        setResult(2222, intent);
        finish();
    }
}
