/*
 * Lets the user pick contacts from a server-loaded list and create a group chat with them.
 * onCreate injects the views, builds the two adapters and requests the contact list. onGetData
 * fills both result, the list shown, and tempList, the full copy used for search. Tapping a row
 * toggles its entry in the adapter's checked map and in checkedList. checkedList feeds the
 * horizontal strip of picked contacts and ends with a "default" placeholder until maxCount are
 * picked. The confirm button joins the picked user ids and posts a create request, whose reply
 * opens the group chat screen.
 */
package com.o2o.manager.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.activity.BaseActivity;
import com.o2o.manager.activity.ChatGroupManagerMessageActivity;
import com.o2o.manager.adapter.CheckedImgAdapter;
import com.o2o.manager.adapter.CreateGroupAdapter;
import com.o2o.manager.bean.CheckedImg;
import com.o2o.manager.bean.CreateGroupManagerInfo;
import com.o2o.manager.bean.Group;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.search.CharacterParser;
import com.o2o.manager.view.custom.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @类名：CreateGroupActivity.java
 * @作用：创建群组界面
 *
 */
public class CreateGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.lv_create_group)
	private ListView mCreateGroup;
	@ViewInject(R.id.btn_sure)
	private Button mBtnSure;
	@ViewInject(R.id.imgList)
	private HorizontalListView checkedContack;
	@ViewInject(R.id.iv_chat_search)
	private ImageView mIvLeft ;
	@ViewInject(R.id.et_chat)
	private EditText et_chat ;
	@ViewInject(R.id.iv_left)
	private ImageView iv_search ;
	private CreateGroupAdapter mCreateAdapter;
	private CheckedImgAdapter mCheckAdapter;
	/**
	 * Number of real picks at which the "default" placeholder is dropped from the strip; picks
	 * beyond it are still appended.
	 */
	private int maxCount = 5;
	/**
	 * Count of real picks shown on the confirm button, raised in addToCheckedList and lowered in
	 * removeById.
	 */
	private int countChecked = 0;
	private ArrayList<CheckedImg> checkedList;
	/**
	 * Rows the list adapter displays; this same list object is handed to CreateGroupAdapter, so it
	 * is cleared and refilled in place rather than replaced.
	 */
	private List<CreateGroupManagerInfo> result ;
	/**
	 * Full unfiltered contact list, kept so a search can rebuild result from it.
	 */
	private List<CreateGroupManagerInfo> tempList ;
	/**
	 * Set when a search runs, so that emptying the search box afterwards restores the full list
	 * once.
	 */
	private Boolean isRefresh = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_create_group);
		// Fills the @ViewInject fields and binds the @OnClick method; initData uses those fields,
		// so this has to come first.
		ViewUtils.inject(this);
		//添加activity实现统一管理
		MyApplication.getInstance().addActivity(this);
		initData();
		initEvent();
		StringBuffer sb = new StringBuffer() ;
		// Request code 0 loads the contact list; the empty buffer is not used for this request.
		gotoNetWork(0, sb);
	}
	@OnClick({R.id.iv_left,R.id.btn_sure,R.id.iv_chat_search})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_left:
			finish() ;
			break;
		case R.id.btn_sure:
			//跳转到创建群组成功界面
			//1.获取要创建群组的用户列表
			//2.调用接口创建群组
			if(this.countChecked>0){
				StringBuffer sb = new StringBuffer() ;
				String str ;
				// Joins picked user ids with commas and skips the placeholder, whose userId is
				// "none"; e.g. five picks u1..u5 with no placeholder give "u1,u2,u3,u4,u5".
				for(int i = 0 ;i<checkedList.size() ; i++){
					if(!checkedList.get(i).userId.equals("none")){
						str = checkedList.get(i).userId ;
						if(sb.length()>0){
							sb.append(","+str) ;
						}else{
							sb.append(checkedList.get(i).userId) ;
						}
					
					}
				}
				gotoNetWork(1,sb);
				
			}
			break;
		case R.id.iv_chat_search:
			// Marks that a filter was applied, so the TextWatcher knows to restore the list when
			// the box is emptied.
			isRefresh = true ;
			filterData() ;
			break ;
		}
	}
/**
 * 根据editText输入的搜索文字过滤显示listView
 */
	private void filterData() {
		String content = et_chat.getText().toString().trim() ;
		// An empty or blank query leaves the list as it is; the full list comes back through the
		// watcher instead.
		if(!TextUtils.isEmpty(content)){
			notifyChangeAfterFilter(content) ;
		}
	}
	/**
	 * 搜索内容发生改变后的处理
	 */
		private void notifyChangeAfterFilter(String content) {
			CharacterParser characterParser = CharacterParser.getInstance() ;
			// Always filters from the full list, so successive searches do not narrow each other.
			List<CreateGroupManagerInfo> list = tempList ;
			result.clear() ;
			for(int i =  0 ; i<list.size() ; i++){
				// A row matches if its relname contains the query or if the getSelling form of
				// relname starts with it; an empty query matches every row because indexOf("") is
				// 0.
				if(list.get(i).getRelname().indexOf(content)!=-1 ||characterParser.getSelling(list.get(i).getRelname()).startsWith(content)){
					result.add(list.get(i));
				}
				Log.e("notifyChangeAfterFilter", "result="+result.size()) ;
			}
			mCreateAdapter.notifyDataSetChanged() ;
			mCreateGroup.setAdapter(mCreateAdapter) ;
			mCheckAdapter.notifyDataSetChanged() ;
		}
private void initCheckedList(){
	// Placeholder entry that keeps a slot at the end of the strip; its "default" id and name let
	// the click handlers and findCheckedPositionByName recognise it.
	CheckedImg checkedImg = new CheckedImg();
	checkedImg.id="default";
	checkedImg.name="default";
	checkedImg.url = "none";
	checkedImg.userId = "none" ;
	checkedList.add(checkedImg);
}
private void gotoNetWork(int i ,StringBuffer groupuserid){
	//当i=0时网络访问获取用户列表
	//i=1时网络访问创建群组
	RequestParams params = new RequestParams(); 
	if(i == 0){
		// Request code 0: the reply reaches onGetData as the raw response string and is parsed
		// there.
		params.addQueryStringParameter("userId", ""+this.getUserInfo().getUserid());
		params.addQueryStringParameter("bankId", this.getUserInfo().getBANKDISTINGUISHID());
		new GetServiceTask<CreateGroupManagerInfo>().getServiceData4PostParse(params,"https://www.app-server.example/otos/oto/inter/getGroupQueryAll",this, true,0,this);
	}else{
		params.addQueryStringParameter("groupUserid", ""+this.getUserInfo().getUserid() );
		params.addQueryStringParameter("groupName", "群聊" );
		params.addQueryStringParameter("groupMaxNum", "300");
		params.addQueryStringParameter("groupType", "1");
		params.addQueryStringParameter("groupArrea", "北京");
		params.addQueryStringParameter("groupValidation", "0");
		// Comma-separated user ids built by the confirm button.
		params.addQueryStringParameter("groupUserids",groupuserid.toString());
		params.addQueryStringParameter("bankId",this.getUserInfo().getBANKDISTINGUISHID());
		params.addQueryStringParameter("usertype", "1") ;
		// Request code 1: the reply is parsed into a Group and handled by case 1 of onGetData.
		new GetServiceTask<Group>().getServiceData4Post(params, "https://www.app-server.example/otos/oto/inter/addGroup",this, true, Group.class, 1,this);
	}

}

	@Override
	public void onGetData(Object obj,int i) {
		switch (i) {
		case 0:
			ArrayList<CreateGroupManagerInfo> cList = new ArrayList<CreateGroupManagerInfo>();
			String data = (String) obj;
			System.out.println("data--:" + data);
			try {
				// 初始化jsonObject对象
				JSONObject jsonObject = new JSONObject(data);
				// 获取出BindValues下bindValue的数组形式
				JSONArray jsonArray = jsonObject.getJSONArray("BindValues");
				String s = jsonArray.toString();
				cList = (ArrayList<CreateGroupManagerInfo>) JSON.parseArray(s,
						CreateGroupManagerInfo.class);
				for (int j = 0; j < cList.size(); j++) {
					if (!TextUtils.isEmpty(cList.get(j).getUserid())) {
						// Skips entries without a userid and entries whose flag is 1; kept entries
						// go into both the displayed list and the full copy.
						if(cList.get(j).getFlag()!=1){
							result.add(cList.get(j)) ;
							tempList.add(cList.get(j)) ;
						}
						
					}
				 
				}
				// Called after result is filled, so the adapter sees the new rows before the views
				// refresh.
				mCreateAdapter.setData() ;
				mCreateAdapter.notifyDataSetChanged() ;
				mCheckAdapter.notifyDataSetChanged() ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			Group group = (Group) obj;
			int gId = group.getGroupid();
			String gName = group.getGroupName();
			// Opens the chat screen of the new group; this screen is not finished, so it stays on
			// the back stack.
			Intent intent = new Intent(CreateGroupActivity.this,ChatGroupManagerMessageActivity.class);
			intent.putExtra("groupId",gId);
			intent.putExtra("groupName",gName);
			intent.putExtra("groupuserid", group.getGroupuserid()) ;
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private void initEvent(){
		et_chat.addTextChangedListener(watcher) ;
	}
	private void initData() {
		countChecked = 0 ;
		result = new ArrayList<CreateGroupManagerInfo>();
		tempList = new ArrayList<CreateGroupManagerInfo>();
		mCreateAdapter = new CreateGroupAdapter(this, result);
		mCreateGroup.setAdapter(mCreateAdapter);
		mCreateGroup.setOnItemClickListener(this);
		// In a layout-editor preview only the view lookup runs; checkedList and the strip adapter
		// are built only at run time.
		if(checkedContack.isInEditMode()){
			checkedContack = (HorizontalListView)findViewById(R.id.imgList);
		}else{
			checkedList = new ArrayList<CheckedImg>();
			initCheckedList();
			mCheckAdapter = new CheckedImgAdapter(CreateGroupActivity.this, checkedList);
			checkedContack.setAdapter(mCheckAdapter);
			checkedContack.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CheckedImg ci = checkedList.get(position);
					Map<Integer,Boolean> theMap = mCreateAdapter.getCheckedMap();
					  
					// Tapping the placeholder does nothing; a real entry is unchecked in the list
					// through its numeric id and removed from the strip.
					if(ci.id.equals("default")){}else{
						theMap.put(Integer.parseInt(ci.id), false);
						mCreateAdapter.notifyDataSetChanged();
						removeById(ci.id);
					}

					mCheckAdapter.notifyDataSetChanged();
				}
				
			});
		}
	}
	private void removeById( String _id){
		for(int i = 0 ;i<checkedList.size() ; i++){
			if(_id.equals(checkedList.get(i).id)){
				checkedList.remove(i);
				break;
			}
		}
		// Dropping from maxCount real picks to maxCount-1 brings the placeholder back at the end:
		// five picks, remove one, and the strip holds four picks plus "default".
		if(checkedList.size()==maxCount-1){
			if(findCheckedPositionByName("default")==-1){
				CheckedImg checkedImg = new CheckedImg();
				checkedImg.id = "default";
				checkedImg.name = "default" ;
				checkedImg.url = "none" ;
				checkedImg.userId = "none" ;
				checkedList.add(checkedImg);
			}
		}
		// Pre-decrement, so the button shows the new count.
		mBtnSure.setText("确定("+(--countChecked)+")");
	}
	private void addToCheckedList(String _name ,String _id,String _touxiang ,String _userId){
		CheckedImg checkedImg = new CheckedImg();
		checkedImg.name = _name ;
		checkedImg.id = _id ;
		checkedImg.url = _touxiang ;
		checkedImg.userId = _userId ;
		// Below maxCount the list still ends with the placeholder, so the new entry goes just
		// before it; e.g. [a, default] becomes [a, b, default]. At maxCount or more the entry is
		// appended.
		if(checkedList.size()<maxCount){
			checkedList.add(checkedList.size()-1,checkedImg);
		}
		else{
			checkedList.add(checkedImg);
		}
		// Size maxCount+1 means the fifth pick was just appended after the placeholder:
		// [a,b,c,d,default,e] drops default, which leaves five real picks.
		if(checkedList.size()==maxCount+1){
				if(findCheckedPositionByName("default")!=-1)
				checkedList.remove(findCheckedPositionByName("default"));
		}else if(checkedList.size()==maxCount-1){
			// Restores the placeholder if it is missing when the strip holds maxCount-1 entries.
			if(findCheckedPositionByName("default")==-1){
				CheckedImg defCheckedImg = new CheckedImg();
				defCheckedImg.id = "default";
				defCheckedImg.name = "default" ;
				defCheckedImg.url = "none" ;
				defCheckedImg.userId = "none" ;
				checkedList.add(defCheckedImg);
			}

		}

		mBtnSure.setText("确定("+(++countChecked)+")");
	}

	/**
	 * Linear search by name that returns the first match's index, or -1 when absent.
	 */
	private int findCheckedPositionByName( String cName){
		int index = -1;
		for ( CheckedImg m : checkedList) {
			index ++;
			if (cName.equals(m.name)) {
				return index;
			}
		}
		return -1;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		ArrayList<HashMap<String, Object>> data = mCreateAdapter.getData();
		Map<Integer,Boolean> theMap = mCreateAdapter.getCheckedMap();
		HashMap<String,Object> map = data.get(position) ;
		// Relies on the row layout: a LinearLayout whose first child is a LinearLayout whose first
		// child is the CheckBox.
		LinearLayout layout1 = (LinearLayout)view;
		LinearLayout layout2 = (LinearLayout)layout1.getChildAt(0);
		String _id  = ""+map.get("id");
		String _name = ""+map.get("name");
		// The avatar path from the row is prefixed with the server host.
		String _touxiang = "https://www.app-server.example"+map.get("url");
		String _userId = ""+map.get("userId");

		CheckBox ckb = (CheckBox)layout2.getChildAt(0);
		// The checkbox still shows the state before this tap, so checked means deselect and
		// unchecked means select.
		if (ckb.isChecked()) {
				// Both branches key the checked map by the numeric id; a non-numeric id makes
				// parseInt throw.
				theMap.put(Integer.parseInt(_id), false);
				removeById(_id);
				mCheckAdapter.notifyDataSetChanged();
		} else {
			checkedContack.setSelection(mCreateAdapter.getCount()-1);
			theMap.put(Integer.parseInt(_id), true);
			addToCheckedList(_name,_id,_touxiang,_userId);
			mCheckAdapter.notifyDataSetChanged();
			// Scrolls the strip to its last entry so the new pick is visible.
			checkedContack.setSelection(mCheckAdapter.getCount()-1);
		}
		mCreateAdapter.notifyDataSetChanged();
	}
	TextWatcher watcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			
		}

		@Override
		public void afterTextChanged(Editable s) {
 
			 // Restores the full list only once, after a search, when the box becomes empty; an
			 // empty query matches every row in notifyChangeAfterFilter.
			 if((s+"").equals("") && isRefresh){
				 notifyChangeAfterFilter("") ; 
				 isRefresh = false ;
			 }
		}
		
	} ;
	
}
