/*
 * Polls a server for new-activity counts and pushes them into on-screen badges and popups. On
 * creation, and on every "com.o2o.customer.refresh" broadcast, getServiceData runs an AsyncTask.
 * Its background step estimates the current server time from a stored database row. Its UI-thread
 * step then builds a query from the user, the bank, a paging range and stored timestamps, and
 * sends it with this service as the listener. onGetData receives the parsed CurrentData, shows at
 * most one alert at a time for a charge message, and updates the find, gift and friends fragments
 * and the bottom bar. The refresh and friendrefresh flags carry state between polls, so each badge
 * is cleared once after its count falls to zero.
 */
package com.o2o.manager.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.bean.CurrentData;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.MessageTimeProcess;
import com.o2o.manager.fragment.FindFragment;
import com.o2o.manager.fragment.FriendsFragment;
import com.o2o.manager.fragment.GiftFragment;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.NSharedPreferences;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.BottomManager;
import com.o2o.manager.view.UIManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FriendDynamicService extends Service implements onResultListener {

	/**
	 * Kept so that onDestroy unregisters the same instance that onCreate registered.
	 */
	private RefreshReceiver receiver;
	NSharedPreferences sharesp;
	/**
	 * Shared pattern for the server-time estimate and the querySignTime parameter.
	 */
	SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final int MAIN = 0;
	private String userid;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		sharesp = NSharedPreferences.getInstance(this);
		userid = String.valueOf(GlobalParams.localUserid);
		receiver = new RefreshReceiver();
		// The receiver is registered before the first fetch, so every later refresh broadcast
		// triggers another poll.
		IntentFilter localIntentFilter = new IntentFilter("com.o2o.customer.refresh");
		registerReceiver(receiver, localIntentFilter);
		getServiceData(0);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// The null check and reset stop a repeated onDestroy from unregistering twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getServiceData(0);
		}
	}

	/**
	 * Only what == MAIN (0) starts a request; any other value does nothing.
	 */
	private void getServiceData(int what) {
		switch (what) {
		case MAIN:
			new AsyncTask<Void, Void, String>() {

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// doInBackground returns null when no server-time row exists or reading it
					// failed, so a fixed default timestamp is used instead.
					if(TextUtils.isEmpty(result))
					{
						result="1999-10-1 10:11:11";
					}
					System.out.println("service--www--managaer-:" + result);
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("userId", userid);
					params.addQueryStringParameter("bankId", SharePreferencesUtils.getUserInfo(getApplicationContext()).getBANKDISTINGUISHID());
					params.addQueryStringParameter("beginIndex", "0");
					params.addQueryStringParameter("lastIndex", "10");

					// times is read before the possible update below, so this request still sends
					// the previously stored value; a newly stored estimate only takes effect on
					// the next poll.
					String times = sharesp.get("friend_dynamic_time","1999-10-1 10:11:11");
					System.out.println("titmesss--:" + times);
					// When the global counter is 1, the estimated server time becomes the stored
					// stamp and the counter is reset, so this happens once per setting.
					if (GlobalParams.dynamicFriendCount == 1) {
						sharesp.update("friend_dynamic_time", result);
						GlobalParams.dynamicFriendCount = 0;
					}
					// The same stored timestamp is sent for all four date parameters.
					params.addQueryStringParameter("friendDynamicDate", times);
					params.addQueryStringParameter("inviteMembersDate", times);
					params.addQueryStringParameter("greateGroupDate", times);
					params.addQueryStringParameter("friendDate", times);
					params.addQueryStringParameter("usertype", SharePreferencesUtils.getUserInfo(getApplicationContext()).getUsertype()+"");
					
					 long shTime = sharesp.get("share_time", 0L);
					 // Any stored share_time below 5, including the default 0, sends the default
					 // timestamp; otherwise the stored milliseconds are formatted.
					 if(shTime<5)
					 {
						 params.addQueryStringParameter("querySignTime", "1999-10-1 10:11:11");
					 }else{
						 String mtimes;
						 synchronized (mformat) {
							 mtimes = mformat.format(new Date(shTime));
						 }
						 System.out.println("sbbbbb-"+mtimes);
						 params.addQueryStringParameter("querySignTime", mtimes);
					 }
					// The reply reaches onGetData with what 0, which matches MAIN.
					new GetServiceTask<>().getServiceDataNoTip(params, "https://api.o2o-service.example/otos/oto/inter/monitorGroupFriendsAdd", FriendDynamicService.this, false,
							CurrentData.class, 0);
				}

				// Estimates the current server time from the stored server time and the local time elapsed since then.
				protected String doInBackground(Void[] params) {
					String content = null;
					try {
						MessageTimeProcess dbtime = ChatDBModel.queryServerTimeContent(ChatProvider.getDB(), 1);

						if (dbtime != null) {
							Long servertime = dbtime.getServertime();
							Long local_begin_time = dbtime.getLocal_begin_time();
							long currentTimeMillis = System.currentTimeMillis();
							long resultTime = currentTimeMillis - local_begin_time;
							// Server time is advanced by the local time elapsed since it was
							// recorded: servertime 1,000,000, local_begin_time 400,000 and now
							// 700,000 give 1,300,000.
							long lastTime = servertime + resultTime;
							
							synchronized (mformat) {
								content = mformat.format(new Date(lastTime));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					return content;

				}

			}.execute();

			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int what) {
		
	}
	private boolean isDialog;

	@Override
	public synchronized void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			System.out.println("friendDynamicCount--whatwhat");
			CurrentData data = (CurrentData) obj;
			if(!TextUtils.isEmpty(data.getVirtualSilverChargeMsg()))
			{
				// isDialog keeps repeated polls from stacking alerts. It is set before showing and
				// cleared only by the button, and the dialog cannot be cancelled any other way.
				if(GlobalParams.MAIN!=null&&!isDialog)
				{

					isDialog = true;
					new AlertDialog.Builder(GlobalParams.MAIN)
					.setTitle(null)
					.setMessage(data.getVirtualSilverChargeMsg())
					.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							isDialog = false;
						}
					}).setCancelable(false).show();
				
				}
				
			}
			int friendDynamicCount = data.getFriendDynamicCount();
			String virtualEggCount = data.getVirtualEggCount();
			int breakEggCount;
			if(TextUtils.isEmpty(virtualEggCount))
			{
				// An empty egg count means 0; a non-empty value must be a decimal integer, or
				// parseInt throws.
				breakEggCount=0;
			}else{
				breakEggCount = Integer.parseInt(virtualEggCount);
			}
			boolean flag = friendDynamicCount == 0;
			// Updates run while the count is nonzero and once more after it drops to zero. A count
			// of 3 sets refresh and shows bottom slot 1. A following 0 still enters because
			// refresh is true, hides the badge with refreshPop(false, 1) and clears refresh, so
			// later zeros are skipped.
			if (!flag || refresh) {
				refresh = true;
				if (flag) {
					refresh = false;
				}
				FindFragment findFragment = (FindFragment) UIManager.getInstance().getTargetFragment("FindFragment");
				GiftFragment giftFragment = (GiftFragment) UIManager.getInstance().getTargetFragment("GiftFragment");
				if (findFragment != null) {
					// Each UI step is wrapped separately so one failure does not stop the
					// remaining updates.
					try {
						int cc = data.getFriendDynamicCount();
						GlobalParams.dongtaicount=cc;
						GlobalParams.dongtaiurl = data.getFriendDynamic().getHeadimage();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (giftFragment != null) {
					try {
						giftFragment.refreshPop(breakEggCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					BottomManager.getInstance().refreshPop(!flag, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			int friendlyCount = data.getFriendlyCount();
			int newGroupMemberCount = data.getNewGroupMemberCount();
			int applySignMsgCount = data.getApplySignMsgCount();
			System.out.println("applySignMsgCount--:"+applySignMsgCount);
			// The friends badge uses the sum of three counts, e.g. 2 + 1 + 0 = 3, with the same
			// once-more-after-zero logic, tracked by friendrefresh on bottom slot 0.
			int allcount = friendlyCount+newGroupMemberCount+applySignMsgCount;
			boolean friendFlag =allcount==0;
			if(!friendFlag||friendrefresh)
			{
				friendrefresh = true;
				if(friendFlag)
				{
					friendrefresh=false;
				}
				FriendsFragment friendsFragment = (FriendsFragment) UIManager.getInstance().getTargetFragment("FriendsFragment");
				if(friendsFragment!=null)
				{
					try {
						friendsFragment.refreshPop(allcount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					BottomManager.getInstance().refreshPop(!friendFlag, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Both flags start false, so a zero count on the first poll touches no UI.
	 */
	private boolean refresh;
    private boolean friendrefresh ;
	/**
	 * Puts data under the bundle key "data" and what under the extra "count", then sends it
	 * through Context.sendBroadcast(Intent).
	 */
	public void sendBroadcast(String action, Serializable data, int what) {
		Intent intent = new Intent();
		intent.setAction(action);
		Bundle b = new Bundle();
		b.putSerializable("data", data);
		intent.putExtra("count", what);
		intent.putExtras(b);
		sendBroadcast(intent);
	}

}
