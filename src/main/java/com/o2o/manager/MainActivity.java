/*
 * Runs the app's single host screen: it starts location tracking, a chat badge receiver and a
 * server-time request, then lets UIManager place the first fragment based on saved login state and
 * the launch intent. A popup of four shortcut slots sits above the bottom bar, and each slot
 * stores a label name in preferences under "one" to "four". That name is looked up in the static
 * table to get an icon, a target class and, for web pages, a mode number. Tapping an empty slot
 * opens a full-screen picker whose choice is saved and reloaded by initConfig. Tapping a filled
 * slot starts an activity or swaps a fragment, and the card mode first fetches its address through
 * an encrypted request answered in onGetData.
 */
package com.o2o.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.capricorn.RotateAndTranslateAnimation;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.activity.QueryManagerActivity;
import com.o2o.manager.activity.RedAddBaoXianZhuanQuActivity;
import com.o2o.manager.activity.RedPacketActivity;
import com.o2o.manager.activity.WebActivity;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.bean.response.QueryAddressResponse;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.QueryAddressEntity;
import com.o2o.manager.entity.QueryURLEntity;
import com.o2o.manager.fragment.AboutProductFragment;
import com.o2o.manager.fragment.AddFriendsFragment;
import com.o2o.manager.fragment.BoutiqueFragment;
import com.o2o.manager.fragment.CollectFragment;
import com.o2o.manager.fragment.DrawMoneyFragment;
import com.o2o.manager.fragment.ExchangeFragment;
import com.o2o.manager.fragment.FriendDynamicFragment;
import com.o2o.manager.fragment.FundFragment;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.fragment.InformationCenterFragment;
import com.o2o.manager.fragment.LoginFragment;
import com.o2o.manager.fragment.MainEnterFragment;
import com.o2o.manager.fragment.MetalFragment;
import com.o2o.manager.fragment.MetalPriceFragment;
import com.o2o.manager.fragment.MoneyFragment;
import com.o2o.manager.fragment.MyDetailFragment;
import com.o2o.manager.fragment.MyDynamic;
import com.o2o.manager.fragment.MyMessageFragment;
import com.o2o.manager.fragment.MyPrizeFragment;
import com.o2o.manager.fragment.OrderFragment;
import com.o2o.manager.fragment.chat.ChatListFragment;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.service.FriendDynamicService;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.manager.utils.NetworkUtil;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.BottomManager;
import com.o2o.manager.view.TitleManager;
import com.o2o.manager.view.UIManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：全局的管理类
 *
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, onResultListener {	
	
	/**金属支付的标识*/
	private static final int METAL_PAY = 0;
	/**金属展示的标识*/
	private static final int METAL_SHOW = 1;
	/**金属领取的标识*/
	private static final int METAL_ACQUIRE = 3;
	/**一卡通的标识*/
	private static final int CARD = 4;
	
	/**首页中间圆圈*/
	ImageView bt_button;
	/**下次是否执行展开动画*/
	boolean istyle = true;
	/**
	 * Root layout of this screen; both popups use it as the anchor view passed to showAtLocation.
	 */
	RelativeLayout rl_main;
	/**屏幕信息*/
	DisplayMetrics metric;
	/**动画执行时间*/
	private long atime = 350;
	/**
	 * Static so the static disMissPop can close it without an instance. Non-null means the
	 * shortcut popup exists: showWindow builds a new one only while this is null, and the dismiss
	 * listener sets it back to null.
	 */
	static PopupWindow popupWindow;
	/**
	 * Main-thread handler built in onCreate; the chat receiver posts the broadcast's flag to it,
	 * and it forwards the result to BottomManager.
	 */
	private Handler mHandlerChat;
	LayoutInflater inflater;
	/**
	 * Labels under the four slots, set to the saved shortcut name once a slot holds a known entry.
	 */
	private TextView tv_content1;
	private TextView tv_content2;
	private TextView tv_content3;
	private TextView tv_content4;
	/**
	 * Hint in the middle of the popup, hidden as soon as the saved shortcut string is non-empty.
	 */
	private ImageView tv_content_center;
	/**
	 * Slot icons; image1 to image4 pair with preference keys "one" to "four", with flag1 to flag4
	 * and with clazz1 to clazz4.
	 */
	ImageView image1,image2,image3,image4;
	/**
	 * Shown and disabled by showWindow while the shortcut popup is open, and enabled again by the
	 * popup's dismiss listener.
	 */
	public static ImageView iv_test_center;
	/**快捷图标集合*/
	private static HashMap<String, Object[]> hashMap = new HashMap<String, Object[]>();
	/**
	 * Receives the empty message posted 300 ms after the collapse animations start.
	 */
	private Handler handler2;
	/**
	 * Target class of each slot, taken from index 1 of its table entry. It only counts when the
	 * matching flag is true.
	 */
	private Class clazz1;
	private Class clazz2;
	private Class clazz3;
	private Class clazz4;
	/**
	 * Set to true when the slot's saved name is found in the table, and nothing in this class sets
	 * it back to false. onClick uses it to choose between launching the target and opening the
	 * picker.
	 */
	private boolean flag1;
	private boolean flag2;
	private boolean flag3;
	private boolean flag4;
	/**
	 * Slot being assigned and its preference key. Both are set before showSecondPop so a later
	 * choice updates the right icon and is saved under the right key.
	 */
	private ImageView currentView;
	/**
	 * Preference key of the slot being assigned: "one", "two", "three" or "four".
	 */
	private String currentLocation;
	/** 第二级弹出窗口 */
	private PopupWindow window;
	/**
	 * Views of the second-level window. They are replaced each time showSecondPop inflates a new
	 * layout. iv_goback switches between the category grid ll_main and the sub-item list ll_inner.
	 */
	private ImageView iv_goback;
	private ScrollView ll_main;
	private ListView ll_inner;
	/**设置消息界面，聊天界面刷新广播接收器*/
	RefreshChatReceiver rcrReceiver;
	/** 收到刷新广播后通知底部栏刷新聊天提示 */
	private class RefreshChatReceiver extends BroadcastReceiver {
		/**
		 * Called on the main thread for each "refresh_tab_chat_tab" broadcast.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "noconsult" extra becomes the message code, with -1 when it is absent. The
			// handler clears the chat marker only for 1 and sets it for every other value,
			// including -1.
			Message msg = mHandlerChat.obtainMessage();
			int loginFlag = intent.getIntExtra("noconsult", -1);
			msg.what = loginFlag;
			mHandlerChat.sendMessage(msg);
		}

	}
	/**已添加的快捷图标字符串*/
	String allstr;
	/**
	 * Static reference to the live instance, assigned at the start of onCreate.
	 */
	public static MainActivity instance;
	
	static{
		// Each entry maps a shortcut label to {icon drawable, target class}. WebActivity entries
		// add a third Integer mode that getUrl and onClick read. The label itself is what gets
		// stored in preferences, so these keys must match exactly the strings used in onClick and
		// initPop, or a saved slot stays empty.
		hashMap.put("大额取款预约",new Object[]{R.drawable.service_big_draw_reserve,DrawMoneyFragment.class});
		hashMap.put("排队机预约",new Object[]{R.drawable.service_queue_reserve,OrderFragment.class});
		hashMap.put("添加好友", new Object[]{R.drawable.service_add_friend,AddFriendsFragment.class});
		hashMap.put("新的消息",new Object[]{R.drawable.service_new_message,MyMessageFragment.class});
		hashMap.put("理财产品", new Object[]{R.drawable.service_economy_open,MoneyFragment.class});
		hashMap.put("贵金属购买", new Object[]{R.drawable.service_precious_metal_object,WebActivity.class,METAL_PAY});
		hashMap.put("贵金属展示", new Object[]{R.drawable.service_precious_metal_object,WebActivity.class,METAL_SHOW});
		hashMap.put("贵金属资讯", new Object[]{R.drawable.service_precious_metal_object,InformationCenterFragment.class});
		hashMap.put("贵金属行情", new Object[]{R.drawable.service_percious_metal_quotation,MetalPriceFragment.class});
		hashMap.put("外汇专区",new Object[]{R.drawable.service_exchange,ExchangeFragment.class});
		hashMap.put("基金专区", new Object[]{R.drawable.service_fund,FundFragment.class});
		hashMap.put("精品推荐", new Object[]{R.drawable.service_good_app_recommend,BoutiqueFragment.class});
		hashMap.put("送朋友", new Object[]{R.drawable.service_redpacket,RedPacketActivity.class});
		hashMap.put("我的奖品", new Object[]{R.drawable.service_mypreze,MyPrizeFragment.class});
		hashMap.put("朋友圈", new Object[]{R.drawable.service_friend_dynamic,FriendDynamicFragment.class});
		hashMap.put("个人信息", new Object[]{R.drawable.service_personal_info,MyDetailFragment.class});
		hashMap.put("我的动态", new Object[]{R.drawable.service_friend_dynamic,MyDynamic.class});
		hashMap.put("我的收藏", new Object[]{R.drawable.service_my_collect,CollectFragment.class});
		hashMap.put("关于建行微银行", new Object[]{R.drawable.service_about_app,AboutProductFragment.class});
		hashMap.put("客户经理查询", new Object[]{R.drawable.service_manager_near_search,QueryManagerActivity.class});
		hashMap.put("保险专区", new Object[]{R.drawable.service_insurance,RedAddBaoXianZhuanQuActivity.class});
		hashMap.put("一卡通", new Object[]{R.drawable.service_card,WebActivity.class,CARD});
	}

	/**定位坐标*/
	private LocationData locationData;
	/**
	 * Card page address cached from the first successful address query. While it is empty, every
	 * card tap sends the query again instead of opening a page.
	 */
	private CharSequence codeUrl;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installs a main-thread policy whose only detection is network access.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().build());
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the platform rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_main);
		// Published before init so code reached from the first fragment change can already find
		// this activity through instance and GlobalParams.MAIN.
		instance = this;
		inflater = LayoutInflater.from(this);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		// metric supplies the density that scales every animation offset and icon size in
		// activeAnimation.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		GlobalParams.MAIN = this;
		GlobalParams.MAIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen size stored globally; showSecondPop uses it to make the picker window fill the
		// screen.
		GlobalParams.windowWidth = winManager.getDefaultDisplay().getWidth();
		GlobalParams.windowHeight = winManager.getDefaultDisplay().getHeight();
		GlobalParams.Density = metric.density;
		// Starts location before init so the title can be updated when the first fix arrives.
		location();
		
		// Sets up the title and bottom bars and shows the first fragment.
		init();
		 // 实例化新消息广播接受者
		 IntentFilter testAction = new IntentFilter("refresh_tab_chat_tab");
		// 注册当前服务广播接收者，用于是小红点是否显示
		rcrReceiver = new RefreshChatReceiver();
		// 注册广播
		MainActivity.this.registerReceiver(rcrReceiver, testAction);
		// Flag 1 hides the chat count marker; any other value shows it.
		mHandlerChat = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					int loginFlag = msg.what;
					if (loginFlag == 1) {

						BottomManager.getInstance().refreshChatCount(false);
					} else if (loginFlag != 1) {
						BottomManager.getInstance().refreshChatCount(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		// Asks the server for its time. handleDone may not run on the UI thread, so the result is
		// posted there before it is stored. The code stores the server time together with the
		// local clock at that moment in the chat database. A null result, or a failure, leaves the
		// database unchanged.
		ServiceLocater.getService(IRemarkService.class).getServerTime("https://www.o2o-server.example/otos/chat/accessServerTime", this,new CMProgressMonitor(MainActivity.this, false) {

							@Override
							protected void handleDone(final Object returnVal) {
								MainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The monitor delivers an untyped value, so the cast
										// assumes the service returns a Long or null.
										Long time = (Long) returnVal;
										if (time != null) {
											System.out.println("mainactivity--:"+ time);
											ChatDBModel.updateServerTime(ChatProvider.getDB(), time,System.currentTimeMillis(),1);
										}
									}
								});
							}
							@Override
							protected void handleFailed(Throwable cause) {
								cause.printStackTrace();
							}
						});
		
	}

	
	/**
	 * 弹出主页的弹窗
	 */
	private void showWindow() {
		// Builds the popup only when none exists, so repeated calls while it is open do nothing.
		if (popupWindow == null) {
			iv_test_center.setVisibility(View.VISIBLE);
			iv_test_center.setEnabled(false);
			// Forces the next activeAnimation call to play the opening animation.
			istyle = true;
			View popview = inflater.inflate(R.layout.popmain, null);
			tv_content1 = (TextView) popview.findViewById(R.id.tv_content1);
			tv_content2 = (TextView) popview.findViewById(R.id.tv_content2);
			tv_content3 = (TextView) popview.findViewById(R.id.tv_content3);
			tv_content4 = (TextView) popview.findViewById(R.id.tv_content4);
			tv_content_center = (ImageView) popview.findViewById(R.id.tv_content_center);
			
			image1 = (ImageView) popview.findViewById(R.id.image1);
			image1.setOnClickListener(this);
			image1.setOnLongClickListener(this);
			// A slot is filled only when its saved name is a key in the table. With a missing or
			// unknown name, its default icon and label stay and its flag is not set here.
			String one = SharePreferencesUtils.getServiceIcon(this, "one");
			Object[] obj1 = MainActivity.hashMap.get(one);
			if(obj1!=null){
				tv_content1.setText(one);
				image1.setImageResource((Integer) obj1[0]);
				flag1 = true;
				clazz1 = (Class<?>) obj1[1];
			}
			image2 = (ImageView) popview.findViewById(R.id.image2);
			image2.setOnClickListener(this);
			image2.setOnLongClickListener(this);
			String two = SharePreferencesUtils.getServiceIcon(this, "two");
			Object[] obj2 = MainActivity.hashMap.get(two);
			if(obj2!=null){
				tv_content2.setText(two);
				image2.setImageResource((Integer) obj2[0]);
				flag2 = true;
				clazz2 = (Class<?>) obj2[1];
			}
			
			image3 = (ImageView) popview.findViewById(R.id.image3);
			image3.setOnClickListener(this);
			image3.setOnLongClickListener(this);
			String three = SharePreferencesUtils.getServiceIcon(this, "three");
			Object[] obj3 = MainActivity.hashMap.get(three);
			if(obj3!=null){
				tv_content3.setText(three);
				image3.setImageResource((Integer) obj3[0]);
				flag3 = true;
				clazz3 = (Class<?>) obj3[1];
			}
			
			
			image4 = (ImageView) popview.findViewById(R.id.image4);
			image4.setOnClickListener(this);
			image4.setOnLongClickListener(this);
			
			String four = SharePreferencesUtils.getServiceIcon(this, "four");
			Object[] obj4 = MainActivity.hashMap.get(four);
			if(obj4!=null){
				tv_content4.setText(four);
				image4.setImageResource((Integer) obj4[0]);
				flag4 = true;
				clazz4 = (Class<?>) obj4[1];
			}
			
			 // Saved shortcut string; onClick and initPop use a substring test against it to
			 // reject duplicates.
			 allstr = SharePreferencesUtils.getServiceStr(MainActivity.this);
				if(!TextUtils.isEmpty(allstr)){
					tv_content_center.setVisibility(View.GONE);
				}
			

			// Centre button; onClick routes its id to disMissPop.
			bt_button = (ImageView) popview.findViewById(R.id.bt_button);
			// 首先或去原先的drawable，再设置比较好
			bt_button.setBackgroundDrawable(null);
			bt_button.setBackgroundResource(R.drawable.testuse_reverse);
			// 点击中间按钮
			bt_button.setOnClickListener(this);
			// Fixed popup size of 180 by 120 dp, converted to pixels for this screen's density.
			popupWindow = new PopupWindow(popview, DensityUtil.dip2px(this, 180), DensityUtil.dip2px(this, 120));
			
			 // A fully transparent background drawable; together with outside-touchable, it lets a
			 // tap outside close the popup.
			 ColorDrawable dw = new ColorDrawable(0x00000000);
		        // 设置popupwindow外部可点击
			 popupWindow.setBackgroundDrawable(dw);
		        popupWindow.setFocusable(true);
		        // 设置popupwindow点击外部可消失，否则无效
		        popupWindow.setTouchable(true);
		        popupWindow.setOutsideTouchable(true);
		        
			// Resetting the static field here lets the next showWindow build a fresh popup,
			// whatever closed this one.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					popupWindow = null;
					iv_test_center.setEnabled(true);
					
				}
			});
			// Placed bottom-centre, raised 26 dp from the bottom edge of rl_main.
			popupWindow.showAtLocation(rl_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(this, 26));
			// 弹出动画
				activeAnimation();
		}
	}

	/**
	 * Static close used by the centre button and by other screens. It clears the field directly as
	 * well, so it is null even before the dismiss listener runs.
	 */
	public static void disMissPop(){
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * Builds eight animations, each lasting atime (350 ms), accelerating and spinning three full
	 * turns. The open set moves each icon from an offset back to its laid-out spot and then
	 * reveals its label. The close set moves the icon out to that offset and then relayouts it
	 * there, because an animation alone does not move a view's layout bounds.
	 */
	private void activeAnimation() {
		 // Slot one's offset is -69.2 dp in x and 40 dp in y. Slot two's is -30 dp and 74.2 dp,
		 // slot three mirrors slot two, and slot four mirrors slot one.
		 RotateAndTranslateAnimation special = new RotateAndTranslateAnimation(-69.2f*metric.density, 0,metric.density*40, 0,0, 360f*3);
		 
		// 旋转
		 special.setStartOffset(0);
		 special.setDuration(atime);
		 special.setInterpolator(new AccelerateInterpolator());
		 //动画监听
		 special.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Labels are shown only after their icon lands, so text never appears beside an
				// icon still in motion.
				tv_content1.setVisibility(View.VISIBLE);
			}
		});
		RotateAndTranslateAnimation special12 = new RotateAndTranslateAnimation( 0,-69.2f*metric.density, 0,metric.density*40,  0,360f * 3);
		 special12.setStartOffset(0);
		 special12.setDuration(atime);
		 special12.setInterpolator(new AccelerateInterpolator());
		 special12.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clears the finished animation and moves the icon by hand. At density 2, for
				// example, left shifts by (int)138.4 = 138 px and top by 80 px, and the icon box
				// is set to 70 by 70 px.
				image1.clearAnimation();
				int left = image1.getLeft();
				int top = image1.getTop();
				// The int casts truncate, so at densities that are not whole numbers the final
				// spot can be up to a pixel off the animated end point.
				int left22 = left - (int) (69.2f*metric.density);
				int top22 = top + (int) (metric.density*40);
				image1.layout(left22, top22, left22+(int) (metric.density*35),
						top22+ (int) (metric.density*35));
			}
		});
		 
		 /*---------------二上---------------*/
		 RotateAndTranslateAnimation special2 = new RotateAndTranslateAnimation( -30f*metric.density, 0,metric.density*74.2f, 0,0, 360f*3);
		 special2.setStartOffset(0);
		 special2.setDuration(atime);
		 special2.setInterpolator(new AccelerateInterpolator());
		 special2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_content2.setVisibility(View.VISIBLE);
			}
		});
		 
		RotateAndTranslateAnimation special2_reverse = new RotateAndTranslateAnimation(0, -30f*metric.density, 0,metric.density*74.2f,  0, 360f*3);
		 special2_reverse.setStartOffset(0);
		 special2_reverse.setDuration(atime);
		 special2_reverse.setInterpolator(new AccelerateInterpolator());
		 special2_reverse.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Slot two relayout: 30 dp left and 74.2 dp down, with the same 35 dp square.
				image2.clearAnimation();
				int left = image2.getLeft();
				int top = image2.getTop();
				int left22 = left - (int) (30*metric.density);
				int top22 = top+ (int) (metric.density*74.2f);
				image2.layout(left22, top22, left22+(int) (metric.density*35),
						top22+ (int) (metric.density*35));	
			}
		});
		 /*---------------三上---------------*/
		 RotateAndTranslateAnimation special3 = new RotateAndTranslateAnimation( 30f*metric.density, 0,metric.density*74.2f, 0,0, 360f*3);
		 special3.setStartOffset(0);
		 special3.setDuration(atime);
		 special3.setInterpolator(new AccelerateInterpolator());
		 special3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_content3.setVisibility(View.VISIBLE);
			}
		});
		 
		RotateAndTranslateAnimation special3_reverse = new RotateAndTranslateAnimation( 0,30f*metric.density,  0,metric.density*74.2f, 0, 360f*3);
		 special3_reverse.setStartOffset(0);
		 special3_reverse.setDuration(atime);
		 special3_reverse.setInterpolator(new AccelerateInterpolator());
		 special3_reverse.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				image3.clearAnimation();
				int left = image3.getLeft();
				int top = image3.getTop();
				// Slot three moves right, mirroring slot two, so the two inner icons end up placed
				// evenly about the centre.
				int left22 = left + (int) (30*metric.density);
				int top22 = top+ (int) (metric.density*74.2f);
				image3.layout(left22, top22, left22+(int) (metric.density*35),
						top22+ (int) (metric.density*35));	
				
				
			}
		});
		 
		 /*--------------------四上--------------------*/
		 RotateAndTranslateAnimation special4 = new RotateAndTranslateAnimation( 69.2f*metric.density, 0,metric.density*40, 0,0, 360f*3);
		 special4.setStartOffset(0);
		 special4.setDuration(atime);
		 special4.setInterpolator(new AccelerateInterpolator());
		 special4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_content4.setVisibility(View.VISIBLE);
			}
		});
		 
		RotateAndTranslateAnimation special4_reverse = new RotateAndTranslateAnimation(0, 69.2f*metric.density,  0,metric.density*40,  0, 360f*3);
		 special4_reverse.setStartOffset(0);
		 special4_reverse.setDuration(atime);
		 special4_reverse.setInterpolator(new AccelerateInterpolator());
		 special4_reverse.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Slot four mirrors slot one: 69.2 dp right and 40 dp down.
				image4.clearAnimation();
				int left = image4.getLeft();
				int top = image4.getTop();
				int left22 = left + (int) (69.2f*metric.density);
				int top22 = top+ (int) (metric.density*40);
				image4.layout(left22, top22, left22+(int) (metric.density*35),
						top22+ (int) (metric.density*35));	
			}
		});
		// istyle selects the direction. showWindow always sets it to true first, so opening the
		// popup plays the open set and then flips the value.
		if (istyle) {
			// Resets the centre button's background and listener each time the open set starts.
			bt_button.setBackgroundDrawable(null);
			bt_button.setBackgroundResource(R.drawable.testuse_reverse);
			bt_button.setOnClickListener(this);
			image1.startAnimation(special);
			image2.startAnimation(special2);
			image3.startAnimation(special3);
			image4.startAnimation(special4);
			istyle = false;
		} else {
			image1.startAnimation(special12);
			image2.startAnimation(special2_reverse);
			image3.startAnimation(special3_reverse);
			image4.startAnimation(special4_reverse);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Waits 300 ms, a little less than the 350 ms animation, before signalling
						// handler2 from this background thread.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler2.obtainMessage();
					handler2.sendMessage(msg);
				}
			}).start();
			// The next call will play the open set again.
			istyle = true;
		}
	}

	/**
	 * 初始化资源
	 */
	private void init() {
		// Both managers must be initialised before they are registered as observers, and both
		// before the first changeFragment. The observers let each fragment change update the title
		// and bottom bars.
		BottomManager.getInstance().init(this);
		TitleManager.getInstance().init(this);
		UIManager.getInstance().addObserver(TitleManager.getInstance());
		UIManager.getInstance().addObserver(BottomManager.getInstance());
		NetworkUtil.requestLocation(getApplicationContext());
		SharedPreferences sp = SharePreferencesUtils
				.getUserInfoSp(MainActivity.this);
		boolean autoLogin = SharePreferencesUtils.getAutoLogin(MainActivity.this);
		
		Intent intent = getIntent();
		// A jump extra of 1100 opens the chat list straight away and ignores login state.
		int jump = intent.getIntExtra("jump", 0);
		if(jump == 1100){
			UIManager.getInstance().changeFragment(ChatListFragment.class, true, null, true);
		}else if(!TextUtils.isEmpty(sp.getString("userInfo", ""))){
			if(autoLogin){
				UIManager.getInstance().changeFragment(HomeFragment.class, true, null);
			}else{
				UIManager.getInstance().changeFragment(LoginFragment.class, true, null);
			}
		}else{
			UIManager.getInstance().changeFragment(MainEnterFragment.class, true, null);
		}
	}

	/** 百度定位 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener;
	/**
	 * Configures one location client with GPS on, address data, bd09ll coordinates, no cached
	 * fixes and up to 5 points of interest within 1000 m. Results arrive in MyLocationListener,
	 * and onDestroy stops the client.
	 */
	private void location() {
		myListener = new MyLocationListener();
		mLocationClient = new LocationClient(getApplicationContext());

		// 定义为高精度
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS

		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();

	}

	/**
	 * 定位监听
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Turns each fix into a short region name for the title and GlobalParams. A trailing 市
			// or 省 is dropped, so "江苏省" becomes "江苏". An empty province falls back to "北京" and
			// shows a failure toast. A null location changes nothing.
			String locationName = "";
			if (location != null) {
				// 这个是百度类
				locationData = new LocationData();
				locationData.latitude = location.getLatitude(); // 获取纬度坐标
				locationData.longitude = location.getLongitude(); // 获取经度坐标
				String cityName = location.getProvince();
				// 获取不到位置时默认显示北京
				if (!TextUtils.isEmpty(cityName)) {
					if (cityName.endsWith("市") || cityName.endsWith("省")) {
						locationName = cityName.substring(0,
								cityName.length() - 1);
					} else {
						locationName = cityName;
					}
				} else {
					locationName = "北京";
					CommonUtil.showToast(MainActivity.this, "定位失败...");
				}
				TitleManager.getInstance().setTitle(locationName);//设置首页定位
				GlobalParams.LOCATION_CITY_NAME = locationName;
				if (!TextUtils.isEmpty(locationName)) {}
			}
		}

		/** POI回调 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {}
	}

	/**
	 * 弹出对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With at most one back-stack entry, Back shows the exit prompt and is consumed. Otherwise
		// the default handling pops the stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果是返回键
			FragmentManager manager = getSupportFragmentManager();
			int count = manager.getBackStackEntryCount();
			if (count <= 1) {
				PromptManager.showExitSystem(this);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 隐藏键盘
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each press, if an EditText has focus and the touch lands outside it, its cursor is
		// hidden and the keyboard closed. The event is always passed on afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				EditText tv = (EditText) v;
				tv.setCursorVisible(false);
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the focused field's window-relative bounds. With the field at
	 * (20,100) and a size of 200 by 40, a touch at (50,120) is inside: the cursor is shown and
	 * false is returned. A touch at (50,300) returns true. The tests are strict, so a touch
	 * exactly on an edge counts as outside. A focus that is not an EditText, or no focus at all,
	 * returns false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				EditText tv = (EditText) v;
				tv.setCursorVisible(true);
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A view without a window has a null token, and then nothing is done.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		// Re-deliveries of this activity only handle the 1100 chat jump. Any other extra leaves
		// the current fragment as it is.
		int jump = intent.getIntExtra("jump", 0);
		if(jump == 1100){
			UIManager.getInstance().changeFragment(ChatListFragment.class, true, null, true);
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the picker without saving anything.
		case R.id.iv_close:
			window.dismiss();
			break;
		// Returns from a sub-item list to the category grid.
		case R.id.iv_go_back:
			iv_goback.setVisibility(View.GONE);
			ll_main.setVisibility(View.VISIBLE);
			ll_inner.setVisibility(View.GONE);
			break;
		// Categories with several entries open a sub-list through initPop. Exchange, fund, money,
		// insurance and card save at once instead.
		case R.id.ll_order://预约专区
			final String[] strs = new String[]{"排队机预约", "大额取款预约"};
			initPop(strs);
			break;
		case R.id.ll_metal://贵金属
			final String[] strs2 = new String[]{"贵金属行情", "贵金属购买",
					"贵金属展示", "贵金属资讯"};
			initPop(strs2);
			break;
		case R.id.ll_exchange://外汇专区
			// Direct save: the duplicate check tests whether allstr contains the label. If not,
			// the icon is set, the label is saved under the current slot key, initConfig reloads
			// the slots and the picker closes.
			if(allstr.contains("外汇专区")){
				Toast.makeText(this, "已经添加过该快键图标", Toast.LENGTH_SHORT).show();
			}else{
				Integer res_exchange = (Integer) hashMap.get("外汇专区")[0];
				currentView.setImageResource(res_exchange);
				SharePreferencesUtils.saveServiceIcon(this, currentLocation, "外汇专区");
				initConfig();
				window.dismiss();
			}
			break;
		case R.id.ll_fund://基金
			if(allstr.contains("基金专区")){
				Toast.makeText(this, "已经添加过该快键图标", Toast.LENGTH_SHORT).show();
			}else{
				Integer res_fund = (Integer) hashMap.get("基金专区")[0];
				currentView.setImageResource(res_fund);
				SharePreferencesUtils.saveServiceIcon(this, currentLocation, "基金专区");
				initConfig();
				window.dismiss();
			}
			break;
		case R.id.ll_money:
			if(allstr.contains("理财产品")){
				Toast.makeText(this, "已经添加过该快键图标", Toast.LENGTH_SHORT).show();
			}else{
				Integer res_money = (Integer) hashMap.get("理财产品")[0];
				currentView.setImageResource(res_money);
				SharePreferencesUtils.saveServiceIcon(this, currentLocation, "理财产品");
				initConfig();
				window.dismiss();
			}
			break;
		case R.id.ll_insurance://保险
			if(allstr.contains("保险专区")){
				Toast.makeText(this, "已经添加过该快键图标", Toast.LENGTH_SHORT).show();
			}else{
				Integer res_insurance = (Integer) hashMap.get("保险专区")[0];
				currentView.setImageResource(res_insurance);
				SharePreferencesUtils.saveServiceIcon(this, currentLocation, "保险专区");
				initConfig();
				window.dismiss();
			}
			break;
		case R.id.ll_card://一卡通
			if(allstr.contains("一卡通")){
				Toast.makeText(this, "已经添加过该快键图标", Toast.LENGTH_SHORT).show();
			}else{
				Integer res_card = (Integer) hashMap.get("一卡通")[0];
				currentView.setImageResource(res_card);
				SharePreferencesUtils.saveServiceIcon(this, currentLocation, "一卡通");
				initConfig();
				window.dismiss();
			}
			break;
		case R.id.ll_friend://好友
			final String[] strs3 = new String[]{"新的消息", "添加好友"};
			initPop(strs3);
			break;
		case R.id.ll_find://发现
			final String[] strs4 = new String[]{"朋友圈",  "送朋友", "我的奖品", 
					 "精品推荐"};
			initPop(strs4);
			break;
		case R.id.ll_setting://设置
			final String[] strs5 = new String[]{"个人信息" , "我的动态", "我的收藏", "关于建行微银行" };
			initPop(strs5);
			break;
		// The centre button closes the shortcut popup.
		case R.id.bt_button://中间的圆
			disMissPop();
			break;
		// A filled slot launches its target. An empty slot opens the picker for slot "one".
		case R.id.image1:
			if (flag1) {
				// Classes whose simple name contains "Activity" are started as activities. Every
				// other class is treated as a fragment for UIManager.
				if (clazz1.getSimpleName().contains("Activity")) {
					Intent intent = new Intent();
					// Web targets read their mode from index 2 of the table entry. getUrl builds
					// the metal page URLs and returns "" for the card mode.
					if ("WebActivity".equals(clazz1.getSimpleName())) {
						String one = SharePreferencesUtils.getServiceIcon(this, "one");
						Object[] obj1 = MainActivity.hashMap.get(one);
						String url = getUrl((Integer) obj1[2]);
						// Card mode with no cached address sends the encrypted "card" query and
						// leaves the switch. onGetData then opens the page when the reply comes
						// back. With a cached address the page opens at once. Both paths skip the
						// popup dismiss below, so the popup stays open.
						if((Integer) obj1[2]==CARD){
							if (TextUtils.isEmpty(this.codeUrl)) {
								// 获得地址码
								QueryURLEntity entity = new QueryURLEntity();
								entity.setCodeKey("card");
								// 对象加密
								String desContent = DESPackageEntity(entity);
								getServiceData(CARD, desContent);
								break;
							} else {
								// 根据地址码,获得URL
								intent = new Intent(this,WebActivity.class);
								intent.putExtra("url", this.codeUrl);
								startActivity(intent);
								break;
							}
						}else{
							// The isHeader extra is added only for the prize-claim mode.
							if((Integer) obj1[2] == METAL_ACQUIRE){
								//领取奖品优惠码：只有在提交的时候才给该值为true
								intent.putExtra("isHeader", true);
							}
							intent.putExtra("url", url);
						}
					}
					// Reached for activity targets that are not web pages, and for the metal web
					// modes with their url extra.
					intent.setClass(this, clazz1);
					startActivity(intent);
				} else if (clazz1 == MetalFragment.class || clazz1 == OrderFragment.class | clazz1 == MyPrizeFragment.class) {
					UIManager.getInstance().changeFragment(clazz1, true, null,true);
				} else {
					UIManager.getInstance().changeFragment(clazz1, true, null);
				}
				// Closes the shortcut popup after any launch that reaches this point.
				popupWindow.dismiss();
			} else {
				// Remembers which slot is being filled so the picker's choice updates this icon
				// and the "one" key.
				currentView = image1;
				currentLocation = "one";
				showSecondPop();
			}
			break;
		// Same flow as slot one, using the "two" key and clazz2.
		case R.id.image2:
			if (flag2) {
				if (clazz2.getSimpleName().contains("Activity")) {
					Intent intent = new Intent();
					if ("WebActivity".equals(clazz2.getSimpleName())) {
						String two = SharePreferencesUtils.getServiceIcon(this, "two");
						Object[] obj2 = MainActivity.hashMap.get(two);
						String url = getUrl((Integer) obj2[2]);
						if((Integer) obj2[2] == CARD){
							if (TextUtils.isEmpty(this.codeUrl)) {
								// 获得地址码
								QueryURLEntity entity = new QueryURLEntity();
								entity.setCodeKey("card");
								// 对象加密
								String desContent = DESPackageEntity(entity);
								getServiceData(CARD, desContent);
								break;
							} else {
								// 根据地址码,获得URL
								intent = new Intent(this,WebActivity.class);
								intent.putExtra("url", this.codeUrl);
								startActivity(intent);
								break;
							}
						}else{
							if((Integer) obj2[2] == METAL_ACQUIRE){
								//领取奖品优惠码：只有在提交的时候才给该值为true
								intent.putExtra("isHeader", true);
							}
							intent.putExtra("url", url);
						}
					}
					intent.setClass(this, clazz2);
					startActivity(intent);
				} else if (clazz2 == MetalFragment.class || clazz2 == OrderFragment.class | clazz2 == MyPrizeFragment.class) {
					UIManager.getInstance().changeFragment(clazz2, true, null,true);
				} else {
					UIManager.getInstance().changeFragment(clazz2, true, null);
				}
				popupWindow.dismiss();
			} else {
				currentView = image2;
				currentLocation = "two";
				showSecondPop();
			}
			break;
		// Same flow as slot one, using the "three" key and clazz3.
		case R.id.image3:
			if (flag3) {
				if (clazz3.getSimpleName().contains("Activity")) {
					Intent intent = new Intent();
					if ("WebActivity".equals(clazz3.getSimpleName())) {
						String three = SharePreferencesUtils.getServiceIcon(this, "three");
						Object[] obj3 = MainActivity.hashMap.get(three);
						String url = getUrl((Integer) obj3[2]);
						if((Integer) obj3[2]==CARD){
							if (TextUtils.isEmpty(this.codeUrl)) {
								// 获得地址码
								QueryURLEntity entity = new QueryURLEntity();
								entity.setCodeKey("card");
								// 对象加密
								String desContent = DESPackageEntity(entity);
								getServiceData(CARD, desContent);
								break;
							} else {
								// 根据地址码,获得URL
								intent = new Intent(this,WebActivity.class);
								intent.putExtra("url", this.codeUrl);
								startActivity(intent);
								break;
							}
						}else{
							if((Integer) obj3[2] == METAL_ACQUIRE){
								//领取奖品优惠码：只有在提交的时候才给该值为true
								intent.putExtra("isHeader", true);
							}
							intent.putExtra("url", url);
						}
					}
					intent.setClass(this, clazz3);
					startActivity(intent);
				} else if (clazz3 == MetalFragment.class || clazz3 == OrderFragment.class | clazz3 == MyPrizeFragment.class) {
					UIManager.getInstance().changeFragment(clazz3, true, null,true);
				} else {
					UIManager.getInstance().changeFragment(clazz3, true, null);
				}
				popupWindow.dismiss();
			} else {
				currentView = image3;
				currentLocation = "three";
				showSecondPop();
			}
			break;
		// Same flow as slot one, using the "four" key and clazz4.
		case R.id.image4:
			if (flag4) {
				if (clazz4.getSimpleName().contains("Activity")) {
					Intent intent = new Intent();
					if ("WebActivity".equals(clazz4.getSimpleName())) {
						String four = SharePreferencesUtils.getServiceIcon(this, "four");
						Object[] obj4 = MainActivity.hashMap.get(four);
						String url = getUrl((Integer) obj4[2]);
						if((Integer) obj4[2]==CARD ){
							if (TextUtils.isEmpty(this.codeUrl)) {
								// 获得地址码
								QueryURLEntity entity = new QueryURLEntity();
								entity.setCodeKey("card");
								// 对象加密
								String desContent = DESPackageEntity(entity);
								getServiceData(CARD, desContent);
								break;
							} else {
								// 根据地址码,获得URL
								intent = new Intent(this,WebActivity.class);
								intent.putExtra("url", this.codeUrl);
								startActivity(intent);
								break;
							}
						}else{
							if((Integer) obj4[2] == METAL_ACQUIRE){
								//领取奖品优惠码：只有在提交的时候才给该值为true
								intent.putExtra("isHeader", true);
							}
							intent.putExtra("url", url);
						}
					}
					intent.setClass(this, clazz4);
					startActivity(intent);
				} else if (clazz4 == MetalFragment.class || clazz4 == OrderFragment.class | clazz4 == MyPrizeFragment.class) {
					UIManager.getInstance().changeFragment(clazz4, true, null,true);
				} else {
					UIManager.getInstance().changeFragment(clazz4, true, null);
				}
				popupWindow.dismiss();
			} else {
				currentView = image4;
				currentLocation = "four";
				showSecondPop();
			}
			break;
		}
	}

	/**
	 * Switches the picker from the grid to a list of the given labels. Picking a label applies the
	 * same duplicate test and save steps as the single-item categories. The labels must be table
	 * keys, or the icon lookup fails.
	 */
	private void initPop(final String[] strs) {
		iv_goback.setVisibility(View.VISIBLE);
		ll_main.setVisibility(View.GONE);
		ll_inner.setVisibility(View.VISIBLE);
		ll_inner.setAdapter(new MainAdapter(strs));
		ll_inner
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if(allstr.contains(strs[position])){
							Toast.makeText(MainActivity.this, "已经添加过该快键图标",
									Toast.LENGTH_SHORT).show();
						}else{
							Integer res_exchange = (Integer) hashMap.get(strs[position])[0];
							currentView.setImageResource(res_exchange);
							SharePreferencesUtils.saveServiceIcon(MainActivity.this,
									currentLocation, strs[position]);
							initConfig();
							window.dismiss();
						}
					}
				});
	}

	/**
	 * Reloads the saved string and all four slots from preferences after a save, so the slot just
	 * assigned gets its label, icon, flag and class and the next tap launches it. Slots whose
	 * names are missing or unknown are left as they were.
	 */
	protected void initConfig() {
		allstr = SharePreferencesUtils.getServiceStr(MainActivity.this);
		if(!TextUtils.isEmpty(allstr)){
			tv_content_center.setVisibility(View.GONE);
		}
		String one = SharePreferencesUtils.getServiceIcon(this, "one");
		Object[] obj1 = MainActivity.hashMap.get(one);
		if(obj1!=null){
			tv_content1.setText(one);
			image1.setImageResource((Integer) obj1[0]);
			flag1 = true;
			clazz1 = (Class<?>) obj1[1];
			
		}
		
		String two = SharePreferencesUtils.getServiceIcon(this, "two");
		Object[] obj2 = MainActivity.hashMap.get(two);
		if(obj2!=null){
			tv_content2.setText(two);
			image2.setImageResource((Integer) obj2[0]);
			flag2 = true;
			clazz2 = (Class<?>) obj2[1];
		}
		
		String three = SharePreferencesUtils.getServiceIcon(this, "three");
		Object[] obj3 = MainActivity.hashMap.get(three);
		if(obj3 !=null ){
			tv_content3.setText(three);
			image3.setImageResource((Integer) obj3[0]);
			flag3 = true;
			clazz3 = (Class<?>) obj3[1];
		}
		
		String four = SharePreferencesUtils.getServiceIcon(this, "four");
		Object[] obj4 = MainActivity.hashMap.get(four);
		if(obj4!=null){
			tv_content4.setText(four);
			image4.setImageResource((Integer) obj4[0]);
			flag4 = true;
			clazz4 = (Class<?>) obj4[1];
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Unbinds the connection HomeFragment keeps, if one was made, and stops the friend-feed
		// service.
		if(HomeFragment.conn !=null){
			unbindService(HomeFragment.conn);
		}
		Intent intent = new Intent();
		intent.setClass(this, FriendDynamicService.class);
		stopService(intent);
		// Pairs with the registration in onCreate. Unregistering a receiver that is not registered
		// throws, so these two calls must stay one-to-one.
		unregisterReceiver(rcrReceiver);
		// Removes the listener before stopping the client, so no more fixes reach this activity
		// once it is destroyed.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	
	/**
	 * Feeds the picker's sub-list. It creates a new padded TextView for every row and ignores
	 * convertView. getItem and getItemId both return the position, and click handling indexes the
	 * label array directly.
	 */
	private class MainAdapter extends BaseAdapter {
		private MainAdapter(String[] strs) {
			this.strs = strs;
		}

		private String[] strs;

		@Override
		public int getCount() {
			return strs.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = new TextView(MainActivity.this);
			// The 5 dp padding on every side is converted to pixels for each row.
			view.setPadding(DensityUtil.dip2px(MainActivity.this, 5), DensityUtil.dip2px(MainActivity.this, 5), DensityUtil.dip2px(MainActivity.this, 5), DensityUtil.dip2px(MainActivity.this, 5));
			view.setText(strs[position]);
			return view;
		}
	}
	@Override
	public boolean onLongClick(View v) {
			// A long press on a filled slot opens the picker to replace its shortcut. On an empty
			// slot it does nothing, because a plain tap already opens the picker.
			switch (v.getId()) {
			case R.id.image1:
				if (flag1) {
					currentView = image1;
					currentLocation = "one";
					showSecondPop();
				}
				break;
			case R.id.image2:
				if (flag2) {
					currentView = image2;
					currentLocation = "two";
					showSecondPop();
				}
				break;
			case R.id.image3:
				if (flag3) {
					currentView = image3;
					currentLocation = "three";
					showSecondPop();
				}
				break;
			case R.id.image4:
				if (flag4) {
					currentView = image4;
					currentLocation = "four";
					showSecondPop();
				}
				
				break;

			default:
				break;
			}
		// Returns false, so the long press is reported as not consumed.
		return false;
	}
	
	/** 显示第二级pop列表，设置快捷收藏功能 */
	private void showSecondPop() {
		// A new window and layout are built on every call, and the list and back-button fields are
		// replaced. A stale list from an earlier picker is never reused.
		window = new PopupWindow(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.o2o_home_second_pop, null);
		contentView.findViewById(R.id.iv_close).setOnClickListener(this);
		ll_main = (ScrollView) contentView.findViewById(R.id.ll_main);
		ll_inner = (ListView) contentView.findViewById(R.id.ll_inner);
		iv_goback = (ImageView) contentView.findViewById(R.id.iv_go_back);
		// Hidden until initPop shows a sub-list, so the grid level has no back arrow.
		iv_goback.setVisibility(View.INVISIBLE);
		iv_goback.setOnClickListener(this);
		contentView.findViewById(R.id.ll_fund).setOnClickListener(this);
		contentView.findViewById(R.id.ll_friend).setOnClickListener(this);
		contentView.findViewById(R.id.ll_setting).setOnClickListener(this);
		contentView.findViewById(R.id.ll_order).setOnClickListener(this);
		contentView.findViewById(R.id.ll_metal).setOnClickListener(this);
		contentView.findViewById(R.id.ll_exchange).setOnClickListener(this);
		contentView.findViewById(R.id.ll_money).setOnClickListener(this);
		contentView.findViewById(R.id.ll_find).setOnClickListener(this);
		contentView.findViewById(R.id.ll_card).setOnClickListener(this);
		contentView.findViewById(R.id.ll_insurance).setOnClickListener(this);
		window.setContentView(contentView);
		contentView.measure(0, 0);
		// Uses the full screen size saved in onCreate, so the picker covers the whole screen and
		// is centred on rl_main.
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		
		 ColorDrawable dw = new ColorDrawable(0x00000000);
	        // 设置popupwindow外部可点击
		 window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
	}
	
	/** 获得用户登录信息信息 */
		public UserInfo getUserInfo() {
			// Parses the user record that login saved as JSON in preferences. An empty or missing
			// record gives null.
			UserInfo userInfo = null;
			SharedPreferences sp = SharePreferencesUtils.getUserInfoSp(this);
			String userInfoStr = sp.getString("userInfo", "");
			if (!TextUtils.isEmpty(userInfoStr)) {
				Gson gson3 = new Gson();
				userInfo = gson3.fromJson(userInfoStr, UserInfo.class);
			}
			return userInfo;
		}
	/**
	 * Only CARD is handled. It wraps the encrypted text into request params and posts it,
	 * registering this activity as the listener with code CARD so the reply reaches onGetData. Any
	 * other code sends nothing.
	 */
	private void getServiceData(int what, String desContent) {
		String url;
		switch (what) {
		// 银行卡是查询地址
		case CARD:
			url = "https://www.o2o-server.example/otos/goldRed/queryAddressManagerAll";
			RequestParams params = GetEncryptServiceTask
					.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(params, url,
					this, true, CARD, this);
			break;
		}
	}
	/** 根据不同的标识位，获取不同的地址 */
	private String getUrl(int what) {
		// Builds the web address for a metal mode from the saved user record. The phone number is
		// added as is and the password through Uri.encode. Purchase sends flag 0 and display sends
		// flag 1. Modes without a case, including CARD, return "".
		String url = "";
		switch (what) {
		case METAL_PAY://贵金属购买
			url = "https://www.o2o-server.example/gold_frontend/goods/prepareShowIndex.action?" + "flag=" + "0"
					+ "&u=" + getUserInfo().getTelepone() + "&p="
					+ Uri.encode(getUserInfo().getPassword());
			break;
		case METAL_SHOW://贵金属展示
			url = "https://www.o2o-server.example/gold_frontend/goods/prepareShowIndex.action?" + "flag=" + "1"
					+ "&u=" + getUserInfo().getTelepone() + "&p="
					+ Uri.encode(getUserInfo().getPassword());
			break;
		case METAL_ACQUIRE://贵金属领取奖品
			url = "https://www.o2o-server.example/otoserve/extract/loginValidation.action?" + "userid="
					+ getUserInfo().getUserid() + "&password="
					+ Uri.encode(getUserInfo().getPassword()) + "&telepone="
					+ getUserInfo().getTelepone();
			break;
		}
		return url;
	}
	
	/**
	 * 进行DES加密
	 */
	protected String DESPackageEntity(Object entity) {
		// The entity is turned into JSON and then DES-encrypted with the key from JniManager. If
		// encryption throws, the stack trace is printed and null is returned.
		String content = entity2Json(entity);
		String encodeRet = null;
		try {
			String xorKey = new JniManager().getVerificationPass();
			encodeRet = EncodeUtils.encryptDES(content, xorKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodeRet;
	}
	/**
	 * 将实体转化成json
	 */
	protected String entity2Json(Object entity) {
		// Nests the entity under a single "content" key before Gson serialises the map.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", entity);
		Gson gson = new Gson();
		return gson.toJson(params);
	}

	@Override
	public void onGetData(Object obj, int what) {

		// Only CARD replies are handled. A flag of 1 with a data object is read as an address
		// list. The first entry's codeUrl is cached for later taps and opened in WebActivity. An
		// empty list shows the "none" toast. Other flags, a missing data object or JSON errors
		// open nothing.
		switch (what) {
		case CARD:
			String json = (String) obj;
			// 获得银行卡的地址信息
			try {
				JSONObject jsonObject = new JSONObject(json);
				int flag = jsonObject.getInt("flag");
				JSONObject data = null;
				if (jsonObject.has("data")) {
					data = jsonObject.getJSONObject("data");
				}
				// 解析Json
				if (flag == 1) {
					Gson gson = new Gson();
					if (data != null) {
						QueryAddressResponse queryAddressResponse = gson
								.fromJson(data.toString(),
										QueryAddressResponse.class);
						List<QueryAddressEntity> queryAddress = queryAddressResponse
								.getQueryAddress();
						// 获得codeUrl
						if (queryAddress != null && queryAddress.size() != 0) {
							QueryAddressEntity queryAddressEntity = queryAddress
									.get(0);
							//有的话就传过去
							Intent intent = new Intent(MainActivity.this,WebActivity.class);
							// Caching here means later card taps skip the request and open the
							// page directly.
							this.codeUrl = queryAddressEntity
									.getCodeUrl();
							intent.putExtra("url", this.codeUrl);
							startActivity(intent);
						} else {
							Toast.makeText(MainActivity.this,
									R.string.netstart_none, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int what) {
		
	}
}
