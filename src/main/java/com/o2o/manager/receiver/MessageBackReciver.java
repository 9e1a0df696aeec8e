/*
 * Turns an incoming chat broadcast into a status-bar notification unless the user is already
 * viewing that chat. onReceive picks the display text from the message and send types. sendNotify
 * then reads the stored message settings and applies the receive switch, sound, vibration and
 * quiet hours. It posts a notification whose tap opens the private or group chat screen. Every
 * notification uses the same id and PendingIntent request code, so only the latest one is shown.
 */
package com.o2o.manager.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatGroupManagerMessageActivity;
import com.o2o.manager.activity.ChatMessageActivity;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.MessageSettingBean;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageBackReciver extends BroadcastReceiver {
	/**
	 * Formats the current time as zero-padded 24-hour HH:mm, so plain string comparison orders
	 * times; for example, 09:05 sorts before 21:30.
	 */
	SimpleDateFormat mformat;

	public MessageBackReciver() {
		mformat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int friendId = intent.getIntExtra("friendId", 0);
		int receive_type = intent.getIntExtra("receive_type", 0);
		int groupId = intent.getIntExtra("groupId", 0);
		int type = intent.getIntExtra("type", 0);
		intent.getStringExtra("headImg");
		String msg = intent.getStringExtra("message");
		String relName = intent.getStringExtra("relName");
		int message_type = intent.getIntExtra("message_type", -1);
		int send_type = intent.getIntExtra("send_type", -1);

		// Later overrides win: a message with message_type 5 and send_type 5 ends up with the
		// voice label, and an empty text with message_type 1 gets the picture label.
		if (TextUtils.isEmpty(msg) || message_type == 1) {
			msg = "[图片]";
		}
		if (send_type == 5) {
			msg = "好友给您送金喜了";
		}

		if (message_type == 5) {
			msg = "语音消息";
		}

		if (action.equals("com.o2o.manager_ACTION")) {

			// receive_type 1 marks a group message, which is suppressed while that group's chat is
			// the open one. Every other message is suppressed while the sender's private chat is
			// open, and it gets an empty group name.
			if (receive_type == 1) {
				if (groupId != GlobalParams.currentChatGroupId) {
					String groupName = intent.getStringExtra("groupName");
					sendNotify(context, relName, msg, groupName, groupId,
							friendId, type);
				}

			} else if (friendId != GlobalParams.currentChatId) {
				sendNotify(context, relName, msg, "", groupId, friendId, type);
			}
		}

	}

	private void sendNotify(Context context, String relName, String msg,
			String groupName, int groupId, int friendId, int type) {
		MessageSettingBean queryMessageSetting = ChatDBModel
				.queryMessageSetting(ChatProvider.getDB(), 1);
		int receiveMessage = queryMessageSetting.getReceiveMessage();
		int disturb = queryMessageSetting.getDisturb();
		int sound = queryMessageSetting.getSound();
		int vibrate = queryMessageSetting.getVibrate();
		String time1 = queryMessageSetting.getTime1();
		String time2 = queryMessageSetting.getTime2();
		// With receiving switched off, nothing is posted at all.
		if (receiveMessage == 1) {
			Intent i;
			PendingIntent pi;
			// type 0 opens the private chat and any other value opens the group chat; this choice
			// is separate from the group-name check that picks the text.
			if (type == 0) {
				i = new Intent(context, ChatMessageActivity.class);
				i.putExtra("friendId", friendId);
				i.putExtra("friendName", relName);
				i.putExtra("myId", SharePreferencesUtils.getUserInfo(context)
						.getUserid());
				System.out.println("myId-receive--:"
						+ SharePreferencesUtils.getUserInfo(context).getUserid());

				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
				// its extras, so a tap opens the chat of the most recent sender.
				pi = PendingIntent.getActivity(context, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				i = new Intent(context, ChatGroupManagerMessageActivity.class);
				i.putExtra("groupId", groupId);
				i.putExtra("groupName", groupName);
				pi = PendingIntent.getActivity(context, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}

			Notification notification;
			if (!TextUtils.isEmpty(groupName)) {
				notification = new Notification(R.drawable.notification,
						relName + "(" + groupName + ")" + ":" + msg,
						System.currentTimeMillis());
				if (sound == 1) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				if (vibrate == 1) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				if (disturb == 1) {
					// Quiet hours within one day: with time1 12:00 and time2 14:00, a message at
					// 13:00 is dropped, while one at exactly 12:00 still notifies because both
					// bounds are excluded.
					if (time2.compareTo(time1) > 0) {
						long currentTimeMillis = System.currentTimeMillis();
						String format = mformat.format(new Date(
								currentTimeMillis));
						 System.out.println("receive--format-----:" +
						 format);
						if (format.compareTo(time1) > 0
								&& format.compareTo(time2) < 0) {
							return;
						}
					} else if (time2.compareTo(time1) < 0) {
						long currentTimeMillis = System.currentTimeMillis();
						String format = mformat.format(new Date(
								currentTimeMillis));
						 System.out.println("receive--format-----:" +
						 format);

						if (format.compareTo(time1) > 0
								|| format.compareTo(time2) < 0) {
							return;
						}
					}
				}

				// Auto-cancel removes the notification once it is tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL
						| // 设置通知时提示灯闪烁
						Notification.FLAG_SHOW_LIGHTS;
				notification.extras.putCharSequence(Notification.EXTRA_TITLE, relName);
				notification.extras.putCharSequence(Notification.EXTRA_TEXT, msg);
				notification.contentIntent = pi;
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Fixed id 0 makes each new notification replace the previous one.
				manager.notify(0, notification);
			} else {
				// Uses the same settings and quiet-hour rules as the group branch; only the ticker
				// text leaves out the group name.
				notification = new Notification(R.drawable.notification,
						relName + ":" + msg, System.currentTimeMillis());
				if (sound == 1) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				if (vibrate == 1) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				if (disturb == 1) {
					if (time2.compareTo(time1) > 0) {
						long currentTimeMillis = System.currentTimeMillis();
						String format = mformat.format(new Date(
								currentTimeMillis));
						 System.out.println("receive--format-----:" +
						 format);
						if (format.compareTo(time1) > 0
								&& format.compareTo(time2) < 0) {
							return;
						}
					} else if (time2.compareTo(time1) < 0) {
						long currentTimeMillis = System.currentTimeMillis();
						String format = mformat.format(new Date(
								currentTimeMillis));
						 System.out.println("receive--format-----:" +
						 format);

						if (format.compareTo(time1) > 0
								|| format.compareTo(time2) < 0) {
							return;
						}
					}
				}
				notification.flags = Notification.FLAG_AUTO_CANCEL
						| // 设置通知时提示灯闪烁
						Notification.FLAG_SHOW_LIGHTS;
				notification.extras.putCharSequence(Notification.EXTRA_TITLE, relName);
				notification.extras.putCharSequence(Notification.EXTRA_TEXT, msg);
				notification.contentIntent = pi;
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.notify(0, notification);
			}
		}
	}

}
