/*
 * Runs a one-to-one chat screen with a single friend, covering text, emoji, picture and
 * hold-to-record voice messages. Messages are read from the chat database through ChatDBModel,
 * grouped by send time and shown through ChatMessageAdapter; a content observer appends incoming
 * rows as they land. Every outgoing message first gets a send time from getServerTime on a worker
 * thread, and only then is it packed into a ChatInfo and handed to HomeFragment or written
 * straight to the database. Uploads (images and voice clips) go through GetServiceTask and come
 * back in onGetData, keyed by the request code. Leaving the screen stores or clears a draft and
 * resets the shared current-chat id.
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
import com.o2o.manager.adapter.ChatMessageAdapter;
import com.o2o.manager.adapter.MenuAdapter;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.UpLoadImgInfo;
import com.o2o.manager.bean.response.UserInviteFriendResponse;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.MessageTimeProcess;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.iremark.bean.FriendRelationResult;
import com.o2o.manager.iremark.bean.QueryRemarkNameBean;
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
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also acts as the list's scroll listener, so it can track whether the user is at the
 * bottom before auto-scrolling on new messages.
 */
public class ChatMessageActivity extends BaseActivity implements AbsListView.OnScrollListener {

	public static final String IMAGE_UNSPECIFIED = "image/*";
	private ChatMessageAdapter mAdapter;
	/**
	 * Holds the rows the adapter shows. getDisposeList appends into this same list and returns it,
	 * so callers must clear it first or rows are duplicated.
	 */
	private List<ChatInfo> mDataArrays = new ArrayList<ChatInfo>();
	@ViewInject(R.id.btn_send)
	private Button btn_send;
	/**
	 * Read from the launching intent; 0 when the extra is missing.
	 */
	private int friendId;
	private String friendName;
	private String headImg;
	private int myId;
	private String myName;
	String sendpath;
	String newFileName;
	protected String mCameraImagePath;
	@ViewInject(R.id.chatting_voice_btn)
	private ImageButton chatting_voice_btn;
	@ViewInject(R.id.bt_voice)
	private Button bt_voice;
	@ViewInject(R.id.et_sendmessage)
	private EditText mEditTextContent;
	@ViewInject(R.id.listview)
	private ListView mListView;
	@ViewInject(R.id.tv_title)
	private TextView tv_name;
	@ViewInject(R.id.iv_left)
	private ImageView mIvLeft;
	@ViewInject(R.id.iv_right)
	private ImageView mIvRight;
	@ViewInject(R.id.chatting_keyboard_btn)
	private ImageButton keyboardBtn;
	@ViewInject(R.id.chatting_biaoqing_btn)
	private ImageButton biaoqingBtn;
	@ViewInject(R.id.chatting_biaoqing_focuse_btn)
	private ImageButton biaoqingfocuseBtn;
	@ViewInject(R.id.chatting_other)
	private ImageButton otherBtn;
	@ViewInject(R.id.ll_pager)
	private LinearLayout ll_pager;
	@ViewInject(R.id.ll_pager_under1)
	private LinearLayout ll_pager_under1;
	@ViewInject(R.id.ll_pager_under2)
	private LinearLayout ll_pager_under2;
	@ViewInject(R.id.ll_menu)
	private LinearLayout ll_menu;
	@ViewInject(R.id.ll_fasong)
	private RelativeLayout ll_fasong;
	@ViewInject(R.id.ll_yuyin)
	private LinearLayout ll_yuyin;
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;
	@ViewInject(R.id.gridview)
	private GridView mGridView;
	@ViewInject(R.id.btn_yuyin)
	private Button mYuYin;
	@ViewInject(R.id.volume)
	private ImageView volume;
	private ArrayList<GridView> grids;
	private GridView gView1, gView2, gView3, gView4, gView5;
	private int[] expressionImages;
	private String[] expressionImageNames;
	private int[] expressionImgsFromQieXi;
	private String[] expressionImgNamesFromQieXi;
	private String[] expressionNameSum;
	/**
	 * Set at the end of onCreate and never cleared here, so it points at the most recently created
	 * chat screen.
	 */
	public static ChatMessageActivity instance;
	private MessageObserver msgObserver;
	private Context mContext;
	@ViewInject(R.id.ll_point_group)
	private LinearLayout llPointGroup;
	private InputMethodManager inputManager;
	private int mScreenWidth;
	public static final int ADDFRIEND = 99;
	/**
	 * Starts true and is overwritten by the friend-relation reply in onCreate and by a successful
	 * add-friend reply in onGetData; until the reply arrives, sends take the friend path.
	 */
	private boolean isFriend = true;
	String urlPath = "https://www.service.example/otos/Message/checkVersionInfo";
	SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
			Locale.getDefault());
	/**
	 * Empty (or null when the extra is missing) for normal chats; set to the literal "managertype"
	 * in initData when the intent allows a manager to send, which routes non-friend sends through
	 * the add-buddy request.
	 */
	String managertype = "";
	@ViewInject(R.id.rl_bottom)
	private RelativeLayout rl_bottom;
	/**
	 * False means the other side has blocked this user: texts and pictures are then only stored
	 * locally and the user is told they were refused.
	 */
	boolean isSendMsg = true;
	/**
	 * Copied into every outgoing ChatInfo as its remark name; kept as an empty string rather than
	 * null once initData has run.
	 */
	String freindRemarkName = "";
	boolean isCanManagerSend = false;

	@OnClick({ R.id.iv_left, R.id.iv_right, R.id.btn_send,
			R.id.chatting_voice_btn, R.id.chatting_keyboard_btn,
			R.id.chatting_biaoqing_btn, R.id.chatting_other,
			R.id.button_huodong, R.id.bt_voice, R.id.ll_pager_under1,
			R.id.ll_pager_under2, R.id.et_sendmessage, R.id.linear_temp1 })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			exitBack();
			break;
		case R.id.iv_right:
			// Opened with request code 0; a result code of 2022 from that screen makes
			// onActivityResult close this chat too.
			Intent intent = new Intent(ChatMessageActivity.this,
					FriendInformationActivity.class);
			intent.putExtra("myId", myId);
			intent.putExtra("friendName", friendName);
			intent.putExtra("friendId", friendId);
			intent.putExtra("headImg", headImg);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_send:// 判断与对方的关系
			// Normal send: the friend relation allows messages, so the text is sent over the
			// network through HomeFragment.sendData.
			if (isFriend && isSendMsg) {
				String messagen = mEditTextContent.getText().toString();
				if (TextUtils.isEmpty(messagen)) {
					Toast.makeText(ChatMessageActivity.this, "输入内容不能为空……",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The button is disabled before the background time lookup and re-enabled in
				// onPostExecute, which keeps a second tap from sending the same text twice while
				// the lookup is pending.
				btn_send.setBackgroundDrawable(null);
				btn_send.setBackgroundResource(R.drawable.btn_chat_sendunable);
				btn_send.setEnabled(false);
				// The raw text was checked above, but the trimmed copy can still be empty (only
				// spaces), in which case nothing is sent and the button stays disabled until the
				// text changes again.
				final String message = mEditTextContent.getText().toString()
						.trim();
				if (!TextUtils.isEmpty(message)) {
					new AsyncTask<Void, Void, String>() {

						protected void onPostExecute(String result) {
							try {
								btn_send.setEnabled(true);
								btn_send.setBackgroundDrawable(null);
								btn_send.setBackgroundResource(R.drawable.btn_chat_send);

								// getServerTime returns null on failure or after its 5 second
								// wait, which lands here as a network-timeout message.
								if (TextUtils.isEmpty(result)) {
									Toast.makeText(getApplicationContext(),
											"网络超时,请重新发送……", Toast.LENGTH_SHORT)
											.show();
								} else {
									String currentTime = CommonUtil
											.checkSendTime(result);
									if (TextUtils.isEmpty(currentTime)) {
										Toast.makeText(getApplicationContext(),
												R.string.getServerTime_fail,
												Toast.LENGTH_SHORT).show();
									} else {
										// Message type 0 marks plain text; the image field is the
										// literal "NULL" as in the other text packers.
										Boolean send = HomeFragment.sendData(
												packagChatInfo(message, "NULL",
														null, currentTime,
														freindRemarkName, 0), 0,
												friendName, "", headImg);

										if (send) {
											mEditTextContent.setText("");
											ll_menu.setVisibility(View.GONE);
											// The list is reloaded from the database rather than
											// appended, because the row written by sendData is the
											// one that gets shown.
											refreshData();
										} else {
											Toast.makeText(getApplicationContext(),
													R.string.message_send_fail,
													Toast.LENGTH_SHORT).show();
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						};

						@Override
						protected String doInBackground(Void... params) {
							return getServerTime();
						}
					}.execute();

				}

			} else {
				System.out.println("black-managertype-:" + managertype);
				// Blocked-by-friend path: only taken when there is no manager type, so a manager's
				// send falls through to the add-buddy branch instead.
				if (isSendMsg == false && TextUtils.isEmpty(managertype)) {// 发给屏蔽我的用户
					String messagen = mEditTextContent.getText().toString();
					if (TextUtils.isEmpty(messagen)) {
						Toast.makeText(ChatMessageActivity.this, "输入内容不能为空……",
								Toast.LENGTH_SHORT).show();
						return;
					}

					btn_send.setBackgroundDrawable(null);
					btn_send.setBackgroundResource(R.drawable.btn_chat_sendunable);
					btn_send.setEnabled(false);
					final String message = mEditTextContent.getText()
							.toString();
					if (!TextUtils.isEmpty(message)) {
						new AsyncTask<Void, Void, String>() {

							protected void onPostExecute(String result) {
								try {
									btn_send.setEnabled(true);
									btn_send.setBackgroundDrawable(null);
									btn_send.setBackgroundResource(R.drawable.btn_chat_send);
									if (TextUtils.isEmpty(result)) {
										Toast.makeText(getApplicationContext(),
												"网络超时,请重新发送……", Toast.LENGTH_SHORT)
												.show();
									} else {
										String currentTime = CommonUtil
												.checkSendTime(result);
										if (TextUtils.isEmpty(currentTime)) {
											Toast.makeText(
													getApplicationContext(),
													R.string.getServerTime_fail,
													Toast.LENGTH_SHORT).show();
										} else {
											CommonUtil
													.showToast(
															ChatMessageActivity.this,
															"消息已发出,但被对方拒收了。");
											// The message is written only to the local database
											// with packagChatInfoToBlack, so the sender sees it in
											// the history although nothing goes to the network.
											ChatInfo ch = packagChatInfoToBlack(
													message, "NULL", null,
													currentTime,
													freindRemarkName, 0);
											ChatDBModel.insertChatInfoToDb(
													ChatMessageActivity.this,
													ch, friendName, headImg, 0);
											mEditTextContent.setText("");
											refreshData();
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};

							@Override
							protected String doInBackground(Void... params) {
								return getServerTime();
							}
						}.execute();
					}

				} else {// 加好友 发给陌生人的时候
					// Stranger path: without a manager type the user is only told about the
					// relationship and, after the empty check, nothing is sent.
					if (TextUtils.isEmpty(managertype)) {
						Toast.makeText(ChatMessageActivity.this,
								R.string.friend_person_relation,
								Toast.LENGTH_SHORT).show();
					}
					final String message = mEditTextContent.getText().toString()
							.trim();
					if (TextUtils.isEmpty(message)) {
						Toast.makeText(ChatMessageActivity.this, "输入内容不能为空……",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// With a manager type, an add-buddy request is sent first; its reply arrives
					// in onGetData under ADDFRIEND, which then sends the text that is still in the
					// edit box.
					if ("managertype".equals(managertype)) {
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("friendUserid",
								String.valueOf(getUserInfo().getUserid()));
						params.addQueryStringParameter("otherid",
								String.valueOf(friendId));
						params.addQueryStringParameter("bankId",
								getUserInfo().getBANKDISTINGUISHID());

						GetServiceTask<UserInviteFriendResponse> getServiceTask = new GetServiceTask<UserInviteFriendResponse>();
						getServiceTask.getServiceData(params,
								"https://www.service.example/otos/oto/inter/AddBuddyNeedVerify",
								ChatMessageActivity.this, true,
								UserInviteFriendResponse.class, ADDFRIEND, this);

						return;
					}
				}
			}

			break;
		// Voice mode: hides the text box and shows the hold-to-talk button.
		case R.id.chatting_voice_btn:
			chatting_voice_btn.setVisibility(View.GONE);
			keyboardBtn.setVisibility(View.VISIBLE);
			mEditTextContent.setVisibility(View.GONE);
			bt_voice.setVisibility(View.VISIBLE);
			ll_menu.setVisibility(View.GONE);
			break;
		case R.id.chatting_keyboard_btn:
			keyboardBtn.setVisibility(View.GONE);
			ll_menu.setVisibility(View.GONE);
			biaoqingBtn.setVisibility(View.VISIBLE);
			otherBtn.setVisibility(View.VISIBLE);
			bt_voice.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			chatting_voice_btn.setVisibility(View.VISIBLE);
			break;
		case R.id.chatting_biaoqing_btn:
			// The keyboard is hidden before showing the panel so the soft keyboard and the emoji
			// pager are not on screen together.
			CommonUtil.hiddenKeyBoard(ChatMessageActivity.this);
			mGridView.setVisibility(View.GONE); // 显示表情
			ll_menu.setVisibility(View.VISIBLE);
			ll_pager.setVisibility(View.VISIBLE);
			chatting_voice_btn.setVisibility(View.VISIBLE);
			keyboardBtn.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			bt_voice.setVisibility(View.GONE);
			break;

		case R.id.chatting_other:
			CommonUtil.hiddenKeyBoard(ChatMessageActivity.this);
			ll_pager.setVisibility(View.GONE);
			ll_menu.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.VISIBLE); // 显示菜单
			chatting_voice_btn.setVisibility(View.VISIBLE);
			keyboardBtn.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			bt_voice.setVisibility(View.GONE);
			break;
		// Tapping the text box closes the bottom panel and restores the emoji and extra buttons.
		case R.id.et_sendmessage:
			ll_menu.setVisibility(View.GONE);
			keyboardBtn.setVisibility(View.GONE);
			biaoqingBtn.setVisibility(View.VISIBLE);
			otherBtn.setVisibility(View.VISIBLE);
			mEditTextContent.setFocusable(true);
			mEditTextContent.setFocusableInTouchMode(true);

			break;
		// The two tab strips select the small-emoji pages (from page 0) or the large-emoji pages
		// (from page 3); the page listener repeats the same colours when the user swipes.
		case R.id.ll_pager_under1:
			ll_pager_under1.setBackgroundColor(Color.parseColor("#dddddd"));
			ll_pager_under2.setBackgroundColor(Color.parseColor("#e9e9e9"));
			mViewPager.setCurrentItem(0);
			break;
		case R.id.ll_pager_under2:
			ll_pager_under1.setBackgroundColor(Color.parseColor("#e9e9e9"));
			ll_pager_under2.setBackgroundColor(Color.parseColor("#dddddd"));
			mViewPager.setCurrentItem(3);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_chat_message_second1);
		mContext = getApplicationContext();
		ViewUtils.inject(this);
		initData();
		initComponent();
		initEvents();
		initViewPager();

		registContentObserver();
		instance = this;

		System.out.println("friendId--:" + friendId);
		// Asks the server whether this user may message the friend and whether they are friends; a
		// null reply is treated as blocked, and a failure leaves both flags at their current
		// values.
		ServiceLocater.getService(IRemarkService.class).queryFriendRelation(
				this.myId, this.friendId,
				"https://www.service.example/otos/chat/getFriendlys", this,
				new CMProgressMonitor(this, false) {
					@Override
					protected void handleDone(Object returnVal) {

						FriendRelationResult res = (FriendRelationResult) returnVal;
						if (res != null) {
							System.out.println("handleDonehandleDone");
							isSendMsg = res.isSendMessage();
							mAdapter.setIsSendMsg(isSendMsg);
							isFriend = res.isFriend();
						} else {
							isSendMsg = false;
							System.out.println("handleFailedhandleFailed");
						}
					}

					@Override
					protected void handleFailed(Throwable cause) {
						cause.printStackTrace();
					}

				});
	}

	/**
	 * Keeps the screen width for scaling camera photos in onActivityResult.
	 */
	private void initComponent() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
	}

	/**
	 * 开始录音
	 */
	private void start(String filepath) {

		mSensor.start(filepath);
		voiceHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * 停止录音
	 */
	private void stop() {
		voiceHandler.removeCallbacks(mSleepTask);
		voiceHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	@Override
	protected void onStop() {
		HashMap<Integer, MediaPlayer> playerMap = mAdapter.getPlayerMap();
		if (playerMap != null) {
			Set<Map.Entry<Integer, MediaPlayer>> ppl = playerMap.entrySet();
			Iterator it = ppl.iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, MediaPlayer> mm = (Map.Entry) it.next();
				MediaPlayer value = mm.getValue();
				value.stop();
			}
		}
		super.onStop();
	}

	/**
	 * The amplitude is truncated to an int and each pair of values picks one of seven meter
	 * images; for example 5.8 becomes 5 and shows amp3, while 12 or more shows amp7.
	 */
	private void updateDisplay(double signalEMA) {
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

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	/**
	 * Reads the amplitude and re-posts itself every POLL_INTERVAL (300 ms) until stop removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			voiceHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	private void initEvents() {
		// Voice clips are stored in a folder on external storage, created here when missing.
		dirVoice = new File(Environment.getExternalStorageDirectory(),
				"/llbtvoice/");
		if (!dirVoice.exists()) {
			dirVoice.mkdirs();
		}

		mListView.setOnScrollListener(this);
		// Swaps the extra-menu button for the send button whenever the trimmed text is non-empty,
		// and back when it becomes empty.
		mEditTextContent.addTextChangedListener(new TextWatcher() {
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
		mEditTextContent.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ll_menu.setVisibility(View.GONE);
				}
			}
		});

		// Hold-to-talk: press starts recording, vertical sliding toggles cancel, release stops and
		// either discards or uploads the clip.
		bt_voice.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// The press time is both the start of the duration measurement and part of the
					// clip file name, so the later handlers rebuild the same name from startVoiceT
					// and myId.
					startVoiceT = System.currentTimeMillis();
					if (!CommonUtil.haveSDCard()) {
						CommonUtil.showToast(ChatMessageActivity.this,
								"没有SD卡");
					} else {
						mStartY = event.getY();
						isSendVoice = true;
						bt_voice.setBackgroundDrawable(null);
						bt_voice.setBackgroundResource(R.drawable.up_over);
						rl_half_touming.setVisibility(View.VISIBLE);
						linear_voice.setVisibility(View.VISIBLE);
						linear_huatong_and_volume.setVisibility(View.VISIBLE);
						iv_voice_tanhao.setVisibility(View.GONE);
						String newFileName = String.valueOf(startVoiceT)
								+ String.valueOf(myId) + ".amr";
						File filef = new File(dirVoice, newFileName);
						start(filef.getAbsolutePath());

						// 倒计时
						voiceTimeOutHandler.postDelayed(timeoutRunnable, 1000);

						// Stops every voice clip that is playing so playback is not recorded.
						Set<Map.Entry<Integer, MediaPlayer>> ppl = playMap
								.entrySet();

						Iterator it = ppl.iterator();
						while (it.hasNext()) {
							Map.Entry<Integer, MediaPlayer> mm = (Map.Entry) it
									.next();
							MediaPlayer value = mm.getValue();
							value.stop();

						}

						CommonUtil.hiddenKeyBoard(ChatMessageActivity.this);
					}
					break;
				case MotionEvent.ACTION_MOVE:// 手指滑动
					// The distance is measured from the press point in either direction; at or
					// beyond voice_Distance the release will cancel, for example with Density 2
					// the threshold is 300 pixels.
					mOffsetY = (int) Math.abs(event.getY() - mStartY);
					if (mOffsetY >= voice_Distance) { // 取消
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
				case MotionEvent.ACTION_UP:

					// If the countdown already ended and handled the recording, isTimeOutVoice is
					// set and the release does nothing more besides clearing that flag.
					voiceTimeOutHandler.removeCallbacks(timeoutRunnable);
					timeOutCount = 0;
					tv_voice_daojishi.setVisibility(View.GONE);
					if (isTimeOutVoice) {
						isTimeOutVoice = false;
						break;
					}

					stop();
					endVoiceT = System.currentTimeMillis();
					// Duration in seconds; the label stored with the message uses
					// FormatMathUtil.round(time, 0), for example 6.6 seconds giving 7.
					double time = (endVoiceT - startVoiceT) / 1000.0;

					System.out.println("time--:" + String.valueOf(time));

					int round = (int) FormatMathUtil.round(time, 0);
					System.out.println("round--:" + String.valueOf(round));

					// Builds the text stored as the voice message, "duration-fileName"; for
					// example a 7 second clip started at 123456 by user 42 gives "7-12345642.amr".
					voice_message = String.valueOf(round) + "-"
							+ String.valueOf(startVoiceT)
							+ String.valueOf(myId) + ".amr";

					// Recordings shorter than one second are deleted and a short-message warning
					// stays up for 800 ms before the overlay closes.
					if (time < 1) {
						// 删除录音文件
						String newdown = String.valueOf(startVoiceT)
								+ String.valueOf(myId) + ".amr";
						File filhh = new File(dirVoice, newdown);
						if (filhh.exists()) {
							filhh.delete();
						}

						// 说话时间太短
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
						}, 800);

					} else {
						bt_voice.setBackgroundDrawable(null);
						bt_voice.setBackgroundResource(R.drawable.press_say);
						rl_half_touming.setVisibility(View.GONE);
						linear_voice.setVisibility(View.GONE);

						// Upload uses request code 56, which onGetData treats as a voice clip
						// rather than a picture.
						if (isSendVoice) {// 发送
							System.out.println("fasong fasong");
							String ssss = String.valueOf(startVoiceT)
									+ String.valueOf(myId) + ".amr";
							File filesend = new File(dirVoice, ssss);
							sendpath = filesend.getAbsolutePath();
							File file = new File(sendpath);
							RequestParams params = new RequestParams();
							MultipartEntity mpEntity = new MultipartEntity();
							FileBody fBody = new FileBody(file);
							mpEntity.addPart("uploadImage", fBody);
							params.setBodyEntity(mpEntity);

							GetServiceTask<UpLoadImgInfo> ugetServiceTask = new GetServiceTask<UpLoadImgInfo>();
							ugetServiceTask.getServiceData4Post(params,
									"https://www.service.example/otos/oto/inter/getChatUploadPictures",
									ChatMessageActivity.this, false,
									UpLoadImgInfo.class, 56);
						} else {
							// 删除录音文件
							String newdown = String.valueOf(startVoiceT)
									+ String.valueOf(myId) + ".amr";
							File ffff = new File(dirVoice, newdown);
							if (ffff.exists()) {
								ffff.delete();
							}
						}

					}

					break;

				default:
					break;
				}
				return false;
			}
		});

	}

	private static final int RECORD_NO = 0;
	private static final int RECORD_ING = 1;
	private static final int RECORD_ED = 2;
	private int mRecord_State = 0;

	private static final int MAX_TIME = 60;
	private static final float MIN_TIME = 1.2F;
	private static final int POLL_INTERVAL = 300;
	private float mStartY = 0;
	int mOffsetY;
	/**
	 * Slide distance that cancels a voice message, 150 density-independent units scaled by the
	 * screen density.
	 */
	int voice_Distance = (int) (GlobalParams.Density * 150);// 上滑取消发送的距离
	@ViewInject(R.id.linear_voice)
	private LinearLayout linear_voice;
	@ViewInject(R.id.button_huodong)
	private Button button_huodong;
	@ViewInject(R.id.rl_half_touming)
	private RelativeLayout rl_half_touming;
	@ViewInject(R.id.linear_huatong_and_volume)
	private LinearLayout linear_huatong_and_volume;
	@ViewInject(R.id.iv_voice_tanhao)
	private ImageView iv_voice_tanhao;

	@Override
	protected void onResume() {
		GlobalParams.currentChatId = friendId;
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE); // 取消推送系统
		notificationManager.cancel(0);

		// This local shadows the field, so it only updates the title; the remark name stamped on
		// outgoing messages stays as initData left it.
		String freindRemarkName = ChatDBModel.queryChatInfoRemarkName(this,
				friendId, myId);

		if (!TextUtils.isEmpty(freindRemarkName)) {
			tv_name.setText(freindRemarkName);
		}
		refreshData();
		super.onResume();
	}

	/**
	 * 初始化PAGE的东西
	 */
	private void initViewPager() {
		initMenuGridView1();
		initViewPager2();
	}

	public static final int BEAN = 111;
	/** pager的类型 */
	private boolean pagerType2 = false;
	private int previousPosition = 0;

	/**
	 * Builds five grids: three small-emoji pages of 18 cells (17 emoji plus a delete cell) and two
	 * large-emoji pages of 10 cells (9 emoji plus a delete cell).
	 */
	private void initViewPager2() {

		LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		gView1 = (GridView) inflater.inflate(R.layout.grid_change1, null);
		gView2 = (GridView) inflater.inflate(R.layout.grid_change1, null);
		gView3 = (GridView) inflater.inflate(R.layout.grid_change1, null);
		gView4 = (GridView) inflater.inflate(R.layout.grid_change_bigexpression,
				null);
		gView5 = (GridView) inflater.inflate(R.layout.grid_change_bigexpression,
				null);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// subList calls below read up to index 53, so expressionImages must hold at least 54
		// entries or the pager setup throws.
		for (int i = 0; i < expressionImages.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems.subList(
				0, 18), R.layout.o2o_singleexpression1,
				new String[] { "image" }, new int[] { R.id.image });
		simpleAdapter.setViewBinder(Expressions.deleteWord);
		// (0--17)

		List<Map<String, Object>> listItemsBigExpressions = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < expressionImgsFromQieXi.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImgsFromQieXi[i]);
			// Positions 9 and 19 are the delete cells of the two large pages, so they get an empty
			// caption; every other name has its first and last characters stripped for the
			// caption.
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

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The last cell of each small page deletes; any other cell appends the matching
				// name from expressionImageNames into the text box.
				if (arg2 == 17) {
					deleteMethod();
				} else {
					mEditTextContent.append(expressionImageNames[arg2]);
				}
			}
		});

		// Each MyAdapter shows ten large emoji starting at its offset, here entries 0 to 9.
		MyAdapter simpleAdapterBigExpression = new MyAdapter(0); // 大表情 0-9
		gView4.setAdapter(simpleAdapterBigExpression);
		gView4.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int end = 9; // 删除按钮位置
				if (arg2 == end) {
					deleteMethod();
				} else {
					mEditTextContent.append(expressionImgNamesFromQieXi[arg2]);
				}

			}
		});

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems
				.subList(18, 36), R.layout.o2o_singleexpression1,
				new String[] { "image" }, new int[] { R.id.image });
		simpleAdapter2.setViewBinder(Expressions.deleteWord);
		// (18--35)
		gView2.setAdapter(simpleAdapter2);
		gView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == 17) {
					deleteMethod();
				} else {
					// Page 2 starts at index 18 of the name table, so cell 0 inserts entry 18.
					mEditTextContent.append(expressionImageNames[arg2 + 18]);
				}
			}
		});

		MyAdapter simpleAdapterBigExpression1 = new MyAdapter(10); // 大表情10-19
		gView5.setAdapter(simpleAdapterBigExpression1);
		gView5.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int end = 9;
				if (arg2 == end) {
					deleteMethod();
				} else {
					// Second large page, offset 10: cell 0 inserts entry 10 and cell 9 deletes.
					mEditTextContent.append(expressionImgNamesFromQieXi[arg2
							+ 10]);
				}

			}
		});

		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems
				.subList(36, 54), R.layout.o2o_singleexpression1,
				new String[] { "image" }, new int[] { R.id.image });
		simpleAdapter3.setViewBinder(Expressions.deleteWord);
		// (36--53)
		gView3.setAdapter(simpleAdapter3);
		gView3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Cell 16 of the third page has no action, and cell 17 deletes; others map to
				// entries 36 to 51.
				if (arg2 == 16) {
					// 此格不响应点击
				} else if (arg2 == 17) {
					deleteMethod();
				} else {
					mEditTextContent.append(expressionImageNames[arg2 + 36]);
				}
			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);

		grids.add(gView4);
		grids.add(gView5);

		// Serves the prebuilt grids by position; views are added on instantiate and removed on
		// destroy, so each grid is attached to the pager at most once at a time.
		final PagerAdapter mPagerAdapter = new PagerAdapter() {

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
				((ViewPager) container).removeView((View) grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView((View) grids.get(position));
				return grids.get(position);
			}
		};

		// Three page dots are built, one per small page; the large pages reuse the first two dots.
		llPointGroup.removeAllViews();

		int pointSize = DensityUtil.dip2px(this, 5);

		LayoutParams params = new LayoutParams(pointSize, pointSize);
		params.leftMargin = pointSize;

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

		// The dot for the current page is marked by enabling it; all others start disabled.
		llPointGroup.getChildAt(previousPosition).setEnabled(true);

		mViewPager.setAdapter(mPagerAdapter);

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Pages 0 to 2 map straight to dots 0 to 2; pages 3 and 4 map to dots 0 and 1
				// after removing the third dot, for example selecting page 4 gives
				// previousPosition 1.
				llPointGroup.getChildAt(previousPosition).setEnabled(false);
				if (arg0 < 3) {
					ll_pager_under1.setBackgroundColor(Color
							.parseColor("#dddddd"));
					ll_pager_under2.setBackgroundColor(Color
							.parseColor("#e9e9e9"));
					previousPosition = arg0;
					if (pagerType2) {
						llPointGroup.addView(pointView2);
						pagerType2 = false;
					}
					llPointGroup.getChildAt(previousPosition).setEnabled(true);
				} else if (arg0 < 5) {
					ll_pager_under1.setBackgroundColor(Color
							.parseColor("#e9e9e9"));
					ll_pager_under2.setBackgroundColor(Color
							.parseColor("#dddddd"));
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

	/***
	 * 
	 * 初始化菜单（图库、拍照、红包）
	 */

	private void initMenuGridView1() {
		// The menu grid's cells open the gallery, take a photo (remembering its path for
		// onActivityResult request code 2) or start the red-packet check.
		final MenuAdapter menuAdapter = new MenuAdapter(this);
		mGridView.setAdapter(menuAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					PhotoUtils.selectPhoto(ChatMessageActivity.this);// 图库
					break;
				case 1:
					mCameraImagePath = PhotoUtils
							.takePicture(ChatMessageActivity.this);// 拍照

					break;
				case 2:
					// After toRedPacket this falls into the default branch, which only breaks.
					toRedPacket();
				default:
					break;
				}

			}
		});

	}

	/**
	 * 此处执行删除
	 */

	private void deleteMethod() {
		if (mEditTextContent.getText().toString() != null
				&& !TextUtils
						.isEmpty(mEditTextContent.getText().toString())) {
			// Scans backwards for each '[' and compares the tail from there to the end against the
			// known names; for example with "hi[ab]" and "[ab]" in expressionNameSum, characters
			// are deleted until the text ends with '[', then the '[' itself, leaving "hi".
			if (mEditTextContent.getText().toString().endsWith("]")) {
				for (int i = mEditTextContent.getText().toString().length() - 1; i >= 0; i--) {
					if (mEditTextContent.getText().toString().charAt(i) == '[') {
						String str = mEditTextContent.getText().toString()
								.substring(i,
										mEditTextContent.getText().toString()
												.length());
						for (int j = 0; j < expressionNameSum.length; j++) {
							if (str.equals(expressionNameSum[j])) {
								while (!mEditTextContent.getText().toString()
										.endsWith("[")) {
									mEditTextContent.getText().delete(
											mEditTextContent.getText()
													.toString().length() - 1,
											mEditTextContent.getText()
													.toString().length());
								}
								mEditTextContent.getText().delete(
										mEditTextContent.getText().toString()
												.length() - 1,
										mEditTextContent.getText().toString()
												.length());
								return;
							}
						}
					}
				}
			}

			// Reached when the text does not end with ']' or no tail matched a known name; only
			// the last character is removed.
			mEditTextContent.getText().delete(
					mEditTextContent.getText().toString().length() - 1,
					mEditTextContent.getText().toString().length());

		}
	}

	private void initViewPagerPre() {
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

		final MenuAdapter menuAdapter = new MenuAdapter(this);
		mGridView.setAdapter(menuAdapter);

		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					PhotoUtils.selectPhoto(ChatMessageActivity.this);// 图库
					break;
				case 1:
					mCameraImagePath = PhotoUtils
							.takePicture(ChatMessageActivity.this);// 拍照

					break;
				case 2:
					toRedPacket();
				default:
					break;
				}
			}
		});

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.o2o_singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView1.setAdapter(simpleAdapter);

		gView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mEditTextContent.append(expressionImageNames[arg2]);
			}
		});

		grids.add(gView1);

		final PagerAdapter mPagerAdapter = new PagerAdapter() {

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
				((ViewPager) container).removeView((View) grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView((View) grids.get(position));
				return grids.get(position);
			}
		};

		mViewPager.setAdapter(mPagerAdapter);

	}

	private String tempTime = "";

	/** 初始化数据 **/
	private void initData() {
		volume.setBackgroundResource(R.drawable.amp1);
		mSensor = new SoundMeter();
		btn_send.setBackgroundResource(R.drawable.btn_chat_send);
		expressionImages = Expressions.expressionImgs100;
		expressionImageNames = Expressions.expressionImgNames100;
		expressionImgsFromQieXi = Expressions.expressionImgsFromQieXi;
		expressionImgNamesFromQieXi = Expressions.expressionImgNamesFromQieXi;
		expressionNameSum = Expressions.expressionNameSum;
		Intent intent = getIntent();
		managertype = intent.getStringExtra("managertype");
		songhaoli = intent.getBooleanExtra("songhaoli", false);
		// In this mode the friend-info icon and the whole input bar are hidden, so the screen is
		// read-only.
		if (songhaoli) {
			mIvRight.setVisibility(View.INVISIBLE);
			mIvRight.setEnabled(false);
			rl_bottom.setVisibility(View.GONE);
		}
		friendId = intent.getIntExtra("friendId", 0);
		isCanManagerSend = intent.getBooleanExtra("isCanManagerSend", false);
		if (isCanManagerSend) {
			managertype = "managertype";
		}
		friendName = intent.getStringExtra("friendName");
		headImg = intent.getStringExtra("headImg");
		myId = getUserInfo().getUserid();

		/** 显示草稿 **/
		String draftContent = ChatDBModel.getDraftContentFromTable(
				ChatMessageActivity.this, friendId, myId, 0);
		if (!TextUtils.isEmpty(draftContent)) {
			mEditTextContent.setText(draftContent);
			otherBtn.setVisibility(View.GONE);
			btn_send.setVisibility(View.VISIBLE);
			btn_send.setEnabled(true);
			btn_send.setBackgroundDrawable(null);
			btn_send.setBackgroundResource(R.drawable.btn_chat_send);
		}

		freindRemarkName = ChatDBModel.queryChatInfoRemarkName(
				ChatMessageActivity.this, friendId, myId);
		System.out.println("freindRemarkName--------:" + freindRemarkName);
		if (TextUtils.isEmpty(freindRemarkName)) {
			freindRemarkName = "";

			// When no remark name is stored locally it is fetched from the server; a non-empty
			// reply is saved to both chat tables so later screens find it locally.
			ServiceLocater.getService(IRemarkService.class).queryRemarkName(
					myId, friendId,
					"https://www.service.example/otos/chat/queryFriendlyQuserMark",
					ChatMessageActivity.this,
					new CMProgressMonitor(ChatMessageActivity.this, false) {
						@Override
						protected void handleDone(Object returnVal) {
							// The callback hops to the UI thread because it touches tv_name and
							// mAdapter.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									QueryRemarkNameBean result = (QueryRemarkNameBean) returnVal;
									if (result != null) {
										freindRemarkName = result
												.getRemarkName();
										System.out
												.println("freindRemarkName--"
														+ freindRemarkName);
									}

									if (TextUtils.isEmpty(freindRemarkName)) {
										tv_name.setText(friendName);
										mAdapter.setFreindRemarkName(freindRemarkName);
									} else {
										System.out.println("-3-3-3-3-3-3");
										mAdapter.setFreindRemarkName(freindRemarkName);
										tv_name.setText(freindRemarkName);
										ChatDBModel.updateChatInfoRemarkName(
												ChatMessageActivity.this,
												friendId, myId,
												freindRemarkName);
										ChatDBModel
												.updateChatListInfoRemarkName(
														ChatMessageActivity.this,
														friendId, myId,
														freindRemarkName);
									}

								}
							});
						}

						@Override
						protected void handleFailed(Throwable cause) {
							cause.printStackTrace();
						}

					});
		} else {
			tv_name.setText(freindRemarkName);
		}

		myName = getUserInfo().getRelname();
		// The raw list is used below for the player map, while the grouped copy feeds the adapter.
		List<ChatInfo> list = ChatDBModel.getChatInfoList(this, friendId, myId);
		mDataArrays = getDisposeList(list);

		mAdapter = new ChatMessageAdapter(ChatMessageActivity.this,
				mDataArrays);

		mAdapter.setFriendName(friendName);
		mAdapter.setHeadImg(headImg);
		mAdapter.setFriendId(friendId);
		mAdapter.setMyId(myId);

		// Every voice message (type 5) gets its own MediaPlayer keyed by the row id, which the
		// adapter uses for playback and onStop uses to stop them.
		playMap.clear();
		for (ChatInfo chat : list) {
			if (chat.getMessage_type() == 5) {
				playMap.put(chat.get_id(), new MediaPlayer());
			}
		}
		mAdapter.setPlayMap(playMap);
		mAdapter.setAnimationMap(animationMap);
		mListView.setAdapter(mAdapter);
		// Selecting past the last index scrolls to the newest message.
		mListView.setSelection(mDataArrays.size());
	}

	/**
	 * Marks rows that start a new time group: each row is compared with the one before it using
	 * CommonUtil.compareDate, and when that returns false the row gets setTimeFiveMinute(true);
	 * the first row is never marked. tempTime ends up holding the last row's time (or the first
	 * row's for a one-row list).
	 */
	private List<ChatInfo> getDisposeList(List<ChatInfo> list) {
		String[] arrays = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				arrays[i] = list.get(i).getSend_time();
				tempTime = arrays[i];
				mDataArrays.add(list.get(i));
			}
			if (i > 0) {
				arrays[i] = list.get(i).getSend_time();
				if (i == (list.size() - 1)) {
					tempTime = arrays[i];
				}
				if (CommonUtil.compareDate(arrays[i], arrays[i - 1])) {
					mDataArrays.add(list.get(i));
				} else {
					list.get(i).setTimeFiveMinute(true);
					mDataArrays.add(list.get(i));
				}

			}
		}
		return mDataArrays;

	}

	/**
	 * Marks a single appended row the same way, comparing it with the last row in the list; an
	 * empty previous time falls back to tempTime, and a marked row becomes the new tempTime.
	 */
	private ChatInfo getDisposeInfo(ChatInfo minfo) {

		if (mDataArrays.size() > 0) {
			String lastTime = mDataArrays.get(mDataArrays.size() - 1)
					.getSend_time();
			String nextTime = minfo.getSend_time();

			if (TextUtils.isEmpty(lastTime)) {
				lastTime = tempTime;
			}

			if (!CommonUtil.compareDate(nextTime, lastTime)) {

				tempTime = minfo.getSend_time();
				minfo.setTimeFiveMinute(true);
			}
		}

		return minfo;
	}

	private boolean isShown(ChatInfo info) {
		for (ChatInfo shown : mDataArrays) {
			if (info.get_id().equals(shown.get_id())) {
				return true;
			}
		}
		return false;
	}

	private void releasePlayers() {
		for (MediaPlayer player : playMap.values()) {
			player.release();
		}
	}

	private void registContentObserver() {
		msgObserver = new MessageObserver(new Handler());
		// Observes the chat URI and its descendants; the handler was created on the main thread,
		// so onChange runs there and may touch the adapter.
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_CHAT_URI, true, msgObserver);
	}

	@Override
	public void onDestroy() {
		// Clears the open-chat marker, then updates the unread counts and read state for this
		// conversation before unregistering the observer.
		super.onDestroy();
		GlobalParams.currentChatId = -1;
		ChatDBModel.CheckCountsFromCursor(mContext, friendId, myId, 0);
		ChatDBModel.updateReadState(ChatMessageActivity.this, friendId,
				getUserInfo().getUserid(), 0);
		getContentResolver().unregisterContentObserver(msgObserver);
	}

	/**
	 * Appends newly stored messages from the friend to the open list.
	 */
	class MessageObserver extends ContentObserver {
		public MessageObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// Only the row returned by ChatDBModel.getChatInfo is looked at, and messages sent by
			// this user are skipped because the send paths already reload the list themselves.
			ChatInfo cInfo = ChatDBModel.getChatInfo(mContext, friendId, myId);
			if (cInfo != null && !TextUtils.isEmpty(cInfo.getMessage())) {
				int sendId = cInfo.getSender_id();
				if (sendId != myId && !isShown(cInfo)) {
					// ScrollState 1 means the list was at the bottom, so the view follows the new
					// message; otherwise the list grows without moving the user.
					if (ScrollState == 1) { // 列表在底部，自动滚到底部
						if (cInfo.getMessage_type() == 5)
							playMap.put(cInfo.get_id(), new MediaPlayer());

						mDataArrays.add(getDisposeInfo(cInfo));
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(mDataArrays.size());
					} else {
						if (cInfo.getMessage_type() == 5)
							playMap.put(cInfo.get_id(), new MediaPlayer());
						mDataArrays.add(getDisposeInfo(cInfo));
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// A null row or one with an empty message empties the visible list.
				mDataArrays.clear();
				mAdapter.notifyDataSetChanged();
			}

		}

	}

	public static final int PHOTORESOULT = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2022 from a child screen is passed up to this screen's caller and closes the chat; the
		// switch below still runs for the same result.
		if (resultCode == 2022) {
			setResult(2022);
			finish();
		}

		switch (requestCode) {
		case PHOTORESOULT:

			if (resultCode == RESULT_OK) {
				// The crop request asks for "return-data", so the cropped bitmap arrives in the
				// extras under "data" and is saved to storage before uploading.
				Bundle extras = data.getExtras();
				if (extras != null) {
					final Bitmap photo = extras.getParcelable("data");
					if (photo != null) {

						new AsyncTask<Void, Void, String>() {

							protected void onPostExecute(String result) {
								try {

									if (TextUtils.isEmpty(result)) {
										Toast.makeText(getApplicationContext(),
												R.string.netstart_none,
												Toast.LENGTH_SHORT).show();
									} else {
										String currentTime = CommonUtil
												.checkSendTime(result);
										if (TextUtils.isEmpty(currentTime)) {
											Toast.makeText(getApplicationContext(),
													R.string.getServerTime_fail,
													Toast.LENGTH_SHORT).show();
										} else {

											String path = PhotoUtils
													.savePhotoToSDCard(photo);
											upLoadImage(path);
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							};

							@Override
							protected String doInBackground(Void... params) {
								return getServerTime();
							}
						}.execute();

					}
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// The camera image is scaled with the screen width before anything else; nothing
				// is sent if the path was never set or scaling returned null.
				final Bitmap bitmap = PhotoUtils.CompressionPhoto(mScreenWidth,
						mCameraImagePath, 2);
				if (mCameraImagePath != null && bitmap != null) {
					new AsyncTask<Void, Void, String>() {

						protected void onPostExecute(String result) {
							try {
								if (TextUtils.isEmpty(result)) {
									Toast.makeText(getApplicationContext(),
											R.string.netstart_none,
											Toast.LENGTH_SHORT).show();
								} else {
									String currentTime = CommonUtil
											.checkSendTime(result);
									if (TextUtils.isEmpty(currentTime)) {
										Toast.makeText(getApplicationContext(),
												R.string.getServerTime_fail,
												Toast.LENGTH_SHORT).show();
									} else {
										String newPath = PhotoUtils
												.savePhotoToSDCard(bitmap);
										mCameraImagePath = newPath;
										upLoadImage(mCameraImagePath);
										// The path is cleared after the upload starts so a later
										// result cannot resend the same photo.
										mCameraImagePath = null;
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						};

						@Override
						protected String doInBackground(Void... params) {
							return getServerTime();
						}
					}.execute();
				}
			}
			break;
		case 5:

			// A cancelled pick ends the branch; a missing URI or missing storage returns without
			// reaching the default branch.
			if (data == null || resultCode != RESULT_OK)
				break;
			if (data.getData() == null)
				return;
			if (!FileUtils.isSdcardExist()) {
				showCustomToast("SD卡不可用,请检查");
				return;
			}

			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// The picked URI is resolved to a file path through the media store's DATA column,
			// then read into a bitmap and saved again before uploading.
			Cursor cursor = this.managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					String path = cursor.getString(column_index);
					final Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
					if (path != null) {

						new AsyncTask<Void, Void, String>() {

							protected void onPostExecute(String result) {
								try {

									if (TextUtils.isEmpty(result)) {
										Toast.makeText(getApplicationContext(),
												R.string.netstart_none,
												Toast.LENGTH_SHORT).show();
									} else {
										String currentTime = CommonUtil
												.checkSendTime(result);
										if (TextUtils.isEmpty(currentTime)) {
											Toast.makeText(getApplicationContext(),
													R.string.getServerTime_fail,
													Toast.LENGTH_SHORT).show();
										} else {

											String newPath = PhotoUtils
													.savePhotoToSDCard(bitmap);
											upLoadImage(newPath);

										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							};

							@Override
							protected String doInBackground(Void... params) {
								return getServerTime();
							}
						}.execute();

					} else {
						Toast.makeText(getApplicationContext(), "图片不正确", Toast.LENGTH_LONG)
								.show();
					}
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Posts the file as a multipart body with the file under "uploadImage" and its name under
	 * "picName"; request code 0 sends the reply to onGetData's default branch. A null path only
	 * shows an error message.
	 */
	private void upLoadImage(String imgUrl) {
		try {
			if (imgUrl == null) {
				Toast.makeText(this, "图片不正确", Toast.LENGTH_SHORT).show();
			} else {
				File file = new File(imgUrl);
				RequestParams params = new RequestParams();
				MultipartEntity mpEntity = new MultipartEntity();
				FileBody fBody = new FileBody(file);
				mpEntity.addPart("uploadImage", fBody);
				StringBody sBody = new StringBody(fBody.getFilename());
				mpEntity.addPart("picName", sBody);
				params.setBodyEntity(mpEntity);

				GetServiceTask<UpLoadImgInfo> getServiceTask = new GetServiceTask<UpLoadImgInfo>();
				getServiceTask.getServiceData4Post(params,
						"https://www.service.example/otos/oto/inter/getChatUploadPictures",
						this, true, UpLoadImgInfo.class, 0);

			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case 56:
			UpLoadImgInfo result56 = (UpLoadImgInfo) obj;
			// The upload reply carries the stored file's address; an empty value means the upload
			// failed and nothing is sent.
			final String imgUrl56 = result56.getUplodImage();

			if (TextUtils.isEmpty(imgUrl56)) {
				CommonUtil.showToast(this, "发送语音失败");
			} else {
				new AsyncTask<Void, Void, String>() {
					@Override
					protected void onPostExecute(String result) {

						try {
							if (TextUtils.isEmpty(result)) {
								Toast.makeText(getApplicationContext(),
										"网络超时,请重新发送……", Toast.LENGTH_SHORT).show();
							} else {
								// Here the raw server time string is used as the send time,
								// without checkSendTime; the voice address goes into the voice
								// field, the "duration-fileName" text into the message, and the
								// local path is passed along as well.
								Boolean sendData = HomeFragment.sendDataLocalVoice(
										packagChatInfo_havevoice(imgUrl56,
													voice_message, null,
													result, freindRemarkName, 5),
											0, friendName, "", headImg, sendpath);
								if (sendData) {
									refreshData();

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					};

					@Override
					protected String doInBackground(Void... params) {
						return getServerTime();
					}
				}.execute();
			}

			break;
		case ADDFRIEND:// 加好友后执行发送
			UserInviteFriendResponse result2 = (UserInviteFriendResponse) obj;
			System.out.println("result2-----:" + result2.toString());
			System.out.println("getcode-----:" + result2.getCode());
			int code = result2.getCode();
			// These four reply codes are treated as success, after which the chat counts as a
			// friendship and the text still in the box is sent as a normal message.
			if (code == 1 || code == 3 || code == 2 || code == 6) {
				isFriend = true;

				String messagen = mEditTextContent.getText().toString();
				if (TextUtils.isEmpty(messagen)) {
					Toast.makeText(ChatMessageActivity.this, "输入内容不能为空……",
							Toast.LENGTH_SHORT).show();
					return;
				}

				btn_send.setBackgroundDrawable(null);
				btn_send.setBackgroundResource(R.drawable.btn_chat_sendunable);
				btn_send.setEnabled(false);
				final String message = mEditTextContent.getText().toString();
				if (!TextUtils.isEmpty(message)) {
					new AsyncTask<Void, Void, String>() {

						protected void onPostExecute(String result) {
							try {
								btn_send.setEnabled(true);
								btn_send.setBackgroundDrawable(null);
								btn_send.setBackgroundResource(R.drawable.btn_chat_send);

								if (TextUtils.isEmpty(result)) {
									Toast.makeText(getApplicationContext(),
											R.string.netstart_none,
											Toast.LENGTH_SHORT).show();
									// On a failed time lookup this branch also clears the typed
									// text, unlike the other send paths.
									mEditTextContent.setText("");

								} else {
									String currentTime = CommonUtil
											.checkSendTime(result);
									if (TextUtils.isEmpty(currentTime)) {
										Toast.makeText(getApplicationContext(),
												R.string.getServerTime_fail,
												Toast.LENGTH_SHORT).show();
									} else {
										Boolean send = HomeFragment.sendData(
												packagChatInfo(message, "NULL",
														null, currentTime,
														freindRemarkName, 0), 0,
												friendName, "", headImg);

										if (send) {
											System.out.println("send manager--:"
													+ currentTime);
											// Unlike the other paths, the list is extended in
											// memory with a freshly packed copy instead of being
											// reloaded from the database.
											mDataArrays
													.add(getDisposeInfo(packagChatInfo(
															message, "NULL",
															null, currentTime,
															freindRemarkName,
															0)));
											mAdapter.notifyDataSetChanged();
											mListView
													.setSelection(mDataArrays
															.size());
											mEditTextContent.setText("");
										} else {
											Toast.makeText(getApplicationContext(),
													R.string.message_send_fail,
													Toast.LENGTH_SHORT).show();
										}
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						};

						@Override
						protected String doInBackground(Void... params) {
							return getServerTime();
						}
					}.execute();

				}

			} else {
				Toast.makeText(getApplicationContext(), result2.getErrorMsg(),
						Toast.LENGTH_LONG).show();
			}

			break;
		case BEAN:// 是否设置过支付密码
			String mresult = (String) obj;
			try {
				JSONObject job = new JSONObject(mresult);
				// A flag of -1 means no payment password is set yet, so that screen is opened
				// first (request code 1); any other value opens the red-packet screen.
				int re = job.getInt("flag");
				if (re == -1) {
					Intent intent = new Intent();
					intent.setClass(this, MyAccountSetPasswordActivity.class);
					startActivityForResult(intent, 1);
				} else {
					// 跳转到红包页面
					startActivity(RedPacketActivity.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			UpLoadImgInfo result3 = (UpLoadImgInfo) obj;
			final String imgUrl3 = result3.getUplodImage();
			if (TextUtils.isEmpty(imgUrl3)) {
				CommonUtil.showToast(this, "图片上传失败");
			} else {
				new AsyncTask<Void, Void, String>() {
					@Override
					protected void onPostExecute(String result) {
						try {
							if (TextUtils.isEmpty(result)) {
								Toast.makeText(getApplicationContext(),
										R.string.netstart_none,
										Toast.LENGTH_SHORT).show();
							} else {
								// A picture goes over the network with message type 1 and "[图片]"
								// as its text when sending is allowed; when blocked it is only
								// stored locally with a refusal notice.
								if (isSendMsg) {
									Boolean send = HomeFragment.sendData(
											packagChatInfo("[图片]", imgUrl3, null,
													result, freindRemarkName, 1),
											0, friendName, "", headImg);

									if (send) {
										mEditTextContent.setText("");
										ll_menu.setVisibility(View.GONE);
										refreshData();
									}

								} else {
									CommonUtil.showToast(
											ChatMessageActivity.this,
											"图片已发出,但被对方拒收了。");
									ChatInfo ch = packagChatInfoToBlack(
											"[图片]", imgUrl3, null, result,
											freindRemarkName, 1);
									ChatDBModel.insertChatInfoToDb(
											ChatMessageActivity.this, ch,
											friendName, headImg, 0);
									refreshData();
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					};

					@Override
					protected String doInBackground(Void... params) {
						return getServerTime();
					}
				}.execute();

			}
			break;
		}

	}

	/**
	 * Opens the system crop screen for a square 320 by 320 result returned as data; its answer is
	 * handled under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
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

	/**
	 * Builds an outgoing message from this user to the friend; the sender name and head image come
	 * from the stored user info, and the voice field is the literal "NULL".
	 */
	private ChatInfo packagChatInfo(String msg, String imgUrl, byte[] imgBytes,
			String currentTime, String freindRemarkName, int message_type) {
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info("NULL");

		mChatInfo.setReceive_id(friendId);
		mChatInfo.setReceive_type(0); // 消息接受者类型
		mChatInfo.setSend_type(0); // 消息发送者类型
		mChatInfo.setSender_id(myId);
		mChatInfo.setSender_type(0); // 同send_type

		mChatInfo.setSend_time(currentTime);
		mChatInfo.setRemarkname(freindRemarkName);
		mChatInfo
				.setSender_name(SharePreferencesUtils.getUserInfo(
						getApplicationContext()).getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(
				getApplicationContext()).getHeadimage());
		mChatInfo.setMessage_type(message_type); // 消息类型
		mChatInfo.setVoice("NULL");

		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}

		return mChatInfo;
	}

	/**
	 * Same as packagChatInfo, but the image field is empty and the voice field carries the
	 * uploaded voice address.
	 */
	private ChatInfo packagChatInfo_havevoice(String voiceUrl, String msg,
			byte[] imgBytes, String currentTime, String freindRemarkName,
			int message_type) {
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage("");
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info("NULL");

		mChatInfo.setReceive_id(friendId);
		mChatInfo.setReceive_type(0); // 消息接受者类型
		mChatInfo.setSend_type(0); // 消息发送者类型
		mChatInfo.setSender_id(myId);
		mChatInfo.setSender_type(0); // 同send_type

		mChatInfo.setSend_time(currentTime);
		mChatInfo.setRemarkname(freindRemarkName);
		mChatInfo
				.setSender_name(SharePreferencesUtils.getUserInfo(
						getApplicationContext()).getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(
				getApplicationContext()).getHeadimage());
		mChatInfo.setMessage_type(message_type); // 消息类型
		mChatInfo.setVoice(voiceUrl);

		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}

		return mChatInfo;
	}

	/**
	 * Same as packagChatInfo except that the voice field is set to "10000"; used for messages kept
	 * only locally because the friend has blocked this user.
	 */
	private ChatInfo packagChatInfoToBlack(String msg, String imgUrl,
			byte[] imgBytes, String currentTime, String freindRemarkName,
			int message_type) {
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info("NULL");

		mChatInfo.setReceive_id(friendId);
		mChatInfo.setReceive_type(0); // 消息接受者类型
		mChatInfo.setSend_type(0); // 消息发送者类型
		mChatInfo.setSender_id(myId);
		mChatInfo.setSender_type(0); // 同send_type

		mChatInfo.setSend_time(currentTime);
		mChatInfo.setRemarkname(freindRemarkName);
		mChatInfo
				.setSender_name(SharePreferencesUtils.getUserInfo(
						getApplicationContext()).getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(
				getApplicationContext()).getHeadimage());
		mChatInfo.setMessage_type(message_type); // 消息类型
		mChatInfo.setVoice("10000");

		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}

		return mChatInfo;
	}

	/**
	 * -1 before the first scroll callback, 0 at the top, 1 at the bottom, 2 in between; the top
	 * case wins when the whole list fits on screen.
	 */
	private int ScrollState = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		switch (view.getId()) {
		case R.id.listview:
			if (firstVisibleItem == 0) {
				ScrollState = 0;
			} else if (visibleItemCount + firstVisibleItem == totalItemCount) {
				ScrollState = 1;
			} else {
				ScrollState = 2;
			}
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case 1:
			PopupWindow popWindow = mAdapter.getPopWindow();
			if (popWindow != null) {
				popWindow.dismiss();
			}
			break;
		case 2:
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
	 * 重载数据（滚动到底部）
	 */
	public void refreshData() {
		List<ChatInfo> list = ChatDBModel.getChatInfoList(this, friendId, myId);
		mDataArrays.clear();
		mDataArrays = getDisposeList(list);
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
		mListView.setSelection(mDataArrays.size());

	}

	/**
	 * 重载数据（不滚动）
	 */
	public void refreshData2() {
		List<ChatInfo> list = ChatDBModel.getChatInfoList(this, friendId, myId);
		mDataArrays.clear();
		mDataArrays = getDisposeList(list);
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

	/**
	 * 服务器时间
	 * 
	 * @return
	 */
	private String getServerTime() {
		String mresult = null;
		Future<String> future = MyApplication.getExecuteService().submit(
				new Callable<String>() {
					@Override
					public String call() {
						String content = null;
						try {
							MessageTimeProcess dbtime = ChatDBModel
									.queryServerTimeContent(
											ChatProvider.getDB(), 1);
							long currentTimeMillis;
							// With a stored server time, the current server time is the stored
							// value plus the local time elapsed since it was saved; for example
							// servertime 1,000,000, local start 500,000 and now 600,000 give
							// 1,100,000.
							if (dbtime != null) {
								Long servertime = dbtime.getServertime();
								Long local_begin_time = dbtime
										.getLocal_begin_time();
								currentTimeMillis = System.currentTimeMillis();
								long resultTime = currentTimeMillis
										- local_begin_time;
								// No time elapsed or a local clock that went backwards makes the
								// estimate unusable, so the server is asked directly and its
								// "serverDate" field used.
								if (resultTime <= 0) {
									List<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
									content = AddHttpUtils
											.postByHttpClient(
													ChatMessageActivity.this,
													"https://www.service.example/otos/chat/accessServerTime",
													alist);
									JSONObject job = new JSONObject(content);
									// A missing "serverDate" gives an empty string, which the
									// callers treat the same as a failed request.
									content = job.optString("serverDate", "");

								} else {
									long lastTime = resultTime + servertime;
									content = mformat.format(new Date(lastTime));
									System.out.println("cecece--:" + content);
								}

							} else {
								System.out
										.println("nulllnulllnulllnulllnulllnulllnulll");
								List<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
								content = AddHttpUtils.postByHttpClient(
										ChatMessageActivity.this,
										"https://www.service.example/otos/chat/accessServerTime",
										alist);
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
			// A timed-out future is left running; only this wait is abandoned and null is
			// returned.
			mresult = future.get(5, TimeUnit.SECONDS); // 设置5s超时
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return mresult;
	}

	/**
	 * 点击back键，保存草稿并退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dispatchKeyEvent;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBack();
			dispatchKeyEvent = true;
		} else {
			dispatchKeyEvent = super.onKeyDown(keyCode, event);
		}
		return dispatchKeyEvent;
	}

	/*** 退出 **/
	private void exitBack() {
		CommonUtil.hiddenKeyBoard(this);
		String msg = mEditTextContent.getText().toString().trim();
		boolean haveDataInChatInfo = ChatDBModel.isHaveDataInChatInfo(
				ChatProvider.getDB(), friendId, myId);

		if (!TextUtils.isEmpty(msg)) {
			if (haveDataInChatInfo) {
				ChatDBModel.updateDraftContent(ChatProvider.getDB(), friendId,
						myId, 0, msg);
			} else {
				ContentValues values = new ContentValues();
				values.put("message", "");
				values.put("friend_id", String.valueOf(friendId));
				values.put("my_id", String.valueOf(myId));
				// The placeholder row carries receive_type "1000", unlike real messages which use
				// 0.
				values.put("receive_type", "1000");
				values.put("relname", friendName);
				values.put("head_img", headImg);
				ChatProvider.getDB().insert("CHAT_INFO", null, values);

				ContentValues values2 = new ContentValues();
				values2.put("message", "");
				values2.put("friend_id", String.valueOf(friendId));
				values2.put("my_id", String.valueOf(myId));
				values2.put("relname", friendName);
				values2.put("head_img", headImg);
				ChatProvider.getDB().insert("CHAT_LIST_INFO", null, values2);
				ChatDBModel.updateDraftContent(ChatProvider.getDB(), friendId,
						myId, 0, msg);
			}
		} else {
			if (haveDataInChatInfo) {
				ChatDBModel.clearDraft(ChatProvider.getDB(), friendId, myId, 0);
			}

			// With no draft, the friend's entry is deleted when no real messages exist, so an
			// opened but unused chat leaves nothing behind.
			boolean exist = ChatDBModel.isExistDataInChatInfo(this, friendId,
					myId);
			if (!exist) {
				ChatDBModel.deleteFriendInfoFromDb(this, friendId, myId);
			}
		}
		finish();
	}

	boolean isSendVoice = false;
	private long startVoiceT, endVoiceT;

	/**
	 * Uploads the clip named from startVoiceT and myId with request code 56; used when the
	 * countdown ends the recording.
	 */
	private void sendVoice() {
		String ssss = String.valueOf(startVoiceT) + String.valueOf(myId)
				+ ".amr";
		File filesend = new File(dirVoice, ssss);
		sendpath = filesend.getAbsolutePath();
		File file = new File(sendpath);
		RequestParams params = new RequestParams();
		MultipartEntity mpEntity = new MultipartEntity();
		FileBody fBody = new FileBody(file);
		mpEntity.addPart("uploadImage", fBody);
		params.setBodyEntity(mpEntity);
		GetServiceTask<UpLoadImgInfo> ugetServiceTask = new GetServiceTask<UpLoadImgInfo>();
		ugetServiceTask.getServiceData4Post(params,
				"https://www.service.example/otos/oto/inter/getChatUploadPictures",
				ChatMessageActivity.this, false, UpLoadImgInfo.class, 56);
	}

	/**
	 * 红包方法
	 */
	public void toRedPacket() {
		// 判断是否设置 过支付密码
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		entity.setUserType(1);
		String desContent = DESPackageEntity(entity);
		// 是否设置过虚拟账户密码接口
		String url = "https://www.service.example/otos/virtual/queryvirtualAccountValidation";
		RequestParams params = GetEncryptServiceTask
				.packageParams(desContent);
		new GetEncryptServiceTask().getEncryptServiceData(
				params, url, this, true, BEAN, this);
	}

	/**
	 * Grid adapter for one page of ten large emoji starting at position1 in the large-emoji
	 * tables.
	 */
	public class MyAdapter extends BaseAdapter {
		int position1;

		public MyAdapter(int position) {
			this.position1 = position;
		}

		public int getCount() {
			// Fixed at ten cells: nine emoji plus the delete cell.
			return 10;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = null;
			TextView tv = null;
			// 第10个为删除按钮
			if (position == 9) {
				convertView = View.inflate(ChatMessageActivity.this,
						R.layout.o2o_singleexpression1_delete, null);
				convertView.findViewById(R.id.image).setBackgroundResource(
						R.drawable.delete);
			} else {
				convertView = View.inflate(ChatMessageActivity.this,
						R.layout.o2o_singleexpression_bigexpression, null);
				iv = (ImageView) convertView.findViewById(R.id.image);
				tv = (TextView) convertView.findViewById(R.id.imageName); // 加图片的文字

				// The first and last characters of the name are dropped for the caption; the full
				// name is what gets inserted into the text.
				iv.setBackgroundResource(expressionImgsFromQieXi[position1
						 + position]);
				tv.setText(expressionImgNamesFromQieXi[position1 + position]
						.substring(1, expressionImgNamesFromQieXi[position1
								+ position].length() - 1));

				tv.setText(expressionImgNamesFromQieXi[position1 + position]
						.substring(1, expressionImgNamesFromQieXi[position1
								+ position].length() - 1));
			}
			return convertView;
		}
	}

	/**
	 * Keyed by message row id; rebuilt by initData and both refresh methods and shared with the
	 * adapter.
	 */
	HashMap<Integer, MediaPlayer> playMap = new HashMap<Integer, MediaPlayer>();
	HashMap<Integer, AnimationDrawable> animationMap = new HashMap<Integer, AnimationDrawable>();

	@ViewInject(R.id.tv_voice_daojishi)
	private TextView tv_voice_daojishi;

	/** 录音 */
	private SoundMeter mSensor;
	/** 录音文件存放目录 */
	File dirVoice;
	String voice_message;
	private Handler voiceHandler = new Handler();
	private Handler voiceTimeOutHandler = new Handler();
	/**
	 * Set when the countdown has already finished the recording, so the following finger release
	 * skips its own stop and send.
	 */
	private boolean isTimeOutVoice = false;
	int timeOutCount = 0;
	/**
	 * Ticks once a second from the start of a recording; from tick 50 it shows the seconds left
	 * (MAX_TIME minus ticks, so 10 at tick 50) and at tick 60 stops and sends or discards the clip
	 * itself.
	 */
	private Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			timeOutCount++;

			if (timeOutCount >= 50) {
				int num = MAX_TIME - timeOutCount;
				tv_voice_daojishi.setVisibility(View.VISIBLE);
				tv_voice_daojishi.setText(String.valueOf(num));
				if (num == 0) {
					stop();
					long endVoiceTaa = System.currentTimeMillis();
					double time;
					time = (endVoiceTaa - startVoiceT) / 1000.0;

					int round = (int) FormatMathUtil.round(time, 0);
					// The label is capped at 60 seconds even if the timer ran a little late.
					if (round > 60) {
						round = 60;
					}
					System.out.println("roundaa--:" + String.valueOf(round));
					voice_message = String.valueOf(round) + "-"
							+ String.valueOf(startVoiceT)
							+ String.valueOf(myId) + ".amr";
					bt_voice.setBackgroundResource(R.drawable.press_say);
					rl_half_touming.setVisibility(View.GONE);
					linear_voice.setVisibility(View.GONE);

					// The send decision uses isSendVoice as last set by a slide during the
					// recording.
					if (isSendVoice) {
						sendVoice();
						tv_voice_daojishi.setVisibility(View.GONE);
						timeOutCount = 0;
					} else {
						timeOutCount = 0;
						tv_voice_daojishi.setVisibility(View.GONE);
						String newdown = String.valueOf(startVoiceT)
								+ String.valueOf(myId) + ".amr";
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
			voiceTimeOutHandler.postDelayed(timeoutRunnable, 1000);
		}
	};
	/**
	 * Read from the "songhaoli" intent extra in initData; when true the input bar and friend-info
	 * icon are hidden.
	 */
	boolean songhaoli = false;

}
