/*
 * Runs a group chat screen: history for the group is read from ChatDBModel, time-flagged by
 * getDisposeList and shown through ChatGroupManagerMessageAdapter. Every send first gets a
 * timestamp from getServerTime on a background task. It then packages a ChatInfo shaped by
 * groupType "1" or "2", passes it to HomeFragment, and on success reloads the list from the
 * database. Images and voice clips are uploaded first; the upload reply reaches onGetData by
 * request code, and only then is the message sent. MessageObserver appends other users' new rows,
 * and exitBack stores or clears the draft that initData restores.
 */
package com.o2o.manager.activity;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.adapter.ChatGroupManagerMessageAdapter;
import com.o2o.manager.adapter.MenuAdapter;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.UpLoadImgInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.MessageTimeProcess;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.utils.Expressions;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.FormatMathUtil;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.utils.SoundMeter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onScroll writes ScrollState, which MessageObserver reads to decide whether an incoming message
 * should also scroll the list to the newest row.
 */
public class ChatGroupManagerMessageActivity extends BaseActivity implements OnScrollListener {
	/**
	 * Request code for the encrypted account check started by toRedPacket; onGetData's BEAN branch
	 * chooses between the password screen and the red packet screen.
	 */
	public static final int BEAN = 111;
	/**
	 * Request code for the membership query sent by queryIsGroupMember; its reply sets isFriend
	 * and localRemarkName in onGetData.
	 */
	public static final int CHECKRELATION = 10;
	/**
	 * Request code that startPhotoZoom passes to the crop activity. The value 0 is also used to
	 * start GroupInformationActivity and AddFriendActivity, so their results enter the same
	 * onActivityResult case; that case only acts when resultCode is -1 and the extras hold a
	 * "data" bitmap.
	 */
	public static final int PHOTORESOULT = 0;
	// 各种title
	@ViewInject(R.id.iv_left)
	private ImageView mIvLeft;
	@ViewInject(R.id.btn_send)
	private Button btn_send;
	@ViewInject(R.id.listview)
	private ListView mListView;
	/**
	 * Rows shown in the list. getDisposeList appends to this same object and returns it, so every
	 * reload clears it first instead of replacing it.
	 */
	private List<ChatInfo> mDataArrays = new ArrayList<ChatInfo>();
	@ViewInject(R.id.tv_title)
	private TextView tv_name;
	@ViewInject(R.id.iv_right)
	private ImageView mIvRight;
	@ViewInject(R.id.et_sendmessage)
	private EditText mEditTextContent;
	// 键盘上
	@ViewInject(R.id.chatting_voice_btn)
	private ImageButton chatting_voice_btn;

	// 表情等
	@ViewInject(R.id.ll_pager)
	private LinearLayout ll_pager;
	@ViewInject(R.id.chatting_keyboard_btn)
	private ImageButton keyboardBtn;
	@ViewInject(R.id.ll_menu)
	private LinearLayout ll_menu;
	private Context mContext;

	@ViewInject(R.id.chatting_biaoqing_btn)
	private ImageButton biaoqingBtn;
	@ViewInject(R.id.chatting_biaoqing_focuse_btn)
	private ImageButton biaoqingfocuseBtn;

	@ViewInject(R.id.chatting_other)
	private ImageButton otherBtn;
	/**
	 * Send time of the last row loaded by getDisposeList; getDisposeInfo falls back to it when the
	 * newest row has an empty send time, and updates it whenever it flags a new row.
	 */
	private String tempTime = "";

	private ChatGroupManagerMessageAdapter mAdapter;
	private ArrayList<GridView> grids;
	private GridView gView1, gView2, gView3, gView4, gView5;

	/**
	 * Static handle to the latest created screen, assigned at the end of onCreate; this class
	 * never clears it.
	 */
	public static ChatGroupManagerMessageActivity instance;

	/**
	 * Read from the intent extra "groupId" with default 0; it keys every database query, draft row
	 * and server request on this screen.
	 */
	private int groupId;
	private String groupName;
	/**
	 * Chooses the packaging: "1" uses packagChatInfo / packagChatInfoManager_Voice and "2" uses
	 * the Customer variants. initData overwrites the default with the intent extra, which may be
	 * null, and the QUERY_GROUP reply replaces it again, falling back to "1".
	 */
	private String groupType = "1";
	private InputMethodManager inputManager;
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;
	String urlPath = "https://api.example/otos/Message/checkVersionInfo";
	/**
	 * Formats the time computed from the stored server offset in getServerTime; the string it
	 * produces becomes the send time of outgoing messages.
	 */
	SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());

	private MessageObserver msgObserver;
	/**
	 * -1 until onScroll first runs; afterwards 0 means the first row is visible, 1 means the last
	 * row is visible, and 2 means the list is in between.
	 */
	private int ScrollState = -1;

	/**
	 * Starts true, so sending is allowed before the membership reply arrives; only a CHECKRELATION
	 * reply whose "flag" is not "true" turns it off.
	 */
	private boolean isFriend = true;
	/**
	 * atName, and_name and and_groupids come from the result with code 5433; atName drives the
	 * delete-key check in onKeyDown, and and_name drives isAndFriend.
	 */
	String atName = null;
	String and_name = null;
	int and_groupids = 0;
	/**
	 * Remark name for the current user in this group, taken from the membership reply or the 2222
	 * result; when it is non-empty it replaces the real name as sender name in the type "2"
	 * packagers.
	 */
	String localRemarkName;

	@ViewInject(R.id.ll_pager_under1)
	private LinearLayout ll_pager_under1;
	@ViewInject(R.id.ll_pager_under2)
	private LinearLayout ll_pager_under2;

	@ViewInject(R.id.gridview)
	private GridView mGridView;

	@ViewInject(R.id.ll_point_group)
	private LinearLayout llPointGroup;
	/**
	 * Index of the enabled indicator dot within the current tab; onPageSelected converts pager
	 * positions 3 and 4 to dot indexes 0 and 1.
	 */
	private int previousPosition = 0;
	/**
	 * True while the third dot is detached because the big-expression tab has only two pages; it
	 * tells onPageSelected to re-add that dot when the user returns to the first tab.
	 */
	private boolean pagerType2 = false;

	/**
	 * Filled by PhotoUtils.takePicture from the menu grid and read back when the result with
	 * request code 2 arrives.
	 */
	protected String mCameraImagePath; // 拍照保存的绝对路径
	/**
	 * Used as the target width when compressing the camera photo in onActivityResult.
	 */
	private int mScreenWidth;// 屏幕宽度
	
	/**
	 * Absolute path of the voice file being uploaded; the upload reply (code 56) passes it to
	 * HomeFragment.sendDataLocalVoice.
	 */
	String sendpath;

	/**
	 * 表情数组
	 */
	private int[] expressionImages;
	/**
	 * Parallel to expressionImages: the name at index i is the text appended to the input when the
	 * image at index i is tapped.
	 */
	private String[] expressionImageNames;

	private int[] expressionImgsFromQieXi;
	private String[] expressionImgNamesFromQieXi;
	/**
	 * deleteMethod compares a trailing "[...]" token with these names to decide whether to delete
	 * a whole expression or a single character.
	 */
	private String[] expressionNameSum; // 表情名称集合（普通表情+大表情）

	@ViewInject(R.id.linear_voice)
	private LinearLayout linear_voice;
	@ViewInject(R.id.btn_yuyin)
	private Button mYuYin;
	private SoundMeter mSensor;
	@ViewInject(R.id.volume)
	private ImageView volume;
	// 開始和結束時間
	private long startVoiceT, endVoiceT;
	/**
	 * Milliseconds between amplitude samples while recording; mPollTask reposts itself at this
	 * interval.
	 */
	private static final int POLL_INTERVAL = 300;
	@ViewInject(R.id.linear_huatong_and_volume)
	private LinearLayout linear_huatong_and_volume;
	@ViewInject(R.id.iv_voice_tanhao)
	private ImageView iv_voice_tanhao;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	String groupListHeads;

	// voice
	@ViewInject(R.id.rl_half_touming)
	private RelativeLayout rl_half_touming;
	@ViewInject(R.id.bt_voice)
	private Button bt_voice;
	@ViewInject(R.id.ll_fasong)
	private RelativeLayout ll_fasong;
	@ViewInject(R.id.ll_yuyin)
	private LinearLayout ll_yuyin;
	int mOffsetY;
	int groupuserid;
	@ViewInject(R.id.button_huodong)
	private Button button_huodong;

	// query
	private static final int QUERY_GROUP = 55;

	@ViewInject(R.id.tv_voice_daojishi)
	private TextView tv_voice_daojishi;

	private static final int RECORD_NO = 0; // 不在录音
	private static final int RECORD_ING = 1; // 正在录音
	private static final int RECORD_ED = 2; // 完成录音

	private int mRecord_State = 0; // 录音状态
	private static final float MIN_TIME = (float) 1.2;
	/**
	 * Runs the amplitude polling and the delayed restore after a too-short recording; stop removes
	 * only the polling and mSleepTask callbacks from it.
	 */
	private Handler voiceHandler = new Handler();
	/**
	 * Ticks timeoutRunnable once per second while the record button is held.
	 */
	private Handler voiceTimeOutHandler = new Handler();
	/**
	 * Set when timeoutRunnable has already finished the recording, so the following ACTION_UP only
	 * resets the flag and skips a second stop and send.
	 */
	private boolean isTimeOutVoice = false;
	/**
	 * Recording limit in seconds; the countdown text appears from tick 50 onward and the recording
	 * ends at tick 60.
	 */
	private static final int MAX_TIME = 60;

	/**
	 * One MediaPlayer per voice message, keyed by the row id; the same map is handed to the
	 * adapter, and recording stops every player in it before starting.
	 */
	HashMap<Integer, MediaPlayer> playMap = new HashMap<>();
	HashMap<Integer, AnimationDrawable> animationMap = new HashMap<>();
	/**
	 * Folder on external storage that holds recorded clips; initEvent creates it if missing.
	 */
	File dirVoice;
	/**
	 * Read from the intent extra "head_list" and written into the draft rows that exitBack
	 * inserts.
	 */
	String head_list = "";

	/**
	 * xUtils routes clicks on every listed id to this method; an id without a case falls through
	 * to default and does nothing.
	 */
	@OnClick({ R.id.iv_left, R.id.iv_right, R.id.btn_send, R.id.chatting_keyboard_btn, R.id.chatting_other,
			R.id.chatting_biaoqing_btn, R.id.chatting_voice_btn, R.id.et_sendmessage, R.id.ll_pager_under1,
			R.id.ll_pager_under2, R.id.bt_voice, R.id.ll_yuyin, R.id.button_huodong, R.id.button_huodong })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left: // 左上角点击返回键
			exitBack();
			break;
		case R.id.iv_right: // 右上角点击群详细信息
			// Non-members get a toast instead of the group details screen; the details screen is
			// started for a result, and a resultCode of 2222 updates the title.
			if (!isFriend) {
				CommonUtil.showToast(this, "您不是群成员,不能发消息……");
			} else {
				Intent intent = new Intent(this, GroupInformationActivity.class);
				intent.putExtra("groupName", groupName);
				intent.putExtra("groupId", groupId);
				intent.putExtra("groupuserid", groupuserid);
				intent.putExtra("groupType", groupType);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.btn_send: // 发送
			// The text is read once here and captured by the AsyncTask, so later edits to the
			// field do not change what is sent.
			if (isFriend) {
				final String message = mEditTextContent.getText().toString();
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(ChatGroupManagerMessageActivity.this, "输入内容不能为空……", Toast.LENGTH_SHORT).show();
				} else {
					// The button is disabled before the background work starts so a second tap
					// cannot start a second send; onPostExecute re-enables it whatever the
					// outcome.
					btn_send.setBackgroundDrawable(null);
					btn_send.setBackgroundResource(R.drawable.btn_chat_sendunable);
					btn_send.setEnabled(false);
					if (!TextUtils.isEmpty(message)) {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected String doInBackground(Void... params) {
								String content = null;
								// getServerTime can block for up to five seconds, so it runs in
								// doInBackground; a null or empty result leads to the timeout
								// toast.
								content = getServerTime();
								return content;
							}

							@Override
							protected void onPostExecute(String result) {
								try {
									btn_send.setEnabled(true);
									btn_send.setBackgroundDrawable(null);
									btn_send.setBackgroundResource(R.drawable.btn_chat_send);
									if (!TextUtils.isEmpty(result)) {
										// An empty string from CommonUtil.checkSendTime is treated
										// as a failed time check; a non-empty one becomes the
										// message send time.
										String s = CommonUtil.checkSendTime(result);
										if (!TextUtils.isEmpty(s)) {
											// isAndFriend checks for the prefix "@" + and_name +
											// "-". In this branch only groupType "2" actually
											// sends; for any other type send stays false and the
											// failure toast appears.
											if (isAndFriend(and_name, message)) {// 有@操作
												String showGroupserName;
												if (TextUtils.isEmpty(localRemarkName)) {
													showGroupserName = getUserInfo().getRelname();
												} else {
													showGroupserName = localRemarkName;
												}
												// Only the first "-" is replaced, which is the
												// separator after the name: "@Li-hi-there" becomes
												// "@Li  hi-there".
												String chmessage = message.replaceFirst("-", "  ");
												Boolean send = false;
												if ("2".equals(groupType)) {
													send = HomeFragment.sendData(
															packagChatInfoCustomerAndFriend(chmessage, "NULL", null,
																	ChatGroupManagerMessageActivity.this, s, groupName,
																	groupListHeads),
															1, getUserInfo().getRelname(), "", "");
												}
												// On success the input is cleared, the menu hidden
												// and the whole list reloaded from the database
												// instead of appending the packaged object.
												if (send) {
													mEditTextContent.setText("");
													ll_menu.setVisibility(View.GONE);
													refreshData();
												} else {
													Toast.makeText(getApplicationContext(),
															R.string.message_send_fail, Toast.LENGTH_SHORT).show();
												}
											} else {
												String showGroupserName;
												if (TextUtils.isEmpty(localRemarkName)) {
													showGroupserName = getUserInfo().getRelname();
												} else {
													showGroupserName = localRemarkName;
												}
												Boolean send = false;
												// If groupType is neither "1" nor "2", for example
												// null from the intent before the QUERY_GROUP reply,
												// send stays false and the failure toast is shown.
												if ("1".equals(groupType)) {
													send = HomeFragment.sendData(packagChatInfo(message, "NULL", null,
															s, groupName, groupListHeads), 1, "", "", "");
												} else if ("2".equals(groupType)) {
													send = HomeFragment
															.sendData(
																	packagChatInfoCustomer(message, "NULL", null,
																			ChatGroupManagerMessageActivity.this, s,
																			groupName, groupListHeads),
																	1, getUserInfo().getRelname(), "", "");
												}
												if (send) {
													mEditTextContent.setText("");
													ll_menu.setVisibility(View.GONE);
													refreshData();
												} else {
													Toast.makeText(getApplicationContext(),
															R.string.message_send_fail, Toast.LENGTH_SHORT).show();
												}
											}
										} else {
											Toast.makeText(getApplicationContext(), R.string.getServerTime_fail,
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(getApplicationContext(), "网络超时,请重新发送……",
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}.execute();
					}
				}
			}else{
				CommonUtil.showToast(this, "您不是群成员,不能发消息……");
			}
			break;
		case R.id.chatting_voice_btn: // 键盘上的语音按钮
			// Switches to voice mode: the text field is replaced by the hold-to-talk button and
			// the keyboard button appears in place of the voice button.
			chatting_voice_btn.setVisibility(View.GONE);
			keyboardBtn.setVisibility(View.VISIBLE);
			mEditTextContent.setVisibility(View.GONE);
			bt_voice.setVisibility(View.VISIBLE);
			ll_menu.setVisibility(View.GONE);
			break;
		case R.id.chatting_keyboard_btn: // 键盘上的键盘
			// Returns to text mode by reversing the voice-mode visibility changes and showing the
			// expression and other buttons again.
			keyboardBtn.setVisibility(View.GONE);
			ll_menu.setVisibility(View.GONE);
			biaoqingBtn.setVisibility(View.VISIBLE);
			otherBtn.setVisibility(View.VISIBLE);
			bt_voice.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			chatting_voice_btn.setVisibility(View.VISIBLE);
			break;
		case R.id.chatting_biaoqing_btn: // 点击表情
			// The expression panel shares ll_menu with the menu grid, so the grid is hidden and
			// the pager shown; the keyboard is closed first so both do not appear together.
			CommonUtil.hiddenKeyBoard(this);

			mGridView.setVisibility(View.GONE);
			ll_menu.setVisibility(View.VISIBLE);
			ll_pager.setVisibility(View.VISIBLE);

			chatting_voice_btn.setVisibility(View.VISIBLE);
			keyboardBtn.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			bt_voice.setVisibility(View.GONE);
			break;
		case R.id.chatting_other: // 点击其他
			// Same container as the expression panel, but shows the menu grid (gallery, camera,
			// red packet) and hides the pager.
			CommonUtil.hiddenKeyBoard(this);
			ll_pager.setVisibility(View.GONE);
			ll_menu.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.VISIBLE);

			chatting_voice_btn.setVisibility(View.VISIBLE);
			keyboardBtn.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			bt_voice.setVisibility(View.GONE);
			break;
		case R.id.et_sendmessage:// 点击EditText 显示隐藏菜单
			// Tapping the field closes the panels so the soft keyboard takes their place.
			ll_menu.setVisibility(View.GONE);
			keyboardBtn.setVisibility(View.GONE);
			biaoqingBtn.setVisibility(View.VISIBLE);
			otherBtn.setVisibility(View.VISIBLE);
			break;

		case R.id.ll_pager_under1:// 表情
			// The tab strip mirrors the pager order: pages 0 to 2 are the normal expressions and
			// pages 3 and 4 the big ones, so each tab jumps to the first page of its set.
			ll_pager_under1.setBackgroundColor(Color.parseColor("#dddddd"));
			ll_pager_under2.setBackgroundColor(Color.parseColor("#e9e9e9"));
			mViewPager.setCurrentItem(0);
			break;
		case R.id.ll_pager_under2:// 大表情
			ll_pager_under1.setBackgroundColor(Color.parseColor("#e9e9e9"));
			ll_pager_under2.setBackgroundColor(Color.parseColor("#dddddd"));
			mViewPager.setCurrentItem(3);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and ViewUtils.inject must
		// run before initData because initData writes to injected views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_chat_message_second1);
		mContext = this.getApplicationContext();
		ViewUtils.inject(this);
		MyApplication.getInstance().addActivity(this);
		
		// initData reads the intent first, so groupId is set before queryIsGroupMember and the
		// pager setup use it.
		initData();
		queryIsGroupMember();

		initViewPager();
		initComponent();
		registContentObserver();
		initEvent();

		instance = this;

		// 监听会话内容如果有@符号则进行相应跳转
		mEditTextContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				// Only in groupType "2", and only when the whole trimmed text is exactly "@", the
				// member picker opens; its 5433 result fills and_name, and_groupids and atName. An
				// "@" typed after other text does not trigger it.
				if ("2".equals(groupType)) {
					if (!TextUtils.isEmpty(str) && ("@".equals(str))) {
						Intent intent = new Intent();
						intent.putExtra("groupId", groupId);
						intent.setClass(ChatGroupManagerMessageActivity.this, AddFriendActivity.class);
						startActivityForResult(intent, 0);
					}
				}
			}
		});
	}

	private void initEvent() {
		// Recorded clips are written here with names built from startVoiceT and myId.
		dirVoice = new File(Environment.getExternalStorageDirectory(), "/llbtvoice/");
		if (!dirVoice.exists()) {
			dirVoice.mkdirs();
		}
		// This watcher runs in addition to the one added in onCreate; it swaps the other button
		// for the send button whenever the trimmed text is non-empty.
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				if (!TextUtils.isEmpty(str)) {
					otherBtn.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
					btn_send.setEnabled(true);
					btn_send.setBackgroundDrawable(null);
					btn_send.setBackgroundResource(R.drawable.btn_chat_send);
				} else {
					btn_send.setVisibility(View.GONE);
					otherBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		// Gaining focus hides the expression and menu panels so they don't stay open under the
		// keyboard.
		mEditTextContent.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ll_menu.setVisibility(View.GONE);
				}
			}
		});

		// 按住说话按钮
		bt_voice.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hold-to-talk gesture: ACTION_DOWN starts recording, ACTION_MOVE arms or cancels
				// sending by vertical distance, ACTION_UP stops and then sends, discards or
				// rejects the clip.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按屏幕
					// startVoiceT is both the duration start and part of the file name, so DOWN,
					// UP and the timeout all rebuild the same name from it.
					startVoiceT = System.currentTimeMillis();
					// Without external storage nothing is recorded and no timer is started, but
					// startVoiceT has already been updated.
					if (!CommonUtil.haveSDCard()) {
						CommonUtil.showToast(ChatGroupManagerMessageActivity.this, "没有SD卡");
						break;
					}

					mStartY = event.getY();
					isSendVoice = true;
					bt_voice.setBackgroundDrawable(null);
					bt_voice.setBackgroundResource(R.drawable.up_over);
					rl_half_touming.setVisibility(View.VISIBLE);
					linear_voice.setVisibility(View.VISIBLE);
					linear_huatong_and_volume.setVisibility(View.VISIBLE);
					iv_voice_tanhao.setVisibility(View.GONE);
					// For startVoiceT 5000 and myId 42 the file is "500042.amr".
					String newFileName = (startVoiceT + String.valueOf(myId)) + ".amr";
					File filef = new File(dirVoice, newFileName);
					start(filef.getAbsolutePath());
					// The first timeout tick fires one second after the press; timeoutRunnable
					// reposts itself every second.
					voiceTimeOutHandler.postDelayed(timeoutRunnable, 1000); // 开始计时
					// Every player in playMap is stopped so ongoing playback does not continue
					// during recording.
					Set<Entry<Integer, MediaPlayer>> ppl = playMap.entrySet();
					Iterator<Entry<Integer, MediaPlayer>> it = ppl.iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, MediaPlayer> mm = it.next();
						MediaPlayer value = mm.getValue();
						value.stop();
					}
					CommonUtil.hiddenKeyBoard(ChatGroupManagerMessageActivity.this); // 关闭键盘
					break;
				case MotionEvent.ACTION_UP: // 松开
					// The tick is cancelled first; if the timeout already finished this recording,
					// the release is ignored.
					voiceTimeOutHandler.removeCallbacks(timeoutRunnable);
					timeOutCount = 0;
					tv_voice_daojishi.setVisibility(View.GONE);
					if (isTimeOutVoice) {
						isTimeOutVoice = false;
						break;
					}

					stop();
					endVoiceT = System.currentTimeMillis();
					// Duration in seconds, rounded to zero decimals by FormatMathUtil.round. If
					// that yields 4, voice_message becomes "4-500042.amr" for the example above,
					// so the receiver gets the length and the file name together.
					double time = (endVoiceT - startVoiceT) / 1000.0;
					System.out.println("time--:" + String.valueOf(time));
					int round = (int) FormatMathUtil.round(time, 0);
					System.out.println("round--:" + String.valueOf(round));
					voice_message = String.valueOf(round) + "-" + startVoiceT + String.valueOf(myId) + ".amr";
					// Under one second the clip is deleted, a warning is shown, and the overlay is
					// hidden 800 ms later by a runnable on voiceHandler.
					if (time < 1) {
						String newdown = (startVoiceT + String.valueOf(myId)) + ".amr";
						File filhh = new File(dirVoice, newdown);
						if (filhh.exists()) {
							filhh.delete();
						}
						button_huodong.setBackgroundDrawable(null);
						button_huodong.setBackgroundResource(R.drawable.voice_text_bg);
						button_huodong.setText("说话时间太短");
						linear_huatong_and_volume.setVisibility(View.GONE);
						iv_voice_tanhao.setVisibility(View.VISIBLE);
						voiceHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								bt_voice.setBackgroundDrawable(null);
								bt_voice.setBackgroundResource(R.drawable.press_say);
								rl_half_touming.setVisibility(View.GONE);
								linear_voice.setVisibility(View.GONE);
							}
						}, 800); // 过 0.8 秒后，执行 Runnable 中的 run 方法
					} else {
						bt_voice.setBackgroundDrawable(null);
						bt_voice.setBackgroundResource(R.drawable.press_say);
						rl_half_touming.setVisibility(View.GONE);
						linear_voice.setVisibility(View.GONE);
						// isSendVoice is set on press and cleared by a move past the cancel
						// distance.
						if (isSendVoice) {
							System.out.println("fasong fasong");

							String ssss = (startVoiceT + String.valueOf(myId)) + ".amr";
							File filesend = new File(dirVoice, ssss);
							sendpath = filesend.getAbsolutePath();
							File file = new File(sendpath);
							RequestParams params = new RequestParams();
							MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
							FileBody fBody = new FileBody(file);
							mpEntity.addPart("uploadImage", fBody);

							params.setBodyEntity(mpEntity);
							// Uploaded with request code 56; the reply reaches onGetData case 56,
							// which sends the voice message using sendpath and voice_message.
							new GetServiceTask<UpLoadImgInfo>().getServiceData4Post(params,
									"https://api.example/otos/oto/inter/getChatUploadPictures",
									ChatGroupManagerMessageActivity.this, false, UpLoadImgInfo.class, 56);
						} else {
							String newdown = (startVoiceT + String.valueOf(myId)) + ".amr";
							File ffff = new File(dirVoice, newdown);
							if (ffff.exists()) {
								ffff.delete();
							}
						}
					}
					break;
				case MotionEvent.ACTION_MOVE: // 滑动手指
					// Vertical distance from the press point; with GlobalParams.Density 2 the
					// cancel threshold voice_Distance is 300 px, and moving back below it re-arms
					// sending.
					mOffsetY = (int) Math.abs(event.getY() - mStartY);
					if (mOffsetY >= voice_Distance) {
						button_huodong.setBackgroundDrawable(null);
						button_huodong.setBackgroundResource(R.drawable.voice_text_bg);
						button_huodong.setText("松开手指 取消发送");
						isSendVoice = false;
					} else {
						button_huodong.setBackgroundDrawable(null);
						button_huodong.setText("手指上滑 取消发送");
						isSendVoice = true;
					}
					break;
				default:
					break;
				}
				// Returning false means the listener does not consume the event, so the button
				// still gets its normal touch handling.
				return false;
			}
		});
	}

	private void initData() {
		// 麦克风初始化
		volume.setBackgroundResource(R.drawable.amp1);
		// The meter must exist before any recording, since start and mPollTask call it directly.
		mSensor = new SoundMeter();
		btn_send.setBackgroundResource(R.drawable.btn_chat_send);
		expressionImages = Expressions.expressionImgs100;
		expressionImageNames = Expressions.expressionImgNames100;

		expressionImgsFromQieXi = Expressions.expressionImgsFromQieXi;
		expressionImgNamesFromQieXi = Expressions.expressionImgNamesFromQieXi;

		expressionNameSum = Expressions.expressionNameSum;

		// Intent extras set the group for the whole screen: "groupId" defaults to 0, "groupuserid"
		// to -1, and "groupType" may be null until the QUERY_GROUP reply.
		Intent intent = this.getIntent();
		head_list = intent.getStringExtra("head_list");
		groupId = intent.getIntExtra("groupId", 0);
System.out.println("groupId-df---:"+groupId);
		groupName = intent.getStringExtra("groupName");
		groupType = intent.getStringExtra("groupType");
		System.out.println("groupTypegroupTypegroupType---:"+groupType);
		groupuserid = intent.getIntExtra("groupuserid", -1);
		// A missing name falls back to a fixed default title.
		if (TextUtils.isEmpty(groupName))
			groupName = "群聊";
		tv_name.setText(groupName);

		System.out.println("groupId--:" + groupId);
		System.out.println("uuuuuidddd--:" + getUserInfo().getUserid());
		// Runs asynchronously; its reply can change groupType after this method has returned.
		queryGroupDetail();

		// myId must be set before the draft lookup and adapter setup below, and before any
		// recording builds a file name.
		myId = getUserInfo().getUserid();

		// 设置草稿信息(从 数据库获取数据)
		String draftContent = ChatDBModel.getDraftContentFromTable(this, groupId, myId, 1);
		// A non-empty draft is restored and the send button shown, as the text watchers would do
		// for typed text.
		if (!TextUtils.isEmpty(draftContent)) {
			mEditTextContent.setText(draftContent);
			otherBtn.setVisibility(View.GONE);
			btn_send.setVisibility(View.VISIBLE);
			btn_send.setEnabled(true);
			btn_send.setBackgroundDrawable(null);
			btn_send.setBackgroundResource(R.drawable.btn_chat_send);
		}
		// 从本地获取群成员头像,没有则从服务器查询
		String queryGroupHeads = ChatDBModel.queryGroupHeads(this, groupId, myId);
		// The members' heads are taken from the local table when present; otherwise the field
		// stays empty until the server query's handleDone fills it, and failures only print the
		// trace.
		if (!TextUtils.isEmpty(queryGroupHeads)) {
			groupListHeads = queryGroupHeads;
		} else {
			groupListHeads = "";
			ServiceLocater.getService(IRemarkService.class).queryGroupHeads(groupId,
					"https://api.example/otos/oto/inter/serchQueryGroup",
					ChatGroupManagerMessageActivity.this, new CMProgressMonitor(this, false) {

						@Override
						protected void handleDone(Object returnVal) {
							String needContent = (String) returnVal;
							if (!TextUtils.isEmpty(needContent)) {
								groupListHeads = needContent;
							}
						}

						@Override
						protected void handleFailed(Throwable cause) {
							cause.printStackTrace();
						}
					});
		}
		// 初始化聊天记录
		List<ChatInfo> list = ChatDBModel.getChatManagerInfoList(mContext, groupId, getUserInfo().getUserid());

		// mDataArrays is still empty here, so getDisposeList fills it with every stored row and
		// flags the ones that need a time label.
		mDataArrays = getDisposeList(list);
		mAdapter = new ChatGroupManagerMessageAdapter(this, mDataArrays, getUserInfo().getRelname());
		mAdapter.setGroupId(groupId);
		mAdapter.setMyid(myId);
		// 语音播放
		playMap.clear();
		// Each voice row (message type 5) gets its own MediaPlayer keyed by row id, so the adapter
		// can play clips independently.
		for (ChatInfo chat : list) {
			if (chat.getMessage_type() == 5) {
				playMap.put(chat.get_id(), new MediaPlayer());
			}
		}
		mAdapter.setPlayMap(playMap);
		mAdapter.setAnimationMap(animationMap);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		// Selecting position size() scrolls the list to its last row.
		mListView.setSelection(mDataArrays.size());
	}

	/*
	 * 查询群详情
	 */
	private void queryGroupDetail() {
		// The reply arrives in onGetData under QUERY_GROUP and sets groupType.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("groupid", groupId + "");
		params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
		new GetServiceTask<String>().getServiceData4PostParse(params,
				"https://api.example/otos/oto/inter/queryGroupDatil", this, false, QUERY_GROUP, this);
	}

	private boolean isShown(ChatInfo info) {
		for (ChatInfo shown : mDataArrays) {
			if (info.get_id().equals(shown.get_id())) {
				return true;
			}
		}
		return false;
	}

	private void registContentObserver() {
		// The Handler is created on the main thread, so onChange runs there and may touch the
		// adapter directly. Registered here in onCreate, again in onRestart, and unregistered in
		// onStop.
		msgObserver = new MessageObserver(new Handler());
		// 参数true表示同时监听该Uri的子Uri
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, true, msgObserver);
	}

	public void queryIsGroupMember() { // 判断是否为群成员
		// The reply comes back under CHECKRELATION.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
		params.addBodyParameter("groupid", String.valueOf(groupId));
		params.addBodyParameter("bankId", "01");
		System.out.println("bankId--" + getUserInfo().getBANKDISTINGUISHID());

		new GetServiceTask<String>().getServiceData4PostParse(params,
				"https://api.example/otos/oto/inter/whetherGroupMember", this, false, CHECKRELATION, this);
	}

	@Override
	protected void onResume() {
		// Marks this group as the one on screen; onStop sets it back to -1.
		GlobalParams.currentChatGroupId = groupId;
		NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		// Cancels the notification with id 0 and reloads the list, so rows stored while the screen
		// was hidden are shown.
		nm.cancel(0); // 清空通知
		refreshData();
		super.onResume();
	}

	private void initComponent() {
		DisplayMetrics metric = new DisplayMetrics();

		// Only the width is kept; it bounds the compressed camera photo.
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		mScreenWidth = metric.widthPixels; // 屏幕宽度
	}

	private void start(String filepath) {
		// Starts the meter on the given file and begins amplitude polling; stop must be called to
		// end both.
		mSensor.start(filepath);
		voiceHandler.postDelayed(mPollTask, POLL_INTERVAL);

	}

	private void stop() {
		// Removes both pending runnables before stopping the meter so no poll runs against a
		// stopped recorder, then resets the volume icon.
		voiceHandler.removeCallbacks(mSleepTask);
		voiceHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	private Runnable mSleepTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};
	/**
	 * Samples the amplitude, updates the icon and reposts itself every POLL_INTERVAL ms until stop
	 * removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			voiceHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};
	/**
	 * Seconds elapsed in the current recording, counted by timeoutRunnable.
	 */
	int timeOutCount = 0;
	private Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			timeOutCount++;
			// From tick 50 the remaining seconds are shown: tick 50 shows 10, tick 60 shows 0.
			if (timeOutCount >= MAX_TIME - 10) {
				int num = MAX_TIME - timeOutCount;
				tv_voice_daojishi.setVisibility(View.VISIBLE);
				tv_voice_daojishi.setText(String.valueOf(num));
				// At zero the recording is finished here instead of by ACTION_UP: duration is
				// capped at MAX_TIME, the clip is sent through sendVoice or deleted, and
				// isTimeOutVoice makes the later release a no-op.
				if (num == 0) {
					stop();
					long endVoiceTaa = System.currentTimeMillis();
					double time = (endVoiceTaa - startVoiceT) / 1000.0;
					int round = (int) FormatMathUtil.round(time, 0);
					// Rounding can exceed the limit slightly, e.g. 60.6 s; the cap keeps the
					// encoded duration at 60.
					if (round > MAX_TIME) {
						round = MAX_TIME;
					}
					System.out.println("roundaa--:" + String.valueOf(round));
					voice_message = String.valueOf(round) + "-" + startVoiceT + String.valueOf(myId) + ".amr";
					bt_voice.setBackgroundResource(R.drawable.press_say);
					rl_half_touming.setVisibility(View.GONE);
					linear_voice.setVisibility(View.GONE);
					if (isSendVoice) {
						// 发送
						sendVoice();
						tv_voice_daojishi.setVisibility(View.GONE);
						timeOutCount = 0;
					} else {
						timeOutCount = 0;
						tv_voice_daojishi.setVisibility(View.GONE);
						String newdown = (startVoiceT + String.valueOf(myId)) + ".amr";
						File ffff = new File(dirVoice, newdown);
						if (ffff.exists()) {
							ffff.delete();
						}
					}
					voiceTimeOutHandler.removeCallbacks(timeoutRunnable);
					isTimeOutVoice = true;
					return;
				}
			}
			// Every tick except the one that ends the recording schedules the next one one
			// second later.
			voiceTimeOutHandler.postDelayed(timeoutRunnable, 1000);
		}
	};

	/**
	 * 更新话筒状态
	 * */
	private void updateDisplay(double signalEMA) {
		// The amplitude is truncated to int and each pair of values picks one of six icons; 12 and
		// above, and any negative value, fall to the default amp7. For example 5.8 becomes 5 and
		// shows amp3.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}

	/*
	 * 初始化viewpagerView
	 */
	private void initViewPager() {
		// The menu grid is wired first, then the five-page expression pager with its dots.
		initMenuGridView1();
		initViewPager2();
	}

	/*
	 * 表情
	 */
	private void initViewPager2() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Pages are three normal-expression grids followed by two big-expression grids; the order
		// must match the tab buttons and onPageSelected.
		grids = new ArrayList<GridView>();
		gView1 = (GridView) inflater.inflate(R.layout.grid_change1, null);
		gView2 = (GridView) inflater.inflate(R.layout.grid_change1, null);
		gView3 = (GridView) inflater.inflate(R.layout.grid_change1, null);
		gView4 = (GridView) inflater.inflate(R.layout.grid_change_bigexpression, null);
		gView5 = (GridView) inflater.inflate(R.layout.grid_change_bigexpression, null);


		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < expressionImages.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		// Each normal page shows 18 cells: indexes 0 to 17, 18 to 35 and 36 to 53, so
		// expressionImages needs at least 54 entries or subList throws.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems.subList(0, 18),
				R.layout.o2o_singleexpression1, new String[] { "image" }, new int[] { R.id.image });
		simpleAdapter.setViewBinder(Expressions.deleteWord);
		
		List<Map<String, Object>> listItemsBigExpressions = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < expressionImgsFromQieXi.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImgsFromQieXi[i]);
			// Indexes 9 and 19 get an empty name; every other name has its first and last
			// characters stripped for display.
			if (i == 9 || i == 19) {
				listItem.put("imageName", "");
			} else {
				listItem.put("imageName",
						expressionImgNamesFromQieXi[i].substring(1,
								expressionImgNamesFromQieXi[i].length() - 1));
			}

			listItemsBigExpressions.add(listItem);
		}

		gView1.setAdapter(simpleAdapter);
		gView1.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Cell 17 of each normal page acts as the delete key; other cells append the name
				// at page offset plus position.
				if (arg2 == 17) { // 如果是删除按钮
					deleteMethod();
				} else {
					mEditTextContent.append(expressionImageNames[arg2]);
				}
			}
		});
		// The constructor argument is the offset into the big-expression arrays: 0 for the first
		// page, 10 for the second.
		MyAdapter simpleAdapterBigExpression = new MyAdapter(0);
		gView4.setAdapter(simpleAdapterBigExpression);
		gView4.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Cell 9 on a big page is the delete key and does not append a name.
				if (arg2 == 9) { // 如果是删除按钮
					deleteMethod();
				} else {
					mEditTextContent.append(expressionImgNamesFromQieXi[arg2]);
				}
			}
		});

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems.subList(18, 36),
				R.layout.o2o_singleexpression1, new String[] { "image" }, new int[] { R.id.image });
		simpleAdapter2.setViewBinder(Expressions.deleteWord);
		gView2.setAdapter(simpleAdapter2);
		gView2.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg2 == 17) { // 如果是删除按钮
					deleteMethod();
				} else {
					// The offset maps the page back to the full array: position 5 on this page
					// appends expressionImageNames[23].
					mEditTextContent.append(expressionImageNames[arg2 + 18]);
				}
			}
		});
		MyAdapter simpleAdapterBigExpression1 = new MyAdapter(10);
		gView5.setAdapter(simpleAdapterBigExpression1);
		gView5.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg2 == 9) { // 如果是删除按钮
					deleteMethod();
				} else {
					// Position 3 on the second big page appends expressionImgNamesFromQieXi[13].
					mEditTextContent.append(expressionImgNamesFromQieXi[arg2 + 10]);
				}
			}
		});
		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems.subList(36, 54),
				R.layout.o2o_singleexpression1, new String[] { "image" }, new int[] { R.id.image });
		simpleAdapter3.setViewBinder(Expressions.deleteWord);
		gView3.setAdapter(simpleAdapter3);
		gView3.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// On the third normal page cell 16 is a filler that ignores taps, and cell 17
				// deletes.
				if (arg2 == 16) {// 占位置用的

				} else {
					if (arg2 == 17) { // 如果是删除按钮
						deleteMethod();
					} else {
						mEditTextContent.append(expressionImageNames[arg2 + 36]);
					}
				}
			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);
		grids.add(gView4);
		grids.add(gView5);
		// Pages are the fixed grid views; instantiateItem adds the same object it returns, so
		// isViewFromObject can compare by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(grids.get(position));
				return grids.get(position);
			}

		};

		// Three 5 dp dots with a 5 dp left margin; the normal tab shows all three, and the big tab
		// removes the third.
		llPointGroup.removeAllViews();
		int and = DensityUtil.dip2px(this, 5);
		LayoutParams params = new LayoutParams(and, and);
		params.leftMargin = and;

		final ImageView pointView = new ImageView(this);
		pointView.setLayoutParams(params);
		pointView.setEnabled(false);
		pointView.setImageResource(R.drawable.point_bg1);
		llPointGroup.addView(pointView);

		final ImageView pointView1 = new ImageView(this);
		pointView1.setLayoutParams(params);
		pointView1.setEnabled(false);
		pointView1.setImageResource(R.drawable.point_bg1);
		llPointGroup.addView(pointView1);

		final ImageView pointView2 = new ImageView(this);
		pointView2.setLayoutParams(params);
		pointView2.setEnabled(false);
		pointView2.setImageResource(R.drawable.point_bg1);
		llPointGroup.addView(pointView2);

		// The dot for the starting page is enabled before any page change happens.
		llPointGroup.getChildAt(previousPosition).setEnabled(true); 

		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) { 
				// The old dot is disabled before any add or remove, while previousPosition still
				// indexes the old layout.
				llPointGroup.getChildAt(previousPosition).setEnabled(false);

				// Pages 0 to 2 use dots 0 to 2 and re-add the third dot if it had been removed;
				// going from page 4 back to page 2 appends it and enables dot 2.
				if (arg0 < 3) {
					ll_pager_under1.setBackgroundColor(Color.parseColor("#dddddd"));
					ll_pager_under2.setBackgroundColor(Color.parseColor("#e9e9e9"));
					previousPosition = arg0;
					if (pagerType2) {
						llPointGroup.addView(pointView2);
						pagerType2 = false;
					}
					llPointGroup.getChildAt(previousPosition).setEnabled(true);
				} else if (arg0 < 5) {
					ll_pager_under1.setBackgroundColor(Color.parseColor("#e9e9e9"));
					ll_pager_under2.setBackgroundColor(Color.parseColor("#dddddd"));
					// Pages 3 and 4 map to dots 0 and 1; the third dot is removed and pagerType2
					// remembers to restore it.
					previousPosition = arg0 - 3;
					llPointGroup.removeView(pointView2);
					pagerType2 = true;
					llPointGroup.getChildAt(previousPosition).setEnabled(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

	}

	/*
	 * 菜单选项：图片，拍照，红包
	 */
	private void initMenuGridView1() {
		MenuAdapter menuAdapter = new MenuAdapter(this);
		mGridView.setAdapter(menuAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens the gallery, 1 opens the camera and keeps the returned file
				// path, and 2 starts the red packet check.
				switch (position) {
				case 0:
					PhotoUtils.selectPhoto(ChatGroupManagerMessageActivity.this);
					break;
				case 1:
					mCameraImagePath = PhotoUtils.takePicture(ChatGroupManagerMessageActivity.this);
					break;
				case 2:
					toRedPacket();
					break;
				}
			}
		});
	}

	/*
	 * 删除键
	 */
	private void deleteMethod() {
		// Deletes one expression token or one character from the end of the input; an empty field
		// is left unchanged.
		if (mEditTextContent.getText().toString() != null
				&& (!TextUtils.isEmpty(mEditTextContent.getText().toString()))) {
			// For text ending in "]", the scan goes backwards over each "["; the first suffix from
			// a "[" that equals a known name is removed as a whole, otherwise one character is
			// removed.
			if (mEditTextContent.getText().toString().endsWith("]")) { // 如果是以"]"结尾
				for (int i = mEditTextContent.getText().toString().length() - 1; i >= 0; i--) {
					if (mEditTextContent.getText().toString().charAt(i) == '[') {
						String str = mEditTextContent.getText().toString().substring(i,
								mEditTextContent.getText().toString().length());
						for (int j = 0; j < expressionNameSum.length; j++) {
							if (str.equals(expressionNameSum[j])) {
								// Characters are removed from the end until the text ends with
								// "[", then the "[" itself: "hi[ab]" becomes "hi" when "[ab]" is
								// in expressionNameSum.
								while (!mEditTextContent.getText().toString().endsWith("[")) {
									mEditTextContent.getText().delete(
											mEditTextContent.getText().toString().length() - 1,
											mEditTextContent.getText().toString().length());
								}
								mEditTextContent.getText().delete(
										mEditTextContent.getText().toString().length() - 1,
										mEditTextContent.getText().toString().length());
								return;
							}
						}
					}
				}
			}
			// No matching token, or no trailing "]": only the last character is removed.
			mEditTextContent.getText().delete(mEditTextContent.getText().toString().length() - 1,
					mEditTextContent.getText().toString().length());
		}
	}

	/*
	 * 初始化viewpagerView
	 */
	private void initViewPagerPre() {
		// Builds a single-page pager holding every expression in one grid with no delete cell, and
		// wires the same menu grid as initMenuGridView1.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		gView1 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < expressionImages.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		MenuAdapter menuAdapter = new MenuAdapter(this);
		mGridView.setAdapter(menuAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					PhotoUtils.selectPhoto(ChatGroupManagerMessageActivity.this);
					break;
				case 1:
					mCameraImagePath = PhotoUtils.takePicture(ChatGroupManagerMessageActivity.this);
					break;
				case 2:
					toRedPacket();
					break;
				}
			}
		});

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.o2o_singleexpression,
				new String[] { "image" }, new int[] { R.id.image });
		gView1.setAdapter(simpleAdapter);
		gView1.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mEditTextContent.append(expressionImageNames[arg2]);
			}
		});

		grids.add(gView1);
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(grids.get(position));
				return grids.get(position);
			}

		};
		mViewPager.setAdapter(mPagerAdapter);
	}

	/**
	 * 将消息加入列表，与上一条消息时间相隔较远的标记为显示时间。
	 * 
	 * @param list
	 * @return
	 */
	private List<ChatInfo> getDisposeList(List<ChatInfo> list) {
		// The first row is added without a flag; each later row is compared with the row before it
		// using CommonUtil.compareDate, and when that returns false the row is flagged to show its
		// time.
		if (list.size() > 0) {
			String[] arrays = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					arrays[i] = list.get(i).getSend_time();
					tempTime = arrays[i];
					mDataArrays.add(list.get(i)); 
				}
				if (i > 0) {
					arrays[i] = list.get(i).getSend_time();
					if (i == list.size() - 1) {
						tempTime = arrays[i];
					}
					// Compares with the previous row in the loaded list, not with the last flagged
					// row.
					if (CommonUtil.compareDate(arrays[i], arrays[i - 1])) { 
						mDataArrays.add(list.get(i));  
					} else {
						list.get(i).setTimeFiveMinute(true);
						mDataArrays.add(list.get(i));  
					}
				}
			}
		}
		// Returns the field itself, which the caller assigns back to mDataArrays.
		return mDataArrays;
	}

	/**
	 * 显示时间
	 * 
	 * @param minfo
	 * @return
	 */
	private ChatInfo getDisposeInfo(ChatInfo minfo) {
		// Flags a single new row against the current last row; with an empty list the row is
		// returned unflagged.
		if (mDataArrays.size() > 0) {
			String lastTime = mDataArrays.get(mDataArrays.size() - 1).getSend_time();
			String nextTime = minfo.getSend_time();
			// An empty send time on the last row falls back to tempTime.
			if (TextUtils.isEmpty(lastTime)) {
				lastTime = tempTime;
			}

			// When a row is flagged its time becomes the new tempTime.
			if (!CommonUtil.compareDate(nextTime, lastTime)) {
				tempTime = minfo.getSend_time();
				minfo.setTimeFiveMinute(true);
			}
		}
		return minfo;
	}

	/**
	 * 包装信息
	 * 
	 * @return
	 */
	private ChatInfo packagChatInfo(String msg, String imgUrl, byte[] imgBytes, String currentTime, String groupName,
			String groupListHeads) {
		// Packages a type "1" group message: receive_type 2, sender_type 1, a fixed relName, the
		// sender's real name and head image from saved preferences, and voice "NULL".
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setRelName("群聊");
		mChatInfo.setProduct_info("product_info");
		mChatInfo.setReceive_id(groupId);
		mChatInfo.setReceive_type(2);
		mChatInfo.setSend_type(0);
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(1);
		mChatInfo.setGroupName(groupName);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(getApplicationContext()).getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(getApplicationContext()).getHeadimage());
		mChatInfo.setGroupheads(groupListHeads);
		// 根据Image是否为空判断消息类型
		if ("NULL".equals(imgUrl)) {
			// The literal "NULL" as image URL marks a text row (type 0); anything else, including
			// an empty string, marks an image row (type 1).
			mChatInfo.setMessage_type(0);
		} else {
			mChatInfo.setMessage_type(1);
		}
		mChatInfo.setVoice("NULL");
		mChatInfo.setGroupuserid(groupuserid);
		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

	// 包装信息---语音
	private ChatInfo packagChatInfoManager_Voice(String voiceUrl, String msg, String imgUrl, byte[] imgBytes,
			String currentTime, String groupName, String groupListHeads) {
		// Same fields as packagChatInfo, but always message type 5 with the uploaded clip URL in
		// voice and voice_message in the text.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setRelName("群聊");
		mChatInfo.setProduct_info("product_info");
		mChatInfo.setReceive_id(groupId);
		mChatInfo.setReceive_type(2);
		mChatInfo.setSend_type(0);
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(1);
		mChatInfo.setGroupName(groupName);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(getApplicationContext()).getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(getApplicationContext()).getHeadimage());
		mChatInfo.setGroupheads(groupListHeads);
		// Type 5 is the value that makes initData, refreshData and MessageObserver create a
		// MediaPlayer for the row.
		mChatInfo.setMessage_type(5);
		mChatInfo.setVoice(voiceUrl);
		mChatInfo.setGroupuserid(groupuserid);

		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

	/**
	 * 包装信息---groupType为2的群
	 * 
	 * @return
	 */
	private ChatInfo packagChatInfoCustomer(String msg, String imgUrl, byte[] imgBytes, Context context,
			String currentTime, String groupName, String groupListHeads) {
		// Packages a type "2" group message: receive_type 1, sender_type 0, product_info "NULL",
		// and the sender name is localRemarkName when set.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setGroupName(groupName);
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info("NULL");
		mChatInfo.setReceive_id(groupId);
		// These receive and sender types differ from packagChatInfo, so the packager must match
		// groupType.
		mChatInfo.setReceive_type(1);
		mChatInfo.setSend_type(0);
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(context).getHeadimage());
		mChatInfo.setGroupheads(groupListHeads);
		if (TextUtils.isEmpty(localRemarkName)) {
			mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(context).getRelname());
		} else {
			mChatInfo.setSender_name(localRemarkName);
		}
		if ("NULL".equals(imgUrl)) {
			mChatInfo.setMessage_type(0);
		} else {
			mChatInfo.setMessage_type(1);
		}
		mChatInfo.setVoice("NULL");
		mChatInfo.setGroupuserid(groupuserid);
		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

	// 语音Voice
	private ChatInfo packagChatInfoCustomerVoice(String voiceUrl, String msg, String imgUrl, byte[] imgBytes,
			Context context, String currentTime, String groupName, String groupListHeads) {
		// Voice variant of packagChatInfoCustomer: always message type 5 and the clip URL in
		// voice.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setGroupName(groupName);
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info("NULL");
		mChatInfo.setReceive_id(groupId);
		mChatInfo.setReceive_type(1);
		mChatInfo.setSend_type(0);
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(context).getHeadimage());
		mChatInfo.setGroupheads(groupListHeads);
		if (TextUtils.isEmpty(localRemarkName)) {
			mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(context).getRelname());
		} else {
			mChatInfo.setSender_name(localRemarkName);
		}
		mChatInfo.setMessage_type(5);
		mChatInfo.setVoice(voiceUrl);
		mChatInfo.setGroupuserid(groupuserid);
		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

	private ChatInfo packagChatInfoCustomerAndFriend(String msg, String imgUrl, byte[] imgBytes, Context context,
			String currentTime, String groupName, String groupListHeads) {
		// Same as packagChatInfoCustomer except send_type 7 and the voice field.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setGroupName(groupName);
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info("NULL");
		mChatInfo.setReceive_id(groupId);
		mChatInfo.setReceive_type(1);
		mChatInfo.setSend_type(7); // 7有@的好友
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(context).getHeadimage());
		mChatInfo.setGroupheads(groupListHeads);
		if (TextUtils.isEmpty(localRemarkName)) {
			mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(context).getRelname());
		} else {
			mChatInfo.setSender_name(localRemarkName);
		}

		if ("NULL".equals(imgUrl)) {
			mChatInfo.setMessage_type(0);
		} else {
			mChatInfo.setMessage_type(1);
		}
		// The voice field carries and_groupids as text; it is "-1" when the picker result had no
		// "and_groupids" extra, and "0" before any picker result.
		mChatInfo.setVoice(String.valueOf(and_groupids));
		mChatInfo.setGroupuserid(groupuserid);
		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are matched first by resultCode (2222, 5433) and then by requestCode; one call
		// can run both parts.
		super.onActivityResult(requestCode, resultCode, data);

		// 2222 updates the title and, for a non-empty new remark name, stores it in the database.
		if (resultCode == 2222 && data != null) {
			groupName = data.getStringExtra("groupName");
			localRemarkName = data.getStringExtra("newRemarkName");
			System.out.println("backlocalname--:" + localRemarkName);
			if (!TextUtils.isEmpty(localRemarkName)) {
				ChatDBModel.updateGroupRemarkName(ChatProvider.getDB(), getUserInfo().getUserid(), groupId,
						localRemarkName, 1);
			}
			tv_name.setText(groupName);
		}
		// 5433 replaces the whole input with the chosen name and puts the cursor at its end;
		// and_name and and_groupids are stored even when addname is empty.
		if (resultCode == 5433 && data != null) {
			String addname = data.getStringExtra("addname");
			and_name = data.getStringExtra("and_name");
			and_groupids = data.getIntExtra("and_groupids", -1);

			if (!TextUtils.isEmpty(addname)) {
				atName = addname;
				System.out.println("addname--:" + addname);
				System.out.println("atName --:" + atName);
				System.out.println("atName length--:" + atName.length());
				mEditTextContent.setText(addname);
				mEditTextContent.setSelection(addname.length());

			}
		}

		// -1 is Activity.RESULT_OK in each case. Request code 2 handles the camera photo,
		// PHOTORESOULT the crop result, and 5 the gallery pick.
		switch (requestCode) {
		case 2:
			if (resultCode == -1) {
				// The photo at mCameraImagePath is compressed to at most the screen width before
				// anything is shown or uploaded.
				final Bitmap bitmap = PhotoUtils.CompressionPhoto(mScreenWidth, mCameraImagePath, 2);
				if (mCameraImagePath != null && bitmap != null) {
					new AsyncTask<Void, Void, String>() {

						@Override
						protected String doInBackground(Void... params) {
							String content = null;
							content = getServerTime();
							return content;
						}

						@Override
						protected void onPostExecute(String result) {
							try {
								if (!TextUtils.isEmpty(result)) {
									String s = CommonUtil.checkSendTime(result);
									if (!TextUtils.isEmpty(s)) {
										// The compressed bitmap is saved again and that new path
										// is what gets uploaded; mCameraImagePath is cleared
										// afterwards.
										mCameraImagePath = PhotoUtils.savePhotoToSDCard(bitmap);
										byte[] imgBytes = PhotoUtils.getBitmapByte(bitmap);

										if ("1".equals(groupType)) {
											// A preview row with image "NULL" and the bitmap bytes
											// is added only to mDataArrays; the real message is
											// sent once the upload reply reaches onGetData's
											// default branch.
											mDataArrays.add(getDisposeInfo(
													packagChatInfo("", "NULL", imgBytes, s, groupName, groupListHeads)));
										} else if ("2".equals(groupType)) {
											mDataArrays.add(
													getDisposeInfo(packagChatInfoCustomer("", "NULL", imgBytes, ChatGroupManagerMessageActivity.this, s, groupName, groupListHeads)));
										}
										mAdapter.notifyDataSetChanged();
										mListView.setSelection(mDataArrays.size());
										// upLoadImage uses request code 0, which onGetData handles
										// in its default branch.
										upLoadImage(mCameraImagePath);
										mCameraImagePath = null;
									} else {
										Toast.makeText(getApplicationContext(), R.string.getServerTime_fail,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getApplicationContext(), R.string.netstart_none, Toast.LENGTH_SHORT)
											.show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}.execute();
				}
			}
			break;
		// Reached for crop results and for any other activity started with code 0; only RESULT_OK
		// with a "data" bitmap in the extras goes further.
		case PHOTORESOULT:
			if (resultCode == -1) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					final Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						new AsyncTask<Void, Void, String>() {

							@Override
							protected String doInBackground(Void... params) {
								String content = null;
								content = getServerTime();
								return content;
							}

							@Override
							protected void onPostExecute(String result) {
								try {
									if (!TextUtils.isEmpty(result)) {
										String s = CommonUtil.checkSendTime(result);
										if (!TextUtils.isEmpty(s)) {
											// Bytes for the preview are read back from the saved
											// file, unlike the other cases, which convert the
											// bitmap directly.
											String path = PhotoUtils.savePhotoToSDCard(photo);
											byte[] imgBytes = PhotoUtils.getByteFromBitmap(path);
											if ("1".equals(groupType)) {
												mDataArrays.add(getDisposeInfo(packagChatInfo("", "NULL", imgBytes, s,
														groupName, groupListHeads)));
											} else if ("2".equals(groupType)) {
												mDataArrays.add(getDisposeInfo(packagChatInfoCustomer("", "NULL",
														imgBytes, ChatGroupManagerMessageActivity.this, s, groupName, groupListHeads)));
											}
											mAdapter.notifyDataSetChanged();
											mListView.setSelection(mDataArrays.size());
											upLoadImage(path);
										} else {
											Toast.makeText(getApplicationContext(), R.string.getServerTime_fail,
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(getApplicationContext(), R.string.netstart_none,
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.execute();
					}
				}
			}
			break;

		// The gallery result is a content Uri; its DATA column gives the file path used to load
		// the bitmap.
		case 5:
			if (data != null && resultCode == -1 && data.getData() != null) {
				if (!FileUtils.isSdcardExist()) { // 判断存储卡是否可用
					showCustomToast("SD卡不可用,请检查");
					break;
				}
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor's lifecycle to this activity, so it is not closed
				// here.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						final String path = cursor.getString(column_index);
						final Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
						if (path != null) {
							new AsyncTask<Void, Void, String>() {

								@Override
								protected String doInBackground(Void... params) {
									String content = null;
									content = getServerTime();
									return content;
								}

								@Override
								protected void onPostExecute(String result) {
									try {
										if (!TextUtils.isEmpty(result)) {
											String s = CommonUtil.checkSendTime(result);
											if (!TextUtils.isEmpty(s)) {
												byte[] imgBytes = PhotoUtils.getBitmapByte(bitmap);
												if ("1".equals(groupType)) {
													mDataArrays.add(getDisposeInfo(packagChatInfo("", "NULL", imgBytes,
															s, groupName, groupListHeads)));
												} else if ("2".equals(groupType)) {
													System.out.println("paizhao");
													mDataArrays.add(getDisposeInfo(packagChatInfoCustomer("", "NULL",
															imgBytes, ChatGroupManagerMessageActivity.this, s, groupName, groupListHeads)));
												}
												mAdapter.notifyDataSetChanged();
												mListView.setSelection(mDataArrays.size());
												// The picked image is re-saved from the decoded
												// bitmap and the new copy is uploaded, not the
												// original file.
												String newPath = PhotoUtils.savePhotoToSDCard(bitmap);
												upLoadImage(newPath);
											} else {
												Toast.makeText(getApplicationContext(), R.string.getServerTime_fail,
														Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(getApplicationContext(), R.string.netstart_none,
													Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.execute();
						} else {
							Toast.makeText(getApplicationContext(), "图片不正确", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			break;
		}
	}

	private void upLoadImage(String path) {
		// Multipart body with the file under "uploadImage" and its name under "picName";
		// StringBody can throw UnsupportedEncodingException, which is only printed.
		try {
			File file = new File(path);

			RequestParams params = new RequestParams();
			MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
			FileBody fBody = new FileBody(file);
			mpEntity.addPart("uploadImage", fBody);
			mpEntity.addPart("picName", new StringBody(fBody.getFilename()));

			params.setBodyEntity(mpEntity);
			// Request code 0 sends the reply to onGetData's default branch, which sends the image
			// message with the returned URL.
			new GetServiceTask<UpLoadImgInfo>().getServiceData4Post(params,
					"https://api.example/otos/oto/inter/getChatUploadPictures", this, true, UpLoadImgInfo.class, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetData(Object mData, int requestCode) {
		// Replies from every request on this screen arrive here, told apart by the request code
		// given when each request was started.
		switch (requestCode) {
		case CHECKRELATION: // 判断群昵称是否修改
			String data = (String) mData;
			// The first and last characters of the reply are dropped before parsing, so "[{...}]"
			// becomes "{...}".
			String str = data.substring(1, data.length() - 1);
			try {
				JSONObject job = new JSONObject(str);
				// Only the string "true" keeps the user a member; a missing "flag" key leaves
				// isFriend unchanged.
				if (job.has("flag")) {
					String flag = job.getString("flag");
					if ("true".equals(flag)) {
						isFriend = true;
					} else {
						isFriend = false;
					}
				}
				// A reply without "queryGroupMember" throws here, is caught, and leaves
				// localRemarkName unchanged.
				JSONObject job2 = job.getJSONObject("queryGroupMember");
				localRemarkName = job2.optString("remarkName", "");
				System.out.println("localRemarkName-manager-:" + localRemarkName);
				if (!TextUtils.isEmpty(localRemarkName)) {
					ChatDBModel.updateGroupRemarkName(ChatProvider.getDB(), getUserInfo().getUserid(), groupId,
							localRemarkName, 1);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case QUERY_GROUP:
			String content = (String) mData;
			try {
				// The reply is a nested array; groupType comes from its first object, and a
				// missing key means "1".
				JSONArray jsonArray = new JSONArray(content);
				JSONArray jaaa = (JSONArray) jsonArray.get(0);
				JSONObject job = (JSONObject) jaaa.get(0);
				if (job.has("groupType")) {
					groupType = job.getString("groupType");
					System.out.println("onGetData-groupTpe--:" + groupType);
				} else {
					groupType = "1";
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case 56: // 发送语音
			UpLoadImgInfo imginfo = (UpLoadImgInfo) mData;
			// An empty URL means the voice upload failed and only a toast is shown.
			final String imgUrl56 = imginfo.getUplodImage();
			if (!TextUtils.isEmpty(imgUrl56)) {
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						String content = null;
						content = getServerTime();
						return content;
					}

					@Override
					protected void onPostExecute(String result) {
						try {
							if (!TextUtils.isEmpty(result)) {
								// Unlike text and images, the server time is used here as the send
								// time without CommonUtil.checkSendTime.
								Boolean sendData = false;
								if ("1".equals(groupType)) {
									sendData = HomeFragment.sendDataLocalVoice(packagChatInfoManager_Voice(imgUrl56,
											voice_message, "", null, result, groupName, groupListHeads), 1, "", "", "",
											sendpath);
								} else if ("2".equals(groupType)) {
									sendData = HomeFragment.sendDataLocalVoice(packagChatInfoCustomerVoice(imgUrl56,
											voice_message, "", null, ChatGroupManagerMessageActivity.this, result, groupName, groupListHeads), 1, getUserInfo().getRelname(), "",
											"", sendpath);
								}
								if (sendData) {
									refreshData();
								}
							} else {
								Toast.makeText(getApplicationContext(), "网络超时,请重新发送……", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}.execute();
			} else {
				CommonUtil.showToast(ChatGroupManagerMessageActivity.this, "发送语音失败");
			}
			break;
		case BEAN:
			String json = (String) mData;
			try {
				JSONObject jsonObject = new JSONObject(json);
				// A flag of -1 opens the password setup screen for a result; any other value opens
				// the red packet screen.
				int flag = jsonObject.getInt("flag");
				if (flag == -1) {
					final Intent intent = new Intent();
					intent.setClass(this, MyAccountSetPasswordActivity.class);
					startActivityForResult(intent, 1);
				} else {
					startActivity(RedPacketActivity.class);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		default: // 图片上传结果
			// Any other request code is treated as an image upload reply; in practice that is code
			// 0 from upLoadImage.
			UpLoadImgInfo result1 = (UpLoadImgInfo) mData;
			final String imgUrl = result1.getUplodImage();
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String content = null;
					content = getServerTime();
					return content;
				}

				@Override
				protected void onPostExecute(String result) {
					try {
							// Type "1" sends an empty text with the image URL; type "2" sends a
							// fixed placeholder text with it, and any other groupType sends
							// nothing.
							if (TextUtils.isEmpty(result)) {
								Toast.makeText(getApplicationContext(), R.string.netstart_none, Toast.LENGTH_SHORT)
										.show();
							} else if ("1".equals(groupType)) {
								Boolean sendData = HomeFragment.sendData(
										packagChatInfo("", imgUrl, null, result, groupName, groupListHeads), 1, "", "",
										"");
								if (sendData) {
									mEditTextContent.setText("");
									ll_menu.setVisibility(View.GONE);
									refreshData();
								}
							} else if ("2".equals(groupType)) {
								Boolean sendData = HomeFragment.sendData(packagChatInfoCustomer("[图片]", imgUrl, null,
										ChatGroupManagerMessageActivity.this, result, groupName, groupListHeads), 1,
										getUserInfo().getRelname(), "", "");
								if (sendData) {
									mEditTextContent.setText("");
									ll_menu.setVisibility(View.GONE);
									refreshData();
								}
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
			
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a 1:1 crop scaled to 320 by 320 and, through "return-data",
		// for the bitmap in the result extras, which the PHOTORESOULT case reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_CHAT_GROUP_MANAGER_URI, true, msgObserver);
	}

	private void releasePlayers() {
		for (MediaPlayer player : playMap.values()) {
			player.release();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the current chat group and marks this group's messages read before unregistering
		// the observer.
		GlobalParams.currentChatGroupId = -1;
		// 改变消息的状态
		ChatDBModel.updateReadState(this, groupId, getUserInfo().getUserid(), 1);
		getContentResolver().unregisterContentObserver(msgObserver);
		// The map is fetched from the adapter, so players set there are stopped; a null map ends
		// the method early.
		HashMap<Integer, MediaPlayer> playMap = mAdapter.getPlayerMap();
		if (playMap != null) {
			Set<Entry<Integer, MediaPlayer>> ppl = playMap.entrySet();
			Iterator<Entry<Integer, MediaPlayer>> it = ppl.iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, MediaPlayer> mm = it.next();
				MediaPlayer value = mm.getValue();
				value.stop();
			}
		} else {
			return;
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Reloads every stored row, recomputes time flags, rebuilds one MediaPlayer per voice row
		// and scrolls to the bottom.
		List<ChatInfo> list = ChatDBModel.getChatManagerInfoList(mContext, groupId, getUserInfo().getUserid());
		// The clear is needed because getDisposeList appends to mDataArrays instead of building a
		// new list.
		mDataArrays.clear();
		mDataArrays = getDisposeList(list);
		// 语音播放
		releasePlayers();
		playMap.clear();
		// Both maps are rebuilt from the new rows; row ids in them from before the reload are
		// dropped.
		animationMap.clear();
		for (ChatInfo chat : list) {
			if (chat.getMessage_type() == 5) {
				playMap.put(chat.get_id(), new MediaPlayer());
			}
		}
		mAdapter.setPlayMap(playMap);
		mAdapter.setAnimationMap(animationMap);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mDataArrays.size());
	}

	/**
	 * 刷新数据
	 */
	public void refreshData2() {
		// Same reload as refreshData but without moving the list to the bottom.
		List<ChatInfo> list = ChatDBModel.getChatManagerInfoList(mContext, groupId, getUserInfo().getUserid());
		mDataArrays.clear();
		mDataArrays = getDisposeList(list);
		// 语音播放
		releasePlayers();
		playMap.clear();
		animationMap.clear();
		for (ChatInfo chat : list) {
			if (chat.getMessage_type() == 5) {
				playMap.put(chat.get_id(), new MediaPlayer());
			}
		}
		mAdapter.setPlayMap(playMap);
		mAdapter.setAnimationMap(animationMap);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the chat list updates ScrollState; a top check comes first, so a list that fits on
		// screen reports 0, not 1.
		switch (view.getId()) {
		case R.id.listview:
			if (firstVisibleItem == 0) {
				// 最顶部
				ScrollState = 0;
			} else if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
				// 最底部
				ScrollState = 1;
			} else {
				ScrollState = 2;
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any user or fling scroll dismisses the adapter's popup, if one is open.
		switch (scrollState) {
		case SCROLL_STATE_TOUCH_SCROLL: // 触摸滑动
			PopupWindow popWindow = mAdapter.getPopWindow();
			if (popWindow != null) {
				popWindow.dismiss();
			}
			break;
		case SCROLL_STATE_FLING: // 惯性滑动
			PopupWindow popWindow2 = mAdapter.getPopWindow();
			if (popWindow2 != null) {
				popWindow2.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Assigned in initData from the saved user info; used in file names, draft keys and database
	 * queries.
	 */
	private int myId; // 发送者id
	/**
	 * Computed when the activity object is created, so GlobalParams.Density must already be set by
	 * then.
	 */
	private int voice_Distance = (int) (GlobalParams.Density * 150);
	private float mStartY = 0;
	String voice_message;
	String newFileName;
	/**
	 * Set on ACTION_MOVE: true while the finger stays within voice_Distance of the press point.
	 */
	private boolean isSendVoice = false;

	/**
	 * Saves or clears the draft, returns 2222 with the current group name, and finishes the
	 * screen.
	 */
	private void exitBack() {
		CommonUtil.hiddenKeyBoard(this);
		String msg = mEditTextContent.getText().toString().trim();
		// Decides between updating the existing row's draft and inserting new rows.
		boolean havaData = ChatDBModel.isHaveDataInChatGroupManager(ChatProvider.getDB(), groupId, myId);
		// 以下保存草稿在 数据库中
		if (!TextUtils.isEmpty(msg)) {
			if (havaData) {
				System.out.println("11111111111");
				// 进行草稿箱更新
				ChatDBModel.updateDraftContent(ChatProvider.getDB(), this.groupId, this.myId, 1, msg);
			} else {
				System.out.println("222222222222");
				// 向数据库中插入草稿
				ContentValues values = new ContentValues();
				// Without an existing row, two rows are inserted: one in CHAT_GROUP_MANAGER_INFO
				// with receive_type "1000" and one in CHAT_LIST_INFO with receive_type "1", both
				// holding the draft text.
				values.put("message", "");
				values.put("friend_id", String.valueOf(groupId));
				values.put("my_id", String.valueOf(myId)); // 谁的草稿
				values.put("receive_type", "1000"); // 草稿的type由自己定
				values.put("group_name", groupName); // 群名
				values.put("groupheads", head_list);
				values.put("ishave_draft", "1"); // 1表示有草稿
				values.put("draft_content", msg);
				ChatProvider.getDB().insert("CHAT_GROUP_MANAGER_INFO", null, values);

				ContentValues values2 = new ContentValues();
				values2.put("message", "");
				values2.put("friend_id", String.valueOf(groupId));
				values2.put("my_id", String.valueOf(myId));
				values2.put("group_name", groupName);
				values2.put("groupheads", head_list);
				values2.put("receive_type", "1");
				values2.put("ishave_draft", "1");
				values2.put("draft_content", msg);
				ChatProvider.getDB().insert("CHAT_LIST_INFO", null, values2);
			}

		} else {
			System.out.println("333333333333333333333333333");
			// 草稿为空，清空草稿
			ChatDBModel.clearDraft(ChatProvider.getDB(), this.groupId, this.myId, 1);
			// An empty input clears the draft; if no data remains for the group afterwards, its
			// group info is deleted from the database.
			boolean exist = ChatDBModel.isExistDataInGroupManager(ChatGroupManagerMessageActivity.this, groupId,
					myId);
			if (!exist) {
				ChatDBModel.deleteGroupInfoFromDb(ChatGroupManagerMessageActivity.this, groupId,
						myId);
			}
		}

		Intent intent = new Intent();
		intent.putExtra("groupName", groupName);
		setResult(2222, intent);
		finish();

	}

	/**
	 * 获取服务器当前时间
	 * 
	 * @return
	 */
	private String getServerTime() {
		// Runs on the shared executor and waits at most five seconds; a timeout, an interrupt or
		// any exception in the task yields null.
		String mresult = null;
		Future<String> future = MyApplication.getExecuteService().submit(new Callable<String>() {

			@Override
			public String call() {
				String content = null;
				try {
					// A stored record gives the server time and the local time it was taken;
					// elapsed local time is added to the server time.
					MessageTimeProcess dbtime = ChatDBModel.queryServerTimeContent(ChatProvider.getDB(), 1);
					if (dbtime != null) {
						Long servertime = dbtime.getServertime();
						Long local_begin_time = dbtime.getLocal_begin_time();
						long currentTimeMillis = System.currentTimeMillis();
						long resultTime = currentTimeMillis - local_begin_time;
						// If the local clock has not moved past the stored start, the offset can't
						// be used and the time is fetched from the server's "serverDate" field
						// instead.
						if (resultTime <= 0) {
							// 读取服务器时间
							ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
							content = AddHttpUtils.postByHttpClient(ChatGroupManagerMessageActivity.this,
									"https://api.example/otos/chat/accessServerTime", alist);
							JSONObject job = new JSONObject(content);
							content = job.optString("serverDate", "");
						} else {
							// Example: servertime S, local_begin_time 1000 and now 4000 give S +
							// 3000 ms, formatted with mformat.
							long lastTime = resultTime + servertime;
							content = mformat.format(new Date(lastTime));
							System.out.println("cecece--:" + content);
						}
					} else {
						// 读取服务器时间
						ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
						content = AddHttpUtils.postByHttpClient(ChatGroupManagerMessageActivity.this,
								"https://api.example/otos/chat/accessServerTime", alist);
						JSONObject job = new JSONObject(content);
						content = job.optString("serverDate", "");
					}
				} catch (Exception e) {
					content = null;
					e.printStackTrace();
				}
				return content;
			}
		});
		try {
			mresult = future.get(5, TimeUnit.SECONDS);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return mresult;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also saves the draft through exitBack before super handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBack();
		}
		// On delete, "-" is appended to the current text and compared with atName; with atName
		// "@Li-" and text "@Li" they match and the field is cleared.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			String message = mEditTextContent.getText().toString();
			StringBuilder sbb = new StringBuilder(message);
			sbb.append("-");
			message = sbb.toString();

			System.out.println("message--:" + message);
			System.out.println("atName--:" + atName);
			if (!TextUtils.isEmpty(atName)) {
				if (message.equals(atName)) {
					mEditTextContent.setText("");
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class MessageObserver extends ContentObserver {
		public MessageObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Takes the group's latest row and appends it only when someone else sent it and the
			// list does not hold it yet; the user's own messages already appear through
			// refreshData after sending.
			ChatInfo cInfo = ChatDBModel.getChatGroupaManager(mContext, groupId, getUserInfo().getUserid());
			if (cInfo != null) {
				int sendId = cInfo.getSender_id();
				if (sendId != getUserInfo().getUserid() && !isShown(cInfo)) {
					// When the bottom was visible the list follows the new row; otherwise it is
					// appended without moving the user's position.
					if (ScrollState == 1) {
						if (cInfo.getMessage_type() == 5) {
							playMap.put(cInfo.get_id(), new MediaPlayer());
						}
						mDataArrays.add(getDisposeInfo(cInfo));
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(mDataArrays.size());
					} else {
						if (cInfo.getMessage_type() == 5) {
							playMap.put(cInfo.get_id(), new MediaPlayer());
						}
						mDataArrays.add(getDisposeInfo(cInfo));
						mAdapter.notifyDataSetChanged();
					}

				}

			}
		}

	}

	private boolean isAndFriend(String userName, String msgContent) {
		boolean result = false;
		try {
			String prefix = "@";
			String name = userName;
			String separator = "-";

			String expectedPrefix = prefix + name + separator;
			int len = expectedPrefix.length();
			// A message shorter than the prefix makes substring throw; the exception is caught and
			// the result stays false. A null userName makes the prefix "@null-".
			String substring = msgContent.substring(0, len);

			if (expectedPrefix.equals(substring)) {
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Same upload as the ACTION_UP path, used when the timeout ends the recording; the reply
	 * arrives under code 56.
	 */
	private void sendVoice() {
		String ssss = (startVoiceT + String.valueOf(myId)) + ".amr";
		File filesend = new File(dirVoice, ssss);
		sendpath = filesend.getAbsolutePath();
		File file = new File(sendpath);
		RequestParams params = new RequestParams();
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		FileBody fBody = new FileBody(file);
		mpEntity.addPart("uploadImage", fBody);
		params.setBodyEntity(mpEntity);
		new GetServiceTask<UpLoadImgInfo>().getServiceData4Post(params,
				"https://api.example/otos/oto/inter/getChatUploadPictures",
				ChatGroupManagerMessageActivity.this, false, UpLoadImgInfo.class, 56);
	}

	/**
	 * Serves one page of ten big-expression cells; position1 is the page's offset into the
	 * big-expression arrays.
	 */
	public class MyAdapter extends BaseAdapter {

		int position1;

		public MyAdapter(int position) {
			this.position1 = position;
		}

		@Override
		public int getCount() {
			// Always ten cells; the last one, position 9, is the delete key.
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// Views are inflated fresh every time instead of reusing convertView.
			if (position == 9) {
				view = View.inflate(ChatGroupManagerMessageActivity.this, R.layout.o2o_singleexpression1_delete, null);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				image.setBackgroundResource(R.drawable.delete);
			} else {

				view = View.inflate(ChatGroupManagerMessageActivity.this,
						R.layout.o2o_singleexpression_bigexpression, null);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				TextView imageName = (TextView) view.findViewById(R.id.imageName);
				// Image and name come from offset plus position, with the name's first and last
				// characters stripped for display.
				image.setBackgroundResource(expressionImgsFromQieXi[position1 + position]);
				imageName.setText(expressionImgNamesFromQieXi[position1 + position].substring(1,
						expressionImgNamesFromQieXi[position1 + position].length() - 1));
				imageName.setText(expressionImgNamesFromQieXi[position1 + position].substring(1,
						expressionImgNamesFromQieXi[position1 + position].length() - 1));

			}

			return view;
		}
	}

	/**
	 * Sends the user id and user type through DESPackageEntity and the encrypted request; the
	 * reply arrives under BEAN and decides which screen opens.
	 */
	public void toRedPacket() {
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		entity.setUserType(1);
		String desContent = DESPackageEntity(entity);
		String url = "https://api.example/otos/virtual/queryvirtualAccountValidation";
		RequestParams params = GetEncryptServiceTask.packageParams(desContent);
		new GetEncryptServiceTask().getEncryptServiceData(params, url, this, true, BEAN, this);
	}
}
