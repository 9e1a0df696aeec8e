/*
 * Walks the securities zone from the invite page to the customer list, then through a custom date
 * range chosen on wheels to the account state query. A StubServer serves answers from files in a
 * temporary folder. serve writes the account status answer, starts the server on a free port and
 * points the o2o.server property at it. stopServer clears the property and stops the server after
 * each test. Activities started by clicks are built by hand from the recorded intents, and idle
 * pumps the main looper while requests finish. The second test checks that backing out of the date
 * picker keeps the preset range.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** the securities zone's invite page, my customers for a picked date range, their opening states. */
@RunWith(RobolectricTestRunner.class)
public class ZhengQuanZhuanquActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private StubServer server;
    private File log;

    /** Starts the HTTP stand-in, answering the account status query with this body. */
    private void serve(String accountStatus) throws Exception {
        // The answer file's place under the root mirrors the endpoint path
        // otos/stock/accountStatusQuery, with a .json suffix.
        File answer = new File(dir.getRoot(), "otos/stock/accountStatusQuery.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), accountStatus.getBytes("UTF-8"));
        // The server writes the requests it receives into this file, which the assertions read
        // back as UTF-8 text.
        log = dir.newFile("log");
        // Port 0 lets the server take any free port, which getPort then reports for the system
        // property.
        server = StubServer.start(0, dir.getRoot(), log);
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("o2o.server");
        // server is still null when a test fails before serve has run.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Forty rounds of a 20 ms sleep followed by idling the main looper. That gives background
     * requests about 800 ms to finish and post their results to the UI.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the wheel popup for the given row, sets only the year wheel to the index and confirms.
     * The other wheels keep the values they opened with.
     */
    private void pick(SelectDateActivity dates, int row, int yearIndex) {
        dates.findViewById(row).performClick();
        View wheels = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(yearIndex);
        wheels.findViewById(R.id.button_ok).performClick();
    }

    @Test
    public void inviteCodeAndCustomersOfAPickedRange() throws Exception {
        serve("{\"resCode\":\"0\",\"resBody\":{\"createnum\":\"2\",\"passnum\":\"1\","
                + "\"validnum\":\"1\",\"slist\":[{\"userName\":\"张三\",\"flagStr\":\"已通过\",\"flag\":1}]}}");
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"inviteCode\":\"AB12\"}");
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
        ZhengQuanZhuanquActivity zone = Robolectric.setupActivity(ZhengQuanZhuanquActivity.class);
        zone.findViewById(R.id.rl_yaoqingkaihu).performClick();
        // The click only records the intent, so the invite screen is built from it to run its
        // lifecycle.
        SecuritiesInvitedActivity invite = Robolectric.buildActivity(SecuritiesInvitedActivity.class,
                shadowOf(zone).getNextStartedActivity()).setup().get();
        assertEquals("AB12", ((TextView) invite.findViewById(R.id.tv_mycode)).getText().toString());

        zone.findViewById(R.id.rl_customer_statequery).performClick();
        MyCustomersActivity customers = Robolectric.buildActivity(MyCustomersActivity.class,
                shadowOf(zone).getNextStartedActivity()).setup().get();
        idle();
        // The sentence is built from createnum, passnum and validnum in the served body: 2, 1 and
        // 1.
        assertEquals("查询时间段内，申请开户客户共2人，已审核通过1人，有效户1人。",
                ((TextView) customers.findViewById(R.id.tv_totle)).getText().toString());
        // One customer in slist gives a count of 3, two rows beyond the entries.
        assertEquals(3, ((ListView) customers.findViewById(R.id.lv_customerlist)).getCount());

        customers.findViewById(R.id.rl_benyue).performClick();
        View times = shadowOf(app).getLatestPopupWindow().getContentView();
        ((ListView) times.findViewById(R.id.lv_poplist)).performItemClick(null, 3, 3); // 自定义
        // Position 3 starts SelectDateActivity. Its intent is kept so that the picker's result can
        // be matched to it later.
        Intent select = shadowOf(customers).getNextStartedActivity();
        SelectDateActivity dates = Robolectric.buildActivity(SelectDateActivity.class, select).setup().get();
        // Year indexes 20 and 21 give start and end years one apart. The request check below
        // spells those years out.
        pick(dates, R.id.ll_starttime, 20);
        pick(dates, R.id.ll_endtime, 21);
        dates.findViewById(R.id.tv_ok).performClick();
        // The two activities were built separately, so the picker's result code and intent are
        // handed to the customers screen by hand.
        shadowOf(customers).receiveResult(select, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        idle();
        customers.findViewById(R.id.bt_myaccountquery).performClick();
        AccountStateQueryActivity states = Robolectric.buildActivity(AccountStateQueryActivity.class,
                shadowOf(customers).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(3, ((ListView) states.findViewById(R.id.lv_list1)).getCount());
        String requests = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // substring(4) drops the four-digit year from the shown start time. What remains is the
        // month and day that both ends of the range share.
        String day = ((TextView) dates.findViewById(R.id.tv_starttime)).getText().toString().substring(4);
        // The end date is matched only up to its day, so its time part is left unchecked.
        assertTrue(requests, requests.contains("\"startdate\":\"2010" + day + " 00:00:00\",\"enddate\":\"2011" + day));
    }

    @Test
    public void backingOutOfTheDatePickerKeepsThePresetRange() throws Exception {
        serve("{\"resCode\":\"0\",\"resBody\":{\"createnum\":\"0\",\"passnum\":\"0\","
                + "\"validnum\":\"0\",\"slist\":[]}}");
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
        MyCustomersActivity customers = Robolectric.setupActivity(MyCustomersActivity.class);
        idle();
        customers.findViewById(R.id.rl_benyue).performClick();
        View times = shadowOf(app).getLatestPopupWindow().getContentView();
        ((ListView) times.findViewById(R.id.lv_poplist)).performItemClick(null, 3, 3); // 自定义, then back without dates
        // onRefresh repeats the query with whatever range is set after the custom choice was
        // abandoned.
        customers.onRefresh();
        idle();
        String requests = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // Both the first load and the refresh must carry dateflag 1, which shows the abandoned
        // custom choice left the preset flag in place. Splitting with -1 counts every occurrence.
        assertEquals(requests, 2, requests.split("\"dateflag\":\"1\"", -1).length - 1);
    }
}
