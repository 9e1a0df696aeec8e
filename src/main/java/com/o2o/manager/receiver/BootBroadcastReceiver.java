/*
 * When boot completes, schedules a repeating alarm that starts RemindService: the first run comes
 * right away, then one every GlobalParams.remind_interval milliseconds.
 */
package com.o2o.manager.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.service.RemindService;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			queryRemind(context);
		}
	}
	/**
	 * 提醒
	 */
	private void queryRemind(Context context) {
		Intent in = new Intent(context, RemindService.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent mAlarmSender = PendingIntent.getService(context, 0, in, 0);
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling an equal PendingIntent first drops any earlier schedule for this same service
		// intent before the new one is set.
		am.cancel(mAlarmSender);
		// The wakeup elapsed-realtime type fires even while the device is asleep.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
				GlobalParams.remind_interval, mAlarmSender);
	}
}
