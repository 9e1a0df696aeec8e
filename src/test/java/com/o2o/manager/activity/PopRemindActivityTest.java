/*
 * Runs with MyApplication as the app. The first test finds the repeating reminder alarm already
 * scheduled after setup, cancels it, sends boot-completed and expects the alarm to be scheduled
 * again. It then runs RemindService from the alarm's saved intent and opens the pop-up that the
 * service starts. The second test checks that a fund alert quotes the profit rate from the
 * server's answer rather than the one stored on the row.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.newremind.TimeRemind;
import com.o2o.manager.service.RemindService;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PopRemindActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void appAndBootAlarmRunRemindServiceWhichPopsTheDueReminder() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider must be registered before rows are inserted through ChatProvider.getDB.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
        SharePreferencesUtils.setAutoLogin(app, true);
        TimeRemind due = new TimeRemind();
        due.setCustomerName("Zhang");
        due.setProductName("Bond A");
        due.setProductStyle("0");
        // A timestamp of 1000 ms is long past, so the reminder is due on the service's first pass;
        // repeat style "0" is asserted below to leave it closed.
        due.setRemind_timestamp(1000L);
        due.setRepeat_remind_style("0");
        due.setManagerid(7);
        ChatDBModel.insertRemind(ChatProvider.getDB(), due, "100");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats at GlobalParams.remind_interval.
        assertEquals(GlobalParams.remind_interval, alarm.interval);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Draining the main looper lets the boot receiver run and schedule the alarm.
        shadowOf(Looper.getMainLooper()).idle();
        alarm = alarms.getNextScheduledAlarm();
        assertEquals(GlobalParams.remind_interval, alarm.interval);

        // The alarm's saved intent names RemindService, so running the service from it matches
        // what the alarm would start.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RemindService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RemindService.class, service).create().startCommand(0, 1);
        Intent pop = shadowOf(app).getNextStartedActivity();
        PopRemindActivity a = Robolectric.buildActivity(PopRemindActivity.class, pop).setup().get();
        assertEquals("提醒:Zhang的理财产品(Bond A)即将到期", ((TextView) a.findViewById(R.id.tv_m_content)).getText().toString());
        // Once alerted, the reminder is no longer among user 7's rows that are not yet due.
        assertTrue(ChatDBModel.queryAllRemind_NOT_DAOQI(ChatProvider.getDB(), "7").isEmpty());
        a.findViewById(R.id.bt_look).performClick();
        assertEquals(ProductOverDueRemindActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fundAlertShowsTheProfitRateTheServerAnswered() throws Exception {
        // The server answers the fund's current profit rate as 21.0.
        server.answer("otos/stock/getNewFundNetReq", "{\"resCode\":0,\"fund\":{\"profitRate\":\"21.0\",\"net\":\"1.2\",\"totalnet\":\"1.3\"}}");
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
        TimeRemind fund = new TimeRemind();
        fund.setCustomerName("Zhang");
        fund.setProductName("Fund C");
        fund.setProductStyle("7");
        fund.setProfit("8.0%"); // loaded before the request
        // The check time is already past, so the first service pass checks this fund.
        fund.setShouyi_remindtime("2020年01月01日 09:00");
        fund.setManagerid(7);
        ChatDBModel.insertRemind(ChatProvider.getDB(), fund, "101");
        // The service requests the fund's latest figures and starts the alert only after the
        // answer arrives, so the launch is polled.
        Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        assertTrue(ServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("Zhang的开放式基金(Fund C)收益率已达到21.0%", shadowOf(app).getNextStartedActivity().getStringExtra("content"));
    }
}
