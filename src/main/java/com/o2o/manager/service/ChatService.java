/*
 * Keeps a long-lived TCP connection to the chat server, sends frames over it and turns incoming
 * frames into database rows and local broadcasts. onCreate starts a heartbeat HandlerThread and an
 * InitSocketThread. initSocket opens the socket, starts a LoginThread that sends the login frame
 * and then reads frames in a loop, and schedules heartBeatRunnable. Every frame is a header from
 * FormatTransfer.toHH followed by the body bytes. If a heartbeat cannot be written, the login
 * thread and socket are released and initSocket runs again on a new thread, so a lost or
 * never-opened connection is retried every HEART_BEAT_RATE.
 */
package com.o2o.manager.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.SearchGroupInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.iremark.bean.QueryRemarkNameBean;
import com.o2o.manager.receiver.MessageBackReciver;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.FormatTransfer;
import com.o2o.manager.utils.JavaInteractiveC;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatService extends Service {

	public static final String HOST = "chat.example";
	public static final int PORT = 20000;

	private static final String TAG = "BackService";

	/**
	 * Weak reference to the current socket, replaced on every successful connect; both send
	 * methods treat a null reference or a cleared referent as not connected.
	 */
	private WeakReference<Socket> mSocket;
	/**
	 * Runs heartBeatRunnable; it must be started in onCreate before mHandler is built from its
	 * looper.
	 */
	private final HandlerThread mHeartBeatThread = new HandlerThread("heartbeat");
	private Handler mHandler;
	/**
	 * 8000 ms: the delay before the first heartbeat after a connect attempt and between later
	 * heartbeats, and so also the reconnect retry interval.
	 */
	private static final long HEART_BEAT_RATE = 8 * 1000;
	/**
	 * Reader of the current connection; heartBeatRunnable releases it before reconnecting so its
	 * loop stops.
	 */
	private LoginThread mLoginThread;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Registered in onCreate for the same local action that startSendBroadCast sends, so it
	 * receives every message notification from this service.
	 */
	private final MessageBackReciver mMessageBackReciver = new MessageBackReciver();

	@Override
	public IBinder onBind(Intent arg0) {
		return iChatService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// HandlerThread.getLooper returns null for a thread that has not started, so the thread
		// starts before the Handler is made; mHandler must exist before InitSocketThread runs
		// because initSocket posts to it.
		mHeartBeatThread.start();
		mHandler = new Handler(mHeartBeatThread.getLooper());
		new InitSocketThread().start();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mMessageBackReciver, new IntentFilter("com.o2o.manager_ACTION"));
	};

	/**
	 * Writes a header from FormatTransfer.toHH(4), then the user id as a 4-byte big-endian int
	 * from DataOutputStream.writeInt, so the header value matches the body size. Returns false
	 * without writing when there is no socket, it is closed or its output is shut down, and also
	 * when a write throws IOException; heartBeatRunnable reconnects on false. Synchronized with
	 * sendMsgContent so one frame's header and body are not interleaved with another frame.
	 */
	public synchronized boolean sendMsgXinTiao() {
		boolean sent = false;
		if (null != mSocket && mSocket.get() != null) {
			Socket soc = mSocket.get();
			try {
				if (!soc.isClosed() && !soc.isOutputShutdown()) {

					System.out.println("-----------------faxintiao");
					OutputStream os = soc.getOutputStream();
					byte[] header = FormatTransfer.toHH(4);
					ByteArrayOutputStream boutput = new ByteArrayOutputStream();
					DataOutputStream doutput = new DataOutputStream(boutput);
					doutput.writeInt(SharePreferencesUtils
							.getUserInfo(getApplicationContext()).getUserid());
					byte[] userBytes = boutput.toByteArray();
					doutput.close();
					boutput.close();
					os.write(header);
					os.flush();

					os.write(userBytes);
					os.flush();
					sent = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sent;
	}

	// Sends a heartbeat; on failure drops the connection and reconnects
	private Runnable heartBeatRunnable = new Runnable() {

		@Override
		public void run() {
			// Any exception counts as a failed send, not only the IOException caught inside
			// sendMsgXinTiao.
			boolean isSuccess = false;
			try {
				isSuccess = sendMsgXinTiao();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!isSuccess) {
				// Removes any pending copy so the new connection's initSocket schedules the only
				// one; the old reader and socket are closed first so the old LoginThread loop
				// ends.
				mHandler.removeCallbacks(heartBeatRunnable);
				if (mLoginThread != null) {
					mLoginThread.release();
				}
				releaseLastSocket(mSocket);
				new InitSocketThread().start();
				return;
			}
			// Success reschedules itself, giving one heartbeat every 8000 ms on the heartbeat
			// thread.
			mHandler.postDelayed(this, HEART_BEAT_RATE);
		}
	};

	/**
	 * Header from FormatTransfer.toHH of the value JavaInteractiveC.javaStringtoInt returns for
	 * the message, then the message bytes in the platform default charset. Same preconditions and
	 * false results as sendMsgXinTiao, but a false result here does not trigger a reconnect.
	 */
	public synchronized boolean sendMsgContent(String message) {
		boolean sent = false;
		if (null != mSocket && mSocket.get() != null) {
			Socket soc = mSocket.get();
			try {
				if (!soc.isClosed() && !soc.isOutputShutdown()) {
					OutputStream os = soc.getOutputStream();
					JavaInteractiveC javaInteractiveC = new JavaInteractiveC();
					int realLength = javaInteractiveC
							.javaStringtoInt(message);
					byte[] header = FormatTransfer.toHH(realLength);
					os.write(header);
					os.flush();
					os.write(message.getBytes());
					os.flush();
					sent = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sent;
	}

	/**
	 * Returned by onBind; binder threads can call sendMessage while the heartbeat thread writes,
	 * and the synchronized send methods keep each frame whole.
	 */
	private IChatService.Stub iChatService = new IChatService.Stub() {

		@Override
		public boolean sendMessage(String message) throws RemoteException {
			return sendMsgContent(message);
		}
	};

	/**
	 * Builds the login frame body: ChatInfo JSON with the stored user id and real name as sender,
	 * receive id 0, receive type -1 and the literal text "NULL" in the image, message, product and
	 * voice fields. LoginThread sends it as the first frame of each connection.
	 */
	private String Login() {

		ChatInfo uInfo = new ChatInfo();
		uInfo.setReceive_id(0);
		uInfo.setReceive_type(-1);
		uInfo.setSend_type(0);
		uInfo.setSender_id(SharePreferencesUtils
				.getUserInfo(getApplicationContext()).getUserid());
		uInfo.setSender_type(0);
		uInfo.setMessage_type(0);
		uInfo.setImage("NULL");
		uInfo.setMessage("NULL");
		uInfo.setProduct_info("NULL");
		uInfo.setSend_time(CommonUtil.getCurTime());
		uInfo.setVoice("NULL");
		uInfo.setSender_name(SharePreferencesUtils.getUserInfo(
				getApplicationContext()).getRelname());
		uInfo.setSender_headimage("manager login head");
		Gson gson = new Gson();
		String json = gson.toJson(uInfo);
		return json;
	}

	/**
	 * Connects off the calling thread, since the Socket constructor blocks until the connection is
	 * made or fails.
	 */
	class InitSocketThread extends Thread {
		@Override
		public void run() {
			super.run();
			initSocket();
		}
	}

	/**
	 * On success the new socket replaces mSocket, a new LoginThread starts and the first heartbeat
	 * is scheduled. On failure mSocket keeps its previous value but a heartbeat is still
	 * scheduled: after 8000 ms sendMsgXinTiao returns false for the null or closed socket and
	 * heartBeatRunnable starts another attempt, so connects are retried until one succeeds.
	 */
	private void initSocket() {

		try {
			// 创建Socket
			Socket so = new Socket(HOST, PORT);
			mSocket = new WeakReference<Socket>(so);
			// 创建对象
			mLoginThread = new LoginThread(so);
			mLoginThread.start();
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);// 开始跑
																		// 心跳
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
		}
	}

	class LoginThread extends Thread {
		/**
		 * Weak like mSocket; the local variable in run keeps the socket reachable while the loop
		 * runs.
		 */
		private WeakReference<Socket> mWeakSocket;
		/**
		 * Cleared by release so the read loop stops at its next check.
		 */
		private boolean isStart = true;

		public LoginThread(Socket socket) {
			mWeakSocket = new WeakReference<Socket>(socket);
		}

		/**
		 * Closing the socket also makes a read blocked in run throw, so the loop sees the closed
		 * socket and exits.
		 */
		public void release() {
			isStart = false;
			releaseLastSocket(mWeakSocket);
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			super.run();

			Socket socket = mWeakSocket.get();
			// The socket may already have been collected; the thread then ends without logging in.
			if (socket == null) {
				return;
			}

			OutputStream os;

			try {
				os = socket.getOutputStream();

				// The login frame is written first; incoming frames are read only after it.
				String content = Login();
				JavaInteractiveC javaInteractiveC = new JavaInteractiveC();
				int realLength = javaInteractiveC.javaStringtoInt(content);
				byte[] header = FormatTransfer.toHH(realLength);
				os.write(header);
				os.flush();
				os.write(content.getBytes());
				os.flush();

				// Each pass reads one frame: a 4-byte big-endian length, then that many bytes of
				// ChatInfo JSON.
				while (!socket.isClosed() && !socket.isInputShutdown()
						&& isStart) {
					try {
						// 读取数据
						byte[] getBytes = new byte[4];
						// read may return fewer than 4 bytes, and readFully fills the rest. A
						// return of 0 or -1 skips straight to the 1500 ms pause, and the loop
						// tries again while the socket stays open.
						int len = socket.getInputStream().read(getBytes);

						if (len > 0) {
							if (len < getBytes.length) {
								new DataInputStream(socket.getInputStream()).readFully(getBytes, len, getBytes.length - len);
							}
							// Example: header bytes 00 00 01 02 give pLen 258, so the next 258
							// bytes are read as the body.
							int pLen = bytesToInt(getBytes);
							sleep(500);
							byte[] alarm = new byte[pLen];
							new DataInputStream(socket.getInputStream()).readFully(alarm);
							// Decoded with the platform default charset.
							String message = new String(alarm);
							if (!TextUtils.isEmpty(message)) {
								Gson gson = new Gson();
								ChatInfo mChatInfo = gson.fromJson(message,
										ChatInfo.class);
								if (null != mChatInfo) {
									try {
										Intent intent = new Intent();
										// Sent as a normal broadcast, not through
										// mLocalBroadcastManager, for every parsed message before
										// it is stored.
										intent.setAction("refresh_tab_chat_tab");
										sendBroadcast(intent);
										
										// Receive type 1 takes the group path in setHttpRequest2;
										// any other type is handled as a private message below.
										if (mChatInfo.getReceive_type() == 1) {
											setHttpRequest2(mChatInfo,
													mChatInfo.getSender_name(),
													mChatInfo
															.getSender_headimage());
										} else {
											// A remark name found in the local database is used at
											// once; otherwise the else branch asks the server and
											// continues in the monitor callback.
											String freindRemarkName = ChatDBModel
													.queryChatInfoRemarkName(
															ChatService.this,
															mChatInfo.getSender_id(),
															mChatInfo.getReceive_id());
											if (!TextUtils
													.isEmpty(freindRemarkName)) {
												mChatInfo
														.setRemarkname(freindRemarkName);
												int mtype = mChatInfo
														.getMessage_type();
												// Type 5 messages carry a voice file named by the
												// second piece of the message split on "-", e.g.
												// "a-b.amr" gives "b.amr". A message with no "-"
												// throws here, and the catch below leaves it
												// unstored.
												if (mtype == 5) {
													String mmm = mChatInfo
															.getMessage();
													String filename = mmm
															.split("-")[1];
													File dirVoice = new File(
															Environment
																	.getExternalStorageDirectory(),
															"/llbtvoice/");
													if (!dirVoice.exists()) {
														dirVoice.mkdirs();
													}
													final File filesend = new File(
															dirVoice, filename);
													// A name that resolves outside the voice directory
													// is only logged; the message is not stored.
													if (!isInsideDir(dirVoice, filesend)) {
														Log.e(TAG, "invalid voice file name: " + filename);
													} else if (filesend.exists()) {
														mChatInfo.setVoice(filesend
																.getAbsolutePath());
														insertToDbFormInfo(
																mChatInfo,
																mChatInfo
																		.getSender_name(),
																"",
																mChatInfo
																		.getSender_headimage());
													} else {
														// Downloads from the server path in getVoice to the
														// local file; the message is stored only in
														// onSuccess, so a failed download stores nothing.
														HttpUtils utils = new HttpUtils();
														mHandle = utils
																.download(
																		"https://api.example/otos/"
																				+ mChatInfo
																						.getVoice(),
																		filesend.getAbsolutePath(),
																		new RequestCallBack<File>() {

																			@Override
																			public void onSuccess(
																					ResponseInfo<File> responseInfo) {
																				mChatInfo.setVoice(filesend
																						.getAbsolutePath());
																				insertToDbFormInfo(
																						mChatInfo,
																						mChatInfo
																								.getSender_name(),
																						"",
																						mChatInfo
																								.getSender_headimage());
																			}

																			@Override
																			public void onFailure(
																					HttpException error,
																					String msg) {

																			}

																			@Override
																			public void onLoading(
																					long total,
																					long current,
																					boolean isUploading) {
																			}

																			@Override
																			public void onStart() {
																				super.onStart();
																			}

																			@Override
																			public void onCancelled() {
																				super.onCancelled();
																			}
																		});
													}
												} else {
													insertToDbFormInfo(
															mChatInfo,
															mChatInfo
																	.getSender_name(),
															"",
															mChatInfo
																	.getSender_headimage());
												}

											} else {
												// These callbacks run after the loop has moved on,
												// so they work on the mChatInfo captured for this
												// frame.
												ServiceLocater
														.getService(
																IRemarkService.class)
														.queryRemarkName(
																mChatInfo
																		.getReceive_id(),
																mChatInfo
																		.getSender_id(),
																"https://api.example/otos/chat/queryFriendlyQuserMark",
																GlobalParams.MAIN,
																new CMProgressMonitor(
																		GlobalParams.MAIN,
																		false) {
																	@Override
																	protected void handleDone(
																			Object returnVal) {
																		// A null result leaves the remark name unset, and
																		// insertToDbFormInfo then shows the sender name
																		// instead.
																		QueryRemarkNameBean result = (QueryRemarkNameBean) returnVal;
																		if (result != null) {
																			mChatInfo
																					.setRemarkname(result
																							.getRemarkName());
																		}
																		// Same voice handling as the branch with a local
																		// remark name.
																		if (mChatInfo
																				.getMessage_type() == 5) {
																			String filename = mChatInfo
																					.getMessage()
																					.split("-")[1];
																			File dirVoice = new File(
																					Environment
																							.getExternalStorageDirectory(),
																					"/llbtvoice/");
																			if (!dirVoice
																					.exists()) {
																				dirVoice
																						.mkdirs();
																			}
																			System.out
																					.println("filessfasf--:"
																							+ filename);
																			final File filesend = new File(
																					dirVoice,
																					filename);
																			if (!isInsideDir(dirVoice, filesend)) {
																				Log.e(TAG, "invalid voice file name: " + filename);
																			} else if (filesend
																					.exists()) {
																				mChatInfo
																						.setVoice(filesend
																								.getAbsolutePath());
																				insertToDbFormInfo(
																						mChatInfo,
																						mChatInfo
																								.getSender_name(),
																						"",
																						mChatInfo
																								.getSender_headimage());
																			} else {
																				String voicece = "https://api.example/otos/"
																						+ mChatInfo
																								.getVoice();
																				Log.e("voicece",
																						voicece);
																				HttpUtils utils = new HttpUtils();
																				mHandle = utils
																						.download(
																								"https://api.example/otos/"
																										+ mChatInfo
																												.getVoice(),
																								filesend.getAbsolutePath(),
																								new RequestCallBack<File>() {

																									@Override
																									public void onSuccess(
																											ResponseInfo<File> responseInfo) {
																										mChatInfo
																												.setVoice(filesend
																														.getAbsolutePath());
																										Log.e("filename",
																												filesend.getAbsolutePath());
																										System.out
																												.println("345345345345");
																										insertToDbFormInfo(
																												mChatInfo,
																												mChatInfo
																														.getSender_name(),
																												"",
																												mChatInfo
																														.getSender_headimage());
																									}

																									@Override
																									public void onFailure(
																											HttpException error,
																											String msg) {
																										System.out
																												.println("service onFailure");
																									}

																									@Override
																									public void onLoading(
																											long total,
																											long current,
																											boolean isUploading) {
																										System.out
																												.println("service onLoading");
																									}

																									@Override
																									public void onStart() {
																										System.out
																												.println("service onStart");
																										super.onStart();
																									}

																									@Override
																									public void onCancelled() {
																										System.out
																												.println("service onStopped");
																										super.onCancelled();
																									}
																								});

																			}
																		} else {
																			insertToDbFormInfo(
																					mChatInfo,
																					mChatInfo
																							.getSender_name(),
																					"",
																					mChatInfo
																							.getSender_headimage());
																		}

																	}

																	@Override
																	protected void handleFailed(
																			Throwable cause) {
																		cause.printStackTrace();
																		// When the lookup fails the message is still stored
																		// and announced, without a remark name.
																		insertToDbFormInfo(
																				mChatInfo,
																				mChatInfo
																						.getSender_name(),
																				"",
																				mChatInfo
																						.getSender_headimage());
																	}
																});
											}

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						// With the 500 ms pause before each body, at most one frame is read every
						// 2000 ms even when data is waiting.
						sleep(1500);
					} catch (Exception e) {
						// Exceptions in a pass, including the one a closed socket gives a blocked
						// read, are printed and the loop condition is checked again.
						e.printStackTrace();
					}
				}
			} catch (IOException e2) {
				// An IOException before the loop, such as while writing the login frame, ends the
				// thread without reading.
				e2.printStackTrace();
			}
		}
	}

	/**
	 * A null reference, a cleared referent or an already closed socket is ignored. Shared by
	 * LoginThread.release, heartBeatRunnable and onDestroy.
	 */
	private void releaseLastSocket(WeakReference<Socket> mSocket) {
		if (null != mSocket) {
			try {
				Socket sk = mSocket.get();
				if (sk != null && !sk.isClosed()) {
					sk.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." parts such as "../x" are resolved first; the separator
	 * appended to the base stops a sibling such as llbtvoice2 from matching llbtvoice. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * b[0] is the most significant byte: {0, 0, 1, 2} gives 1 << 8 | 2 = 258. Needs at least 4
	 * bytes.
	 */
	public static int bytesToInt(byte[] b) {
		return (b[3] & 0xff) | (b[2] & 0xff) << 8 | (b[1] & 0xff) << 16
				| (b[0] & 0xff) << 24;
	}

	@Override
	public void onDestroy() {
		// Drops any pending heartbeat and stops its looper so no reconnect starts during shutdown;
		// closing the socket then ends the LoginThread loop.
		mHandler.removeCallbacks(heartBeatRunnable);
		mHeartBeatThread.quit();
		releaseLastSocket(mSocket);
		mLocalBroadcastManager.unregisterReceiver(mMessageBackReciver);
		super.onDestroy();

	}

	static {
		// Loaded once when the class is initialized, before any instance exists.
		System.loadLibrary("getjavalength");
	}

	/**
	 * Handle of the latest voice download; each new download replaces it.
	 */
	private HttpHandler<File> mHandle;

	/**
	 * Group path: posts the receive id as groupidOName to the group query endpoint, fills
	 * mChatInfo from the reply, stores it with insertChatGroupManagerInfoToDb and sends a local
	 * broadcast with type 1. relName and headImg are copied into mChatInfo on both success and
	 * failure.
	 */
	protected void setHttpRequest2(final ChatInfo mChatInfo,
			final String relName, final String headImg) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bankId", "01");
		params.addQueryStringParameter("groupidOName", mChatInfo.getReceive_id()
				+ "");
		HttpUtils http = new HttpUtils();
		// 5000 ms timeout, with cached responses kept for 1000 ms.
		http.configTimeout(5000);
		http.configCurrentHttpCacheExpiry(1000);
		http.send(HttpRequest.HttpMethod.POST, "https://api.example/otos/oto/inter/serchQueryGroup", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a failed request the message is still stored and broadcast, with the
						// fixed default group label as group name.
						mChatInfo.setHeadImg(headImg);
						mChatInfo.setRelName(relName);
						ChatDBModel.insertChatGroupManagerInfoToDb(
								ChatService.this, mChatInfo, 1);
						startSendBroadCast(mChatInfo, relName, "群聊", headImg, 1,
								mChatInfo.getMessage_type(), mChatInfo.getSend_type());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Drops the first and last character of the reply, e.g. "[{...}]" becomes
						// "{...}", which is then parsed as one JSON object.
						String abc = result.substring(1, result.length() - 1);
						final Gson gson = new Gson();

						// An empty object text stores and broadcasts nothing.
						if (!TextUtils.isEmpty(abc)) {
							// groupUserHeadList is copied into a string list and stored as a JSON
							// array string; if the key is missing or an item is not a string, the
							// group heads stay unset and processing continues.
							try {

								JSONObject job = new JSONObject(abc);
								JSONArray jsonArray = job
										.getJSONArray("groupUserHeadList");
								List<String> list = new ArrayList<String>();
								for (int x = 0; x < jsonArray.length(); x++) {
									list.add((String) jsonArray.get(x));
								}
								String json = gson.toJson(list);
								mChatInfo.setGroupheads(json);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The same text is also parsed into SearchGroupInfo for the group user
							// id and name.
							SearchGroupInfo sInfo = gson.fromJson(abc,
									SearchGroupInfo.class);
							mChatInfo.setGroupuserid(sInfo.getGroupuserid());
							final String groupNeedName = sInfo.getGroupName();
							mChatInfo.setGroupName(groupNeedName);

							mChatInfo.setHeadImg(headImg);
							mChatInfo.setRelName(relName);

							int mtype = mChatInfo.getMessage_type();
							// Voice handling as in LoginThread: second "-" piece as file name,
							// path check, reuse of an existing file, otherwise download and store
							// on success.
							if (mtype == 5) {
								String mmm = mChatInfo.getMessage();
								String filename = mmm.split("-")[1];
								File dirVoice = new File(
										Environment
												.getExternalStorageDirectory(),
										"/llbtvoice/");
								if (!dirVoice.exists()) {
									dirVoice.mkdirs();
								}
								final File filesend = new File(dirVoice,
										filename);
								if (!isInsideDir(dirVoice, filesend)) {
									Log.e(TAG, "invalid voice file name: " + filename);
								} else if (filesend.exists()) {
									mChatInfo.setVoice(filesend
											.getAbsolutePath());
									ChatDBModel
											.insertChatGroupManagerInfoToDb(
													ChatService.this, mChatInfo,
													1);
									// An empty group name falls back to the fixed default label,
									// here and in the other two broadcasts.
									startSendBroadCast(
											mChatInfo,
											relName,
											groupNeedName.equals("") ? "群聊"
													: groupNeedName,
											headImg, 1,
											mChatInfo.getMessage_type(),mChatInfo.getSend_type());
								} else {
									HttpUtils utils = new HttpUtils();
									mHandle = utils
											.download(
													"https://api.example/otos/"
															+ mChatInfo
																	.getVoice(),
													filesend.getAbsolutePath(),
													new RequestCallBack<File>() {

														@Override
														public void onSuccess(
																ResponseInfo<File> responseInfo) {
															mChatInfo.setVoice(filesend
																	.getAbsolutePath());
															ChatDBModel
																	.insertChatGroupManagerInfoToDb(
																			ChatService.this,
																			mChatInfo,
																			1);
															startSendBroadCast(
																	mChatInfo,
																	relName,
																	groupNeedName
																			.equals("") ? "群聊"
																			: groupNeedName,
																	headImg, 1,
																	mChatInfo
																			.getMessage_type(),mChatInfo.getSend_type());
														}

														@Override
														public void onFailure(
																HttpException error,
																String msg) {

														}

														@Override
														public void onLoading(
																long total,
																long current,
																boolean isUploading) {
														}

														@Override
														public void onStart() {
															super.onStart();
														}

														@Override
														public void onCancelled() {
															super.onCancelled();
														}
													});
								}
							} else {
								ChatDBModel.insertChatGroupManagerInfoToDb(
										ChatService.this, mChatInfo, 1);
								startSendBroadCast(mChatInfo, relName,
										groupNeedName.equals("") ? "群聊"
												: groupNeedName, headImg, 1,
										mChatInfo.getMessage_type(),mChatInfo.getSend_type());
							}
						}
					}
				});
	}

	/**
	 * Private path: stores the message, then broadcasts with type 0 and no group name, showing the
	 * remark name when set and relName otherwise.
	 */
	protected void insertToDbFormInfo(ChatInfo mChatInfo, String relName,
			String groupName, String headImg) {
		ChatDBModel.insertChatInfoToDb(getApplicationContext(), mChatInfo,
				relName, headImg, 1);
		String remarkname = mChatInfo.getRemarkname();
		startSendBroadCast(mChatInfo,
				!TextUtils.isEmpty(remarkname) ? remarkname : relName, "",
				headImg, 0, mChatInfo.getMessage_type(),mChatInfo.getSend_type());
	}

	/**
	 * Local broadcast for the action MessageBackReciver listens for, with the sender id as
	 * friendId and the receive id as groupId; callers pass type 0 for private and 1 for group
	 * messages. groupName is added only when non-empty.
	 */
	protected void startSendBroadCast(ChatInfo mChatInfo, String relName,
			String groupName, String headImg, int type, int message_type,int send_type) {
		Intent intent = new Intent("com.o2o.manager_ACTION");
		intent.putExtra("friendId", mChatInfo.getSender_id());
		intent.putExtra("groupId", mChatInfo.getReceive_id());
		intent.putExtra("receive_type", mChatInfo.getReceive_type());
		intent.putExtra("relName", relName);
		intent.putExtra("message", mChatInfo.getMessage());
		intent.putExtra("type", type);
		intent.putExtra("headImg", headImg);
		intent.putExtra("message_type", message_type);
		intent.putExtra("send_type", send_type);
		if (!TextUtils.isEmpty(groupName)) {
			intent.putExtra("groupName", groupName);
		}
		mLocalBroadcastManager.sendBroadcast(intent);
	}
}
