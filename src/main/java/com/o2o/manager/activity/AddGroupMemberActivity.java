/*
 * Lets the user pick contacts to add to an existing group, then submits the chosen user ids to the
 * server. initData reads the current members, group id and groupType from the Intent, builds both
 * adapters and seeds the selection strip; onCreate then asks for candidates, and the answer comes
 * back through onGetData keyed by request code (0 or 3 for loading, 1 for submit). Candidates go
 * into tempList as the full set and into result, the list CreateGroupAdapter shows, which search
 * refills from tempList. Each tap on a row toggles the adapter's checkedMap and mirrors the change
 * into checkedList, whose real entries are joined into a comma list when the confirm button is
 * pressed.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.adapter.CheckedImgAdapter;
import com.o2o.manager.adapter.CreateGroupAdapter;
import com.o2o.manager.bean.CheckedImg;
import com.o2o.manager.bean.CreateGroupManagerInfo;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.GroupInformationInfo;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.search.CharacterParser;
import com.o2o.manager.view.custom.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加群好友
 */
public class AddGroupMemberActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    @ViewInject(R.id.et_chat)
    private EditText et_chat;
    @ViewInject(R.id.iv_chat_search)
    private ImageView iv_search;
    @ViewInject(R.id.lv_create_group)
    private ListView mCreateGroup;
    @ViewInject(R.id.iv_left)
    ImageView  iv_left;
    @ViewInject(R.id.imgList)
    private HorizontalListView checkedContack;
    @ViewInject(R.id.btn_sure)
    private Button mBtnSure;
    /**
     * Handed to CreateGroupAdapter by reference, so loading and filtering change it in place and
     * then notify the adapter instead of replacing it.
     */
    private List<CreateGroupManagerInfo> result;
    private int maxCount = 5;//显示在checked空间的最大个数。
    private CheckedImgAdapter mCheckAdapter;
    private CreateGroupAdapter mCreateAdapter;
    /**
     * Set only by the search button, so clearing the box restores the full list only after a
     * search has actually narrowed it.
     */
    private Boolean isRefresh = false;
    /**
     * Chosen contacts for the horizontal strip, plus at most one placeholder whose id and name are
     * "default" and whose userId is "none"; the placeholder sits last while fewer than maxCount
     * real entries are chosen.
     */
    private ArrayList<CheckedImg> checkedList;
    private String ids;
    /**
     * Falls back to -1 when the extra is absent; sent unchanged as groupids on submit.
     */
    private int groupId;
    /**
     * Number of real selections, shown on the confirm button; changed only by addToCheckedList and
     * removeById.
     */
    private int countChecked = 0;
    /**
     * Unfiltered copy of every loaded candidate, the source that notifyChangeAfterFilter searches.
     */
    private List<CreateGroupManagerInfo> tempList;
    String groupType = null;// 该群的群类型。

    /**
     * Members are matched by relname, so a candidate whose name equals any current member's name
     * is hidden even if it is a different user.
     */
    ArrayList<String> exceptionList = new ArrayList<String>();// 需要过滤的联系人姓名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.o2o_add_member);
        // Binds the @ViewInject fields and the @OnClick handler; it must follow setContentView so
        // the views exist.
        ViewUtils.inject(this);

        MyApplication.getInstance().addActivity(this);
        // Must come before the requests below, because it sets groupType and creates the adapters
        // that onGetData notifies.
        initData();
        initEvent();
        // 普通群：拉取可添加的好友列表
        if("1".equals(groupType)){
            gotoNetWork(0, new StringBuffer());
        }

        // 管理员群：拉取管理员群好友列表
        if("2".equals(groupType)){
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
            params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
            // Request code 3 sends the reply to case 3 of onGetData; if groupType is neither "1"
            // nor "2", nothing is loaded and the list stays empty.
            new GetServiceTask().getServiceData4PostParse(params,
                    "https://api.example/otos/oto/inter/queryStringCustomerManageGroup", this, false, 3,
                    this);
        }
    }

    private void initEvent() {
        // 搜索框的输入监听
        et_chat.addTextChangedListener(watcher);
    }

    private void initData() {
        exceptionList.clear();
        // ids为现成群的所有成员id，以逗号分隔
        Intent intent = getIntent();
        // The caller must put a serializable list under "grList"; without it this loop throws and
        // the screen does not open.
        List<GroupInformationInfo> list = (List<GroupInformationInfo>) intent.getExtras().getSerializable("grList");
        for(GroupInformationInfo gg : list){
            exceptionList.add(gg.getRelname());
            System.out.println("exceptionList--:" + gg.getRelname());
        }

        ids = intent.getStringExtra("userIds");
        System.out.println("ids---"+ids);
        groupId = intent.getIntExtra("groupId",-1);

        groupType = intent.getStringExtra("groupType");
        System.out.println("groupType--addgroup:" + groupType);

        countChecked=0;
        result = new ArrayList<CreateGroupManagerInfo>();
        tempList = new ArrayList<CreateGroupManagerInfo>();

        mCreateAdapter = new CreateGroupAdapter(AddGroupMemberActivity.this,
                result);
        mCreateGroup.setAdapter(mCreateAdapter);
        mCreateGroup.setOnItemClickListener(this);

        if (checkedContack.isInEditMode()) // 如果是预览模式时，findViewById找错了对象
        {
            checkedContack = (HorizontalListView) findViewById(R.id.imgList);
        } else {
            checkedList = new ArrayList<CheckedImg>();
            initCheckedList();

            mCheckAdapter = new CheckedImgAdapter(getApplicationContext(),
                    checkedList);
            checkedContack.setAdapter(mCheckAdapter);

            // Tapping a chosen contact in the strip deselects it: its id is cleared in the list
            // adapter's checkedMap and its entry is removed by id, while taps on the placeholder
            // change nothing.
            checkedContack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    CheckedImg img = checkedList.get(position);
                    Map<Integer, Boolean> checkedMap = mCreateAdapter
                            .getCheckedMap();
                    if (!img.id.equals("default")) {// 跳过default
                        // Ids of real entries are the numeric in-memory ids from the row map, so
                        // parseInt succeeds for anything but the placeholder.
                        checkedMap.put(Integer.parseInt(img.id), false);
                        mCreateAdapter.notifyDataSetChanged();
                        removeById(img.id);// 删除@checkedList
                    }
                    mCheckAdapter.notifyDataSetChanged();

                }
            });
        }
    }

    // 搜索框的输入监听
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // 防止重复过滤，在点击了iv_search后事先写上isRefresh=true
        @Override
        public void afterTextChanged(Editable s) {
            // Passing "" to notifyChangeAfterFilter matches every name, because indexOf("") is 0,
            // so the full candidate list comes back.
            if (("" + s).equals("") && isRefresh) // 当删除搜索框文字时，自动显示复原后的结果
            {
                notifyChangeAfterFilter("");
                isRefresh = false;
            }
        }
    };

    private void removeById(String _id) {
        checkedList.remove(findCheckedPositionById(_id));
        // Dropping from maxCount real entries to four brings the placeholder back, e.g.
        // [a,b,c,d,e] minus c gives [a,b,d,e,default].
        if (checkedList.size() == maxCount - 1) {
            if (findCheckedPositionByName("default") == -1) {
                CheckedImg img = new CheckedImg();
                img.id = "default";
                img.name = "default";
                img.url = "none";
                img.userId = "none";
                checkedList.add(img);
            }
        }
        mBtnSure.setText("确定("+(--countChecked)+")");
    }

    private void addToCheckedList(String _name, String _id, String _touxiang,
                                  String _userId) {
        CheckedImg checkedImg = new CheckedImg();
        checkedImg.name = _name;
        checkedImg.id = _id;
        checkedImg.url = _touxiang;
        checkedImg.userId = _userId;
        if (checkedList.size() < maxCount) // 小于maxCount个时，把追加头预览放在最后，每次追加加在它前面
        {
            // Inserting at size-1 keeps the placeholder last: [default] becomes [a,default], then
            // [a,b,default].
            checkedList.add(checkedList.size() - 1, checkedImg);
        } else
            checkedList.add(checkedImg);

        // Worked trace with maxCount 5: [a,b,c,d,default] has size 5, so e is appended to give
        // [a,b,c,d,default,e], size 6, and the placeholder is removed, leaving [a,b,c,d,e]; from
        // then on entries are simply appended.
        if (checkedList.size() == maxCount + 1) { // 等于maxCount+1个时，移除追加头预览
            if (findCheckedPositionByName("default") != -1)
                checkedList.remove(findCheckedPositionByName("default"));
        } else if (checkedList.size() == maxCount - 1) {
            if (findCheckedPositionByName("default") == -1) {
                CheckedImg img = new CheckedImg();
                img.id = "default";
                img.name = "default";
                img.url = "none";
                img.userId = "none";
                checkedList.add(img);
            }
        }
        mBtnSure.setText("确定("+(++countChecked)+")");
    }

    /**
     * Returns the index of the first entry whose name equals the argument, or -1; called with
     * "default" it reports whether the placeholder is present.
     */
    private int findCheckedPositionByName(String name) {
        int i = -1;
        for (CheckedImg m : checkedList) {
            i++;
            if (name.equals(m.name))
                return i;
        }
        return i = -1;
    }

    private int findCheckedPositionById(String id) {
        for (int i = 0; i < checkedList.size(); i++) {
            if (id.equals(checkedList.get(i).id))
                return i;
        }
        return -1;
    }

    // 初始化select里的默认值
    private void initCheckedList() {
        CheckedImg img = new CheckedImg();
        img.id = "default";
        img.name = "default";
        img.url = "none";
        img.userId = "none";
        checkedList.add(img);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row data comes from the adapter's own map list at the clicked position, not from result,
        // so the id, name, url and userId keys must match what the adapter stores.
        ArrayList<HashMap<String, Object>> list = mCreateAdapter.getData();
        Map<Integer, Boolean> checkedMap = mCreateAdapter.getCheckedMap();
        HashMap<String, Object> map = list.get(position);
        String _id, _name, _touxiang, _userId;// 这里的id是与内存中的id相对，不是现实中的数据库id
        LinearLayout layout = (LinearLayout) ((LinearLayout) view)
                .getChildAt(0);
        _id = map.get("id") + "";
        _name = map.get("name") + "";
        // The row's url is relative, so the server base is prepended before it is stored as the
        // avatar address.
        _touxiang = "https://api.example"+map.get("url");

        _userId = map.get("userId") + "";

        // Assumes the row is a LinearLayout whose first child is a LinearLayout holding the
        // CheckBox first; its current state decides the direction, so a checked row is unchecked
        // and removed, and an unchecked row is checked and added.
        CheckBox ckb = (CheckBox) (layout.getChildAt(0));
        if (ckb.isChecked()) {
            checkedMap.put(Integer.parseInt(_id), false);
            removeById(_id);
            mCheckAdapter.notifyDataSetChanged();

        } else {
            checkedContack.setSelection(mCreateAdapter.getCount() - 1);
            checkedMap.put(Integer.parseInt(_id), true);
            addToCheckedList(_name, _id, _touxiang, _userId);
            mCheckAdapter.notifyDataSetChanged();
            checkedContack.setSelection(mCheckAdapter.getCount() - 1);
        }
        mCreateAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.btn_sure,R.id.iv_chat_search,R.id.iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_sure:
                if(checkedList.size() > 0 ){
                    // 提交数据
                    StringBuffer sb = new StringBuffer();
                    for(int i = 0;i < checkedList.size() ; i ++){
                        // The placeholder has userId "none" and is skipped; a comma follows every
                        // entry but the last index, so [a,b,default] yields "ua,ub," and
                        // gotoNetWork trims the trailing comma.
                        if(!checkedList.get(i).userId.equals("none")){// 要排除前几项
                            if(i != checkedList.size() -1 ){
                                sb.append(checkedList.get(i).userId + ",");
                            }else{
                                sb.append(checkedList.get(i).userId);
                            }
                        }
                    }
                    // kind 1 means submit; every outcome, including the empty-selection toast, is
                    // handled inside gotoNetWork.
                    gotoNetWork(1, sb);
                }
                break;
            case R.id.iv_chat_search:
                isRefresh = true;
                filterData();
                break;

            default:
                break;
        }
    }
    /**
     * kind 0 loads the candidate list with request code 0; any other kind submits with request
     * code 1, where group types "1" and "2" post to the same endpoint and differ only in appStatus
     * ("0" or "1").
     */
    private void gotoNetWork (int kind,StringBuffer sb){
        RequestParams params = new RequestParams();
        if(kind == 0){// 查询群成员列表
            params.addQueryStringParameter("userId",
                    getUserInfo().getUserid()+"");
            params.addQueryStringParameter("bankId",
                    getUserInfo().getBANKDISTINGUISHID());
            new GetServiceTask().getServiceData4PostParse(params,
                    "https://api.example/otos/oto/inter/getGroupQueryAll", this, true,
                    0, this);
        }else{// 提交数据
            if("1".equals(groupType)){
                String msb = sb.toString();
                // An empty id string means only the placeholder was in the strip, so a toast is
                // shown and no request is sent.
                if(msb.length() <=0){
                    Toast.makeText(getApplicationContext(), "没有可添加的好友", Toast.LENGTH_SHORT).show();
                }else{
                    // 只去掉末尾的逗号
                    int index = msb.lastIndexOf(",");
                    // Only a comma at the very end is dropped: "ua,ub," becomes "ua,ub" and
                    // "ua,ub" is left as it is.
                    String last = index == msb.length() - 1 ? msb.substring(0, index) : msb;
                    params.addQueryStringParameter("groupuserids",last);
                    params.addQueryStringParameter("appStatus","0");
                    params.addQueryStringParameter("groupids",groupId+"");
                    params.addQueryStringParameter("bankId",
                            getUserInfo().getBANKDISTINGUISHID());
                    params.addQueryStringParameter("sendId",
                            getUserInfo().getUserid()+"");
                    new GetServiceTask().getServiceData4Post(params,
                            "https://api.example/otos/oto/inter/addGroupMenberCusterString", this, true,
                            Group.class, 1, this);
                }
            }else if("2".equals(groupType)){
                String msb = sb.toString();
                if(msb.length() <=0){
                    Toast.makeText(getApplicationContext(), "没有可添加的好友", Toast.LENGTH_SHORT).show();
                }else{
                    // 只去掉末尾的逗号
                    int index = msb.lastIndexOf(",");
                    String last = index == msb.length() - 1 ? msb.substring(0, index) : msb;
                    params.addQueryStringParameter("groupuserids",last);
                    params.addQueryStringParameter("appStatus","1");
                    params.addQueryStringParameter("groupids",groupId+"");
                    params.addQueryStringParameter("bankId",
                            getUserInfo().getBANKDISTINGUISHID());
                    params.addQueryStringParameter("sendId",
                            getUserInfo().getUserid() + "");
                    new GetServiceTask().getServiceData4Post(params,
                            "https://api.example/otos/oto/inter/addGroupMenberCusterString", this, true,
                            Group.class, 1, this);
                }
            }
        }
    }

    private void filterData() {
        // A blank query does nothing here; restoring the full list is left to the watcher when the
        // box is emptied.
        String content = et_chat.getText().toString().trim();
        if (!TextUtils.isEmpty(content))
            notifyChangeAfterFilter(content);
    }

    private void notifyChangeAfterFilter(String content) {
        CharacterParser characterParser = CharacterParser.getInstance();
        List<CreateGroupManagerInfo> list = tempList;
        result.clear();
        for (int i = 0; i < list.size(); i++) {
            // A candidate matches when its relname contains the query or when
            // CharacterParser.getSelling of the name starts with it; the search always scans
            // tempList, so earlier filters do not narrow later ones.
            if (list.get(i).getRelname().indexOf(content) != -1
                    || characterParser.getSelling(list.get(i).getRelname())
                    .startsWith(content)) {
                result.add(list.get(i));
                System.out.println("nnn--"+list.get(i).getRelname());
            }
        }
        mCreateAdapter.notifyDataSetChanged();
        // Setting the adapter again after notifying rebinds the list view to the refilled result.
        mCreateGroup.setAdapter(mCreateAdapter);
        mCheckAdapter.notifyDataSetChanged();

    }

    @Override
    public void onGetData(Object obj, int what) {
        // what is the request code passed to GetServiceTask: 0 is the candidate list for group
        // type "1", 1 is a finished submit, and 3 is the list for group type "2".
        switch (what) {
            case 0:// 数据
                String data = (String) obj;
                try {
                    System.out.println("data--:"+data);

                    JSONObject job = new JSONObject(data);
                    // The reply must be a JSON object holding a "BindValues" array; if parsing
                    // fails the exception is printed and the lists stay as they were.
                    JSONArray jsonArray = job.getJSONArray("BindValues");

                    String json = jsonArray.toString();
                    List<CreateGroupManagerInfo> cList = JSON.parseArray(json, CreateGroupManagerInfo.class);

                    for (int i = 0; i < cList.size(); i++) {
                        // Entries with an empty userid, with flag 1, or with a name already in the
                        // group are dropped; the rest go into both result and tempList so that
                        // search can find them later.
                        if (!TextUtils.isEmpty(cList.get(i).getUserid())) {
                            if ((cList.get(i).getFlag() != 1)
                                    && !exceptionList.contains(cList.get(i)
                                    .getRelname())) {
                                result.add(cList.get(i));
                                tempList.add(cList.get(i));
                            }

                        }
                    }
                    mCreateAdapter.setData();
                    mCreateAdapter.notifyDataSetChanged();
                    mCheckAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:

                if("1".equals(groupType)){
                    // Only group type "1" returns result code 222 to the caller; type "2" closes
                    // without setting a result.
                    setResult(222);
                }

                finish();
                break;
            case 3:// 只拉去管理员群好友列表功能
                String mcontent = (String)obj;
                try{
                    JSONArray jsonArray = new JSONArray(mcontent);
                    // The reply must be a JSON array whose first object holds the "manage" array,
                    // which Gson turns into candidates.
                    JSONObject firstJob = (JSONObject) jsonArray.get(0);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<CreateGroupManagerInfo>>(){}.getType();
                    ArrayList<CreateGroupManagerInfo> mgList =  gson.fromJson(firstJob.getJSONArray("manage").toString(), type);

                    ArrayList<CreateGroupManagerInfo> needLit = new ArrayList<CreateGroupManagerInfo>();
                    // The loop walks the copy needLit while removing from mgList, so removals do
                    // not shift the indexes being walked.
                    needLit.addAll(mgList);
                    for(int i=0;i<needLit.size();i++){
                        CreateGroupManagerInfo createGroupManagerInfo = needLit.get(i);
                        System.out.println("teGroup-name-:" +createGroupManagerInfo.getRelname());
                        for (String sname : exceptionList){
                            if(sname.equals(createGroupManagerInfo.getRelname())){
                                mgList.remove(createGroupManagerInfo);
                            }
                        }
                    }

                    System.out.println("lsst--:"+mgList.size());
                    result.addAll(mgList);
                    tempList.addAll(mgList);
                    mCreateAdapter.setData();
                    mCreateAdapter.notifyDataSetChanged();
                    mCheckAdapter.notifyDataSetChanged();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
    // 生成日志
    private void lookLog(String content) throws Exception {
        // Any existing file is deleted first, so each call replaces the file with the given
        // content, encoded in the platform default charset.
        File file = new File(Environment.getExternalStorageDirectory(),
                "mmmmmcontent.txt");
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = new FileOutputStream(file);
        fos.write(content.toString().getBytes());
        fos.close();
    }
}
