/*
 * Runs the app's bottom tab bar as one shared instance: it binds the tab icons, badge views and
 * bar layouts from an activity, then switches fragments through UIManager when a tab is clicked.
 * It also observes an Observable whose Integer payloads pick which tab icon to highlight and
 * whether the bar is shown or hidden. init must be called first, because every other method reads
 * the views and context that it stores. All tab clicks share one timestamp, so a click on any tab
 * within 300 ms of the last accepted click is ignored, whichever tab it was.
 */
package com.o2o.manager.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.fragment.FindFragment;
import com.o2o.manager.fragment.FriendsFragment;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.fragment.chat.ChatListFragment;
import com.o2o.manager.utils.DensityUtil;

import java.util.Observable;
import java.util.Observer;

public class BottomManager implements Observer {

	private ImageView chat;// 聊天，通讯录，主页,发现
	private ImageView friends;
	private ImageView find;
	private ImageView home;

	private LinearLayout o2o_tab_bottom;
	private RelativeLayout o2o_tab_middle;
	
	private TextView tv_new_friend_count;
	private TextView tv_chat_count;
	private TextView tv_new_find_count;


	/**
	 * Time of the last accepted tab click. It is shared by all four listeners, so the debounce
	 * applies across tabs, not per tab.
	 */
	private long currentClickTime;
	/**
	 * Debounce window in milliseconds, compared against System.currentTimeMillis() differences.
	 */
	private static final long CLICKTIME = 300;

	private Context context;

	public static final int FRIEND = 0;
	public static final int FIND = 1;

	/**
	 * Created eagerly. Its view and context fields stay null until init runs.
	 */
	private static BottomManager manager = new BottomManager();

	private BottomManager() {
	}

	public static BottomManager getInstance() {
		return manager;
	}

	/**
	 * Resets the four visible tabs to their normal icons so the caller can then highlight exactly
	 * one. Type 2 (add) is not touched here.
	 */
	private void initBtnImage() {
		chat.setImageResource(getImageId(0, false));
		friends.setImageResource(getImageId(1, false));
		home.setImageResource(getImageId(3, false));
		find.setImageResource(getImageId(4, false));
	}

	/**
	 * 通过不同类型，是否按下，获取不同的id
	 * 
	 * @param type
	 *            :0 chat; 1 friends; 2 add; 3 home; 4 find
	 * @param isPress
	 *            :true,press
	 * @return id
	 */
	private int getImageId(int type, boolean isPress) {
		// Stays -1 for any type outside 0 to 4.
		int res = -1;
		switch (type) {
		case 0:
			res = isPress ? R.drawable.tab_bottom_chat_press
					: R.drawable.tab_bottom_chat_normal;
			break;
		case 1:
			res = isPress ? R.drawable.tab_bottom_friends_press
					: R.drawable.tab_bottom_friends_normal;
			break;
		case 2:
			res = isPress ? R.drawable.tab_bottom_add_press
					: R.drawable.tab_bottom_add_normal;
			break;
		case 3:
			res = isPress ? R.drawable.home_press
					: R.drawable.home;
			break;
		case 4:
			res = isPress ? R.drawable.tab_bottom_find_press
					: R.drawable.tab_bottom_find_normal;
			break;
		default:
			break;
		}
		return res;
	}

	/**
	 * findByid must run before setListener, since setListener attaches listeners to the views it
	 * finds. The chat tab starts highlighted, but the fragment shown is not changed here.
	 */
	public void init(FragmentActivity fragment) {
		context = fragment;
		findByid(fragment);
		setListener();
		chat.setImageResource(getImageId(0, true));
	}

	public void hiddenBottom() {
		o2o_tab_bottom.setVisibility(android.view.View.GONE);
	}

	public void showBottom() {
		o2o_tab_bottom.setVisibility(android.view.View.VISIBLE);
	}
	private void setListener() {
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: if the last accepted click was at 1000 ms and this one is at 1200 ms,
				// the difference 200 is below 300 and the click is dropped. At 1300 ms it passes.
				if (System.currentTimeMillis() - currentClickTime >= CLICKTIME) {
					// 点击时，消除new
					
					GlobalParams.dynamicFriendCount = 1;
					Intent intentcc = new Intent();
					intentcc.setAction("com.o2o.customer.refresh");
					
					context.sendBroadcast(intentcc);
					
					Intent intent1 = new Intent();
					intent1.setAction("refresh_tab_receiver");
					context.sendBroadcast(intent1);
					
					// Here the tab style changes only for accepted clicks. The friends and find
					// listeners set it before the debounce check.
					GlobalParams.home_tab_style = 2;
					initBtnImage();
					chat.setImageResource(getImageId(0, true));
					UIManager.getInstance().changeFragment(ChatListFragment.class,true,null ,true);
					currentClickTime = System.currentTimeMillis();
				}
			}
		});
		friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the time check, so even a click dropped by the debounce changes
				// home_tab_style.
				GlobalParams.home_tab_style = 3;
				if (System.currentTimeMillis() - currentClickTime >= CLICKTIME) {
					initBtnImage();
					friends.setImageResource(getImageId(1, true));
					UIManager.getInstance().changeFragment(FriendsFragment.class,true,null ,true);
					currentClickTime = System.currentTimeMillis();
				}
			}
		});
		
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击时，消除new
				GlobalParams.dynamicFriendCount = 1;
				Intent intent = new Intent();
				intent.setAction("com.o2o.customer.refresh");
				context.sendBroadcast(intent);
				
				GlobalParams.home_tab_style = 1;
				if (System.currentTimeMillis() - currentClickTime >= CLICKTIME) {
					initBtnImage();
					home.setImageResource(getImageId(3, true));
					UIManager.getInstance().changeFragment(HomeFragment.class,true,null ,true);
					currentClickTime = System.currentTimeMillis();
				}
			}
		});
		find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					GlobalParams.home_tab_style = 4;
					if (System.currentTimeMillis() - currentClickTime >= CLICKTIME) {
					initBtnImage();
					find.setImageResource(getImageId(4, true));
					UIManager.getInstance().changeFragment(FindFragment.class,true,null ,true);
					currentClickTime = System.currentTimeMillis();
				}

			}
		});
	}

	private void findByid(FragmentActivity fragment) {

		chat = (ImageView) fragment.findViewById(R.id.btn_chat);
		find = (ImageView) fragment.findViewById(R.id.btn_find);
		
		friends = (ImageView) fragment.findViewById(R.id.btn_friends);
		home = (ImageView) fragment.findViewById(R.id.btn_home);
		tv_new_friend_count = (TextView) fragment.findViewById(R.id.tv_new_friend_count);
		tv_new_find_count = (TextView) fragment.findViewById(R.id.tv_new_find_count);
		o2o_tab_bottom = (LinearLayout) fragment.findViewById(R.id.o2o_tab_bottom);
		o2o_tab_middle = (RelativeLayout) fragment.findViewById(R.id.o2o_tab_middle);
		tv_chat_count= (TextView) fragment.findViewById(R.id.tv_chat_count);

	}
	//是否显示消息提醒
	public void refreshPop(boolean isDynamic ,int what) {
		// A value of 0 matches FRIEND and 1 matches FIND. Any other value changes nothing.
		switch(what){
		case 0:
			if(isDynamic){
				tv_new_friend_count.setVisibility(View.VISIBLE);
			}else{
				tv_new_friend_count.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(isDynamic){
				tv_new_find_count.setVisibility(View.VISIBLE);
			}else{
				tv_new_find_count.setVisibility(View.GONE);
			}
			break;
		}
	}
	public void refreshChatCount(boolean isDynamic ) {
		if(isDynamic){
			tv_chat_count.setVisibility(View.VISIBLE);
		}else{
			tv_chat_count.setVisibility(View.GONE);
		}
	}
	@Override
	public void update(Observable observable, Object data) {
		// A null payload throws NullPointerException when the switch unboxes it, and a non-Integer
		// payload throws ClassCastException.
		Integer id = (Integer) data;
		switch (id) {
		case 0:
			// Bottom padding of 49 dp keeps the middle content clear of the bar that is about to
			// be shown.
			o2o_tab_middle.setPadding(0, 0, 0,
					DensityUtil.dip2px(context, 49));
			initBtnImage();
			chat.setImageResource(getImageId(0, true));
			this.showBottom();
			break;
		case 1:
		// Ids 1, 20 and 24 all highlight the home tab. Ids not listed in any case leave the
		// padding, icons and visibility unchanged.
		case 20:
		case 24:
			o2o_tab_middle.setPadding(0, 0, 0,
					DensityUtil.dip2px(context, 49));
			initBtnImage();
			home.setImageResource(getImageId(3, true));
			this.showBottom();
			break;
		case 2:
			o2o_tab_middle.setPadding(0, 0, 0,
					DensityUtil.dip2px(context, 49));
			initBtnImage();
			friends.setImageResource(getImageId(1, true));
			this.showBottom();
			break;
		case 3:
		case 62:
		case 63:
			o2o_tab_middle.setPadding(0, 0, 0,
					DensityUtil.dip2px(context, 49));
			initBtnImage();
			find.setImageResource(getImageId(4, true));
			this.showBottom();
			break;
		case 4:
		case 5:
		case 10:
		case 16:
		case 17:
		case 18:
		case 19:
		case 21:
		case 22:
		case 23:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 34:
		case 35:
		case 36:
		case 38:
		case 39:
		case 40:
		case 42:
		case 43:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 58:
		case 59:
		case 60:
		case 61:
		case 64:
		case 129:
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
			// With the bar hidden, the padding is cleared so the middle content can use the space
			// the bar took up.
			o2o_tab_middle.setPadding(0, 0, 0, 0);
			hiddenBottom();
			break;
		}
	}

}
