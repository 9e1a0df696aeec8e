/*
 * Runs MainActivity in Robolectric as a fresh process, with a logged-in user stored beforehand,
 * and checks what it shows and starts. A page is identified by the UIManager singleton's current
 * view together with content found in the o2o_tab_middle area. The auto-login test points the app
 * at a local StubServer through the o2o.server system property, then clears the property and stops
 * the server whatever the outcome. Bar clicks go through tab, which waits out the bar's click
 * throttle.
 */
package com.o2o.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.o2o.manager.activity.UpdateAddFriendsFragmentActivity;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.fragment.FindFragment;
import com.o2o.manager.fragment.FriendsFragment;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.fragment.LoginFragment;
import com.o2o.manager.fragment.SettingFragment;
import com.o2o.manager.fragment.chat.ChatListFragment;
import com.o2o.manager.service.RemindService;
import com.o2o.manager.utils.CrashHandler;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** the start after a login (user and news stored as LoginChangeFragment stores them), the bars, the entry branches. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Its root holds the stub server's answer files, and it is removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInBefore() {
        // Registers ChatProvider under its authority before any activity starts, so the app's
        // provider and database calls resolve in Robolectric.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        // The relname stored here is what the login page later shows in tv_name.
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"relname\":\"张经理\",\"telepone\":\"13800000000\"}");
        SharePreferencesUtils.saveProductInfo(app, "{\"count\":0}");
    }

    @Test
    public void autoLoginStartsHomeSyncsTheClockAndTheBottomBarSwitchesPages() throws Exception {
        // Read before any activity is built, so this alarm, the crash handler and regions.db all
        // come from application startup, which Robolectric runs before the test.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(RemindService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(GlobalParams.remind_interval, alarm.interval);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(app.getDatabasePath("regions.db").exists());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(fix.getProvider(), fix);
        // With auto-login set, the start shows HomeFragment. Without it, LoginFragment shows, as
        // the last test checks.
        SharePreferencesUtils.setAutoLogin(app, true);
        // The stub answers from files under its root. The longTime written here is the value later
        // expected in server time row 1.
        File answer = new File(tmp.getRoot(), "otos/chat/accessServerTime.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"serverDate\":\"2026-12-18_09-00-00\",\"longTime\":1797584400000}".getBytes("UTF-8"));
        // The actual port is read back with getPort to build the URL below.
        StubServer server = StubServer.start(0, tmp.getRoot(), tmp.newFile());
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        try {
            MainActivity main = start(new Intent()).get();
            // The server time arrives asynchronously. The loop runs up to 200 rounds of a 25 ms
            // sleep plus a main-looper idle, about 5 s in all, until row 1 exists. If the row
            // never appears, the next line fails.
            for (int i = 0; i < 200 && ChatDBModel.queryServerTimeContent(ChatProvider.getDB(), 1) == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Long.valueOf(1797584400000L), ChatDBModel.queryServerTimeContent(ChatProvider.getDB(), 1).getServertime());
            assertEquals("39.915", GlobalParams.LATITUDE);
            shows(main, HomeFragment.class, R.id.list_home_chd);
            tab(main, R.id.btn_chat, ChatListFragment.class, R.id.lv_chat_main);
            tab(main, R.id.btn_friends, FriendsFragment.class, R.id.friend_lv);
            tab(main, R.id.btn_home, HomeFragment.class, R.id.list_home_chd);
            MainScreen.click(main, R.id.ll_right); // a stacked page (我), left by a tab
            tab(main, R.id.btn_home, HomeFragment.class, R.id.list_home_chd);
            // The find page is recognized by visible text instead of an id.
            tab(main, R.id.btn_find, FindFragment.class, "朋友圈");
        } finally {
            // Cleared in finally so that later tests never reach a stopped server.
            System.clearProperty("o2o.server");
            server.stop();
        }
    }

    @Test
    public void titleBarCallsThePageAndBackOnTheLastPageAsksToQuit() throws Exception {
        SharePreferencesUtils.setAutoLogin(app, true);
        MainActivity main = start(new Intent()).get();
        tab(main, R.id.btn_friends, FriendsFragment.class, R.id.friend_lv);
        // On the friends page, the right title area starts UpdateAddFriendsFragmentActivity
        // instead of stacking a page.
        main.findViewById(R.id.ll_right).performClick();
        assertEquals(UpdateAddFriendsFragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab(main, R.id.btn_home, HomeFragment.class, R.id.list_home_chd);
        main.findViewById(R.id.ll_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UIManager.getInstance().getCurrentView() instanceof SettingFragment);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back while a stacked page is current shows no quit dialog. Only on home does Back show
        // the quit prompt.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.findViewById(R.id.ll_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shows(main, HomeFragment.class, R.id.list_home_chd);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("是否退出应用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void jumpOpensTheChatTabAndWithoutAutoLoginTheLoginPageShows() {
        // No auto-login is set in this test, yet the jump extra 1100 opens the chat list directly.
        shows(start(new Intent().putExtra("jump", 1100)).get(), ChatListFragment.class, R.id.lv_chat_main);
        ActivityController<MainActivity> main = start(new Intent());
        shows(main.get(), LoginFragment.class, R.id.btn_login);
        assertEquals("张经理", ((TextView) main.get().findViewById(R.id.tv_name)).getText().toString());
        // Delivering the jump to the running activity through newIntent switches it from login to
        // chat.
        main.newIntent(new Intent().putExtra("jump", 1100));
        shadowOf(Looper.getMainLooper()).idle();
        shows(main.get(), ChatListFragment.class, R.id.lv_chat_main);
    }

    /** MainActivity as a new process starts it. */
    private ActivityController<MainActivity> start(Intent intent) {
        MainScreen.freshProcess();
        // setup drives create, start and resume. Idling the looper afterwards runs the work they
        // posted to the main looper.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void tab(MainActivity main, int button, Class<?> page, Object mark) throws InterruptedException {
        Thread.sleep(310); // the bar drops a click within 300 ms (System.currentTimeMillis) of the last one
        main.findViewById(button).performClick();
        // Idling runs the posted page switch before shows inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
        shows(main, page, mark);
    }

    /** The page is UIManager's current one and its own content (a view id or a text) is in the middle area. */
    private static void shows(MainActivity main, Class<?> page, Object mark) {
        // Compares the exact class, so a subclass of page would fail.
        assertEquals(page, UIManager.getInstance().getCurrentView().getClass());
        View middle = main.findViewById(R.id.o2o_tab_middle);
        ArrayList<View> found = new ArrayList<View>();
        // A String mark is matched by text: FIND_VIEWS_WITH_TEXT collects views whose text
        // contains it, ignoring case. An Integer mark is looked up as an id within the middle area
        // only.
        if (mark instanceof String) middle.findViewsWithText(found, (String) mark, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(page.getSimpleName(), mark instanceof String ? !found.isEmpty() : middle.findViewById((Integer) mark) != null);
    }
}
