/*
 * Starts a StubServer on a free port that serves JSON files from a temporary folder, points the
 * app at it through the o2o.server system property, and opens the withdrawal reservation page by
 * switching to OrderFragment and clicking tv_order. Each test writes the answers it needs into
 * that folder before acting. It then polls with next() until a new activity has started and checks
 * its intent. Teardown destroys the activity, clears the property and stops the server.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatMessageActivity;
import com.o2o.manager.activity.MapActivity;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** the withdrawal reservation page leads into a chat with the bound manager or a branch's manager. */
@RunWith(RobolectricTestRunner.class)
public class DrawMoneyFragmentTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private MainActivity main;
    private ActivityController<MainActivity> host;

    @Before
    public void reservationPage() throws Exception {
        // Port 0 lets the server take any free port, read back through getPort() to build the base
        // URL.
        server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        // Account and auto-login flag are stored before freshProcess and the activity build, so
        // MainActivity reads them when it starts.
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"BANKDISTINGUISHID\":\"01\"}");
        SharePreferencesUtils.setAutoLogin(app, true);
        MainScreen.freshProcess();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        UIManager.getInstance().changeFragment(OrderFragment.class, true, null, true);
        // Idling the main looper runs the posted fragment change, so tv_order exists when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        host.destroy(); // frees the pages UIManager keeps for the next host
        System.clearProperty("o2o.server");
        server.stop();
    }

    /**
     * Turns a request path into the file the stub serves; for example
     * "oto/inter/bindingCustomerManager" becomes root/otos/oto/inter/bindingCustomerManager.json.
     * Parent folders are created because nested paths do not exist yet, and the tests rely on
     * answers written after the server started still being served.
     */
    private void answer(String path, String json) throws Exception {
        File file = new File(dir.getRoot(), "otos/" + path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Polls up to 100 times, 20 ms apart (about two seconds), because the activity starts only
     * after a background request. Each pass idles the main looper so posted callbacks run. It
     * returns null if nothing started, and the caller then fails on that null.
     */
    private Intent next(android.app.Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void reservationOpensTheChatWithTheBoundManager() throws Exception {
        // The bound manager's userid 11 is the value expected as the chat's friendId extra.
        answer("oto/inter/bindingCustomerManager", "[{\"DefaultManger\":[{\"userid\":11,\"relname\":\"王经理\"}]}]");
        main.findViewById(R.id.tv_kehujingli).performClick();
        Intent chat = next(main);
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(11, chat.getIntExtra("friendId", 0));
    }

    @Test
    public void nearbyBranchListsItsManagersForAChat() throws Exception {
        // Three answers cover the chain: branches near the location, the managers of branch M1,
        // and AddBuddyNeedVerify with code 1.
        answer("Outlets/queryOutletsByLocation", "[{\"outletsName\":\"中国建设银行股份有限公司西湖支行\",\"count\":1,\"mechNum\":\"M1\"}]");
        answer("Outlets/queryManaByOl", "[{\"managerList\":[{\"userid\":12,\"relname\":\"李经理\",\"expertise\":\"1\"}]}]");
        answer("oto/inter/AddBuddyNeedVerify", "[{\"code\":1}]");
        UIManager.getInstance().getCurrentView().rightClick();
        // Robolectric records started activities without launching them, so the MapActivity intent
        // is replayed through buildActivity.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, next(main)).setup().get();
        ListView branches = (ListView) map.findViewById(R.id.lv_map_info);
        // The branch list fills only after the location query returns, so the click waits until it
        // has rows.
        for (int i = 0; i < 100 && branches.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        branches.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UIManager.getInstance().getCurrentView() instanceof BranchBankFragment);
        ListView managers = (ListView) main.findViewById(R.id.lv_branch_bank);
        // The single manager is taken from child index 1, and at least three laid-out rows are
        // awaited before that child is read.
        for (int i = 0; i < 100 && managers.getCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        managers.getChildAt(1).findViewById(R.id.iv_consult).performClick();
        Intent chat = next(main);
        assertEquals(12, chat.getIntExtra("friendId", 0));
    }
}
