/*
 * Builds the chat conversation screen. It reads the current user's conversations from ChatDBModel,
 * puts one consult entry from SharePreferencesUtils in front, and draws each entry as a
 * DCMyViewGroupChat row inside llmain. mDataArrays is the shared list: initData, the
 * MessageObserver callback and the search filter each clear and refill it, then call
 * generateContent to rebuild every row. A ContentObserver on the chat-list URI reloads everything
 * when the data changes, and onDestroy unregisters it. Tapping search filters by name or pinyin
 * prefix, clearing the box afterwards restores the full list, and the title bar's right button
 * opens a popup for creating a group or adding a friend.
 */
package com.o2o.manager.fragment.chat;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.adapter.ChatListAdapter;
import com.o2o.manager.bean.NewConsultInfo;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.fragment.AddFriendsFragment;
import com.o2o.manager.fragment.BaseFragment;
import com.o2o.manager.search.CharacterParser;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.TitleManager;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.widget.DCMyViewGroupChat;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建消息列表Fragment
 */
public class ChatListFragment extends BaseFragment{

	@ViewInject(R.id.lv_chat_main)
	private ChatListAdapter mAdapter;
	/**
	 * Rows currently shown, in display order. After initData or an observer reload, index 0 holds
	 * the consult entry and the database rows follow. It is always rebuilt as a whole, never
	 * patched one row at a time.
	 */
	private List<ChatListInfo> mDataArrays=new ArrayList<ChatListInfo>();

	@ViewInject(R.id.iv_group)
	private ImageView iv_group;
	@ViewInject(R.id.iv_friend)
	private ImageView iv_friend;

	@ViewInject(R.id.et_chat)
	private EditText et_chat;
	@ViewInject(R.id.iv_chat_search)
	private ImageView iv_search;

	@ViewInject(R.id.ll_search)
	private LinearLayout ll_search;

	BitmapUtils bitmapUtils;

	/**
	 * Kept in a field so onDestroy can unregister the same instance that registContentObserver
	 * registered.
	 */
	private MessageObserver msgObserver;


	
	/**
	 * Holds the last popup created by showPopupWindow; dismissPopupWindow sets it to null only
	 * when it was showing.
	 */
	private PopupWindow popupWindow;
	/**
	 * Popup menu layout, inflated once in onCreateView and reused by every popup; iv_group and
	 * iv_friend are injected from this view, not from the fragment layout.
	 */
	private View contentView;

	LinearLayout llmain;

	/**
	 * Filled in onCreate and handed to every row view, so rows are sized from the display rather
	 * than from their parent.
	 */
	DisplayMetrics metric;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);


	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.o2o_chat_list, null);


		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_photo) ;
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_photo);

		// generateContent rebuilds rows inside this container, so it must be found before initData
		// runs below.
		llmain = (LinearLayout) view.findViewById(R.id.linear_maincontent);

		contentView=View.inflate(getActivity(), R.layout.o2o_chat_more, null);
		// Both views are injected because the @ViewInject fields and @OnClick targets are split
		// between the list layout and the popup layout; initData and initEvent need et_chat and
		// llmain set first.
		ViewUtils.inject(this, view);
		ViewUtils.inject(this, contentView);
		initData();// 初始化数据源
		initEvent();
		// Registered after the first load, so the observer reacts only to later changes.
		registContentObserver();
		return view;
	}


	private void initEvent() {
		et_chat.addTextChangedListener(watcher);
	}
	/**
	 * Set by a search tap, so that emptying the box afterwards restores the full list once; it
	 * stays false until the next search, so editing an empty box otherwise does nothing.
	 */
	private Boolean isRefresh=false;
	TextWatcher watcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Example: after searching "ab", deleting the text to empty calls
			// notifyChangeAfterFilter(""), which keeps every row because every name contains the
			// empty string, then clears the flag.
			if((editable+"").equals("")&&isRefresh){
				notifyChangeAfterFilter("");
				isRefresh=false;
			}
		}
	};

	
	private void initData() {

		// Clearing first stops repeated loads from duplicating rows.
		mDataArrays.clear();
		// Added before the database rows so the consult entry is always the first row after a full
		// load.
		mDataArrays.add(addBankConsultToList());

		List<ChatListInfo> lMessages = ChatDBModel.getChatListInfo(getActivity(), getUserInfo().getUserid());

		// When ChatDBModel returns null, only the consult entry remains.
		if (null!=lMessages){
			for (int i=0;i<lMessages.size();i++){
				mDataArrays.add(lMessages.get(i));
			}
		}
		generateContent();

	}

	/**
	 * Removes every row view and creates a new DCMyViewGroupChat for each entry, passing its list
	 * index as the position; no row views are reused, so the work grows with the list size.
	 */
	private void generateContent(){
		llmain.removeAllViews();
		for (int i=0;i<mDataArrays.size();i++){

			DCMyViewGroupChat dcmyViewGroup = new DCMyViewGroupChat(getContext(),metric,mDataArrays.get(i),i,bitmapUtils);
			llmain.addView(dcmyViewGroup);
		}
	}

	/**
	 * Builds the pinned consult row from the consult info saved in shared preferences. With saved
	 * news, the row takes its title and id and the saved unread count; without news, it gets an
	 * empty message, id 0 and count 0. It returns null when nothing is saved at all, and the
	 * receive type is 3 in both built cases.
	 */
	private ChatListInfo addBankConsultToList() {
		ChatListInfo cInfo = null;
		ProductConsultInfo pInfo = SharePreferencesUtils.getNewConsultInfo(getContext());
		if (pInfo != null) {
			NewConsultInfo nInfo = pInfo.getNews();
			if (nInfo != null) {
				cInfo = new ChatListInfo();
				cInfo.setRelName("建行咨询");
				cInfo.setMessage(nInfo.getTitle());
				cInfo.setMy_id(nInfo.getId());
				cInfo.setNewMsgCounts(pInfo.getCount());
				cInfo.setReceive_type(3);
			} else {
				cInfo = new ChatListInfo();
				cInfo.setRelName("建行咨询");
				cInfo.setMessage("");
				cInfo.setMy_id(0);
				cInfo.setNewMsgCounts(0);
				cInfo.setReceive_type(3);
			}
		}
		return cInfo;
	}


	/**
	 * Gives the same result as addBankConsultToList, creating the object once before the branch;
	 * only the search filter calls it.
	 */
	private ChatListInfo addBankConsultInfo() {
		ChatListInfo info=null;
		ProductConsultInfo pInfo = SharePreferencesUtils.getNewConsultInfo(getContext());
		if (pInfo != null) {
			NewConsultInfo nInfo = pInfo.getNews();
			info = new ChatListInfo();
			if (nInfo != null) {
				info.setRelName("建行咨询");
				info.setMessage(nInfo.getTitle());
				info.setMy_id(nInfo.getId());
				info.setNewMsgCounts(pInfo.getCount());
				info.setReceive_type(3);
			} else {
				info.setRelName("建行咨询");
				info.setMessage("");
				info.setMy_id(0);
				info.setNewMsgCounts(0);
				info.setReceive_type(3);
			}
		}
		return info;
	}
	
	
	/**
	 * notifyForDescendants is true, so a change to any URI under the chat-list URI also triggers a
	 * reload. The Handler is created on the thread running onCreateView, the main thread, so
	 * onChange may touch views.
	 */
	private void registContentObserver() {
		// A cached page builds its view again; the observer of the view before is replaced, not added.
		if (msgObserver != null) getActivity().getContentResolver().unregisterContentObserver(msgObserver);
		msgObserver = new MessageObserver(new Handler());
		getActivity().getContentResolver().registerContentObserver(
				ChatProvider.CONTENT_CHAT_LIST_URI, true, msgObserver);
	}
	


	class MessageObserver extends ContentObserver {
		public MessageObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Repeats initData's reload but queries the database before clearing mDataArrays. Any
		 * active search filter is dropped, because the full list is shown again.
		 */
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			
			List<ChatListInfo> lMessages = ChatDBModel.getChatListInfo(getActivity(), getUserInfo().getUserid());
			mDataArrays.clear();
			mDataArrays.add(addBankConsultToList());

			if (null!=lMessages){
				for (int i=0;i<lMessages.size();i++){
					mDataArrays.add(lMessages.get(i));
				}
			}
			generateContent();

		}
		
	}


	/**
	 * xUtils binds this to the search icon in the list layout and the two icons in the popup; the
	 * popup is dismissed before leaving so it does not stay over the next screen.
	 */
	@OnClick({R.id.iv_group,R.id.iv_friend,R.id.iv_chat_search})

	public void onClick(View v){
		switch (v.getId()) {
			case R.id.iv_chat_search:
				isRefresh=true;
				filterData();
				break;
			case R.id.iv_group:
				dismissPopupWindow();
				Intent intent = new Intent(getContext(), CreateGroupActivity.class);
				startActivity(intent);
				break;
			
			case R.id.iv_friend:
				dismissPopupWindow();
				UIManager.getInstance().changeFragment(AddFriendsFragment.class, true,null);
				break;
		}
	}

	/**
	 * Only non-blank trimmed text filters; tapping search on a blank box leaves the list unchanged
	 * but still sets isRefresh.
	 */
	private void filterData(){
		String content=et_chat.getText().toString().trim();
		if (!TextUtils.isEmpty(content)){
			notifyChangeAfterFilter(content);
		}
	}

	/**
	 * Re-reads all conversations and puts the consult entry first. It then keeps rows whose
	 * display name (groupName if non-empty, else relName) contains content, or whose
	 * CharacterParser pinyin starts with it. If the database returns null, mDataArrays and the
	 * rows are left as they were.
	 */
	private void notifyChangeAfterFilter(String content){
		CharacterParser characterParser = CharacterParser.getInstance();

		List<ChatListInfo> list = ChatDBModel.getChatListInfo(getActivity(), getUserInfo().getUserid());
		if (null!=list){
			if (null!=addBankConsultInfo()){
				list.add(0,addBankConsultInfo());
			}
			mDataArrays.clear();

			for (ChatListInfo sc : list){
				String name="";
				if (TextUtils.isEmpty(sc.getGroupName())){
					name=sc.getRelName();
				}else{
					name=sc.getGroupName();
				}
				String myname=name;
				// 名称包含关键字，或拼音以关键字开头
				if(myname.indexOf(content) != -1 || characterParser.getSelling(myname).startsWith(content)){
					mDataArrays.add(sc);
				}
			}
			generateContent();
		}
	}


	/**
	 * 右侧添加按钮
	 */
	private void showPopupWindow() {
		// The popup is anchored to the title bar's right button.
		View view=TitleManager.getInstance().getRightView();
		/*
		 * 先要测量contentView的宽高，否则，拿不到宽高为0
		 */
		contentView.measure(0, 0);
		view.measure(0, 0);
		ll_search.measure(0, 0);
		/*
		 * 2. 创建PopupWindow对象，指定宽高
		 */
		popupWindow = new PopupWindow();
		// 设置内容布局
		popupWindow.setContentView(contentView);
		popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
		/*
		 * 3. 设置PopupWindow的列表格样，包括背景，动画等
		 */
		int[] location=new int[2];
		view.getLocationInWindow(location);

		// 设置背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		//触摸外面消失
		popupWindow.setOutsideTouchable(true);
		// The status bar height is taken as a fixed 20dp rather than measured.
		int statusBarHeight = DensityUtil.dip2px(getActivity().getApplicationContext(), 20);
		// x lines up the popup's right edge with the anchor's right edge: an anchor at x=600 that
		// is 80px wide, with a 300px popup, gives 600-300+80=380. y puts the popup just below the
		// title bar and status bar.
		popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0]-contentView.getMeasuredWidth()+view.getMeasuredWidth(), TitleManager.getInstance().getTitleHeight()+statusBarHeight);

		/*
		 * 4. 设置弹出出动画效果
		 */
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
		alphaAnimation.setDuration(500);
		// The pivot at (1, 0) of its own size is the top-right corner, so the menu grows out from
		// under the button.
		ScaleAnimation scaleAnimation = new ScaleAnimation( 0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
		scaleAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		contentView.startAnimation(animationSet);

	}
	/**
	 * Dismissing first avoids stacking a second popup on one already showing.
	 */
	@Override
	public void rightClick() {
		dismissPopupWindow();
		showPopupWindow();

	}

	/**
	 * A popup that exists but is not showing keeps its reference; showPopupWindow overwrites it on
	 * the next call.
	 */
	private void dismissPopupWindow(){
		if(popupWindow!=null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				popupWindow=null;
			}
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Unregistering stops the provider from calling back into a destroyed fragment after the view
	 * is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissPopupWindow();
		getActivity().getContentResolver().unregisterContentObserver(msgObserver);
	}

	@Override
	public void leftClick() {

	}

	@Override
	public int getSimpleId() {
		return 0;
	}

	@Override
	public void onGetData(Object obj, int what) {

	}
}
