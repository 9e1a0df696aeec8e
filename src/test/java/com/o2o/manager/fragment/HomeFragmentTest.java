/*
 * Tests HomeFragment hosted in a plain FragmentActivity. The chat test replaces the bound
 * ChatService with an in-memory IChatService stub that records each sent string in socket. It
 * checks that sendData fails before the fragment exists and, once the fragment is shown, both
 * sends the message and stores it in the chat database. The two menu tests serve homeMenu.json
 * from a fresh StubServer directory: one removes the fragment before the answer arrives and checks
 * the menu is still saved, the other taps the first grid cell and checks the SecondMenuActivity
 * intent.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.activity.SecondMenuActivity;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.service.ChatService;
import com.o2o.manager.service.IChatService;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each string the stub service receives is appended here, in order.
     */
    private final List<String> socket = new ArrayList<String>();

    @Before
    public void loggedIn() {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"relname\":\"Me\"}");
        // Robolectric returns this binder when bindService targets ChatService, so the fragment's
        // messages land in socket instead of a real connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class),
                new IChatService.Stub() {
                    public boolean sendMessage(String message) {
                        socket.add(message);
                        return true;
                    }
                });
        // iBackService is static, so it is reset before each test and every test starts unbound.
        HomeFragment.iBackService = null;
    }

    private FragmentActivity showHome() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void chatMessageGoesThroughTheBoundChatServiceIntoTheConversation() {
        ChatInfo info = new ChatInfo();
        info.setSender_id(7);
        info.setReceive_id(9);
        info.setMessage("hi");
        // Nothing is bound before the fragment is shown, so this send fails.
        assertFalse(HomeFragment.sendData(info, 0, "Friend", "", "head.png"));
        showHome();
        // Showing the fragment sets localUserid from the stored account, 7.
        assertEquals(7, GlobalParams.localUserid);
        assertTrue(HomeFragment.sendData(info, 0, "Friend", "", "head.png"));
        assertTrue(socket.get(0).contains("\"message\":\"hi\""));
        // The sent message is read back from the chat database for ids 9 and 7.
        assertEquals("hi", ChatDBModel.getChatInfoList(app, 9, 7).get(0).getMessage());
    }

    @Test
    public void menuAnswerAfterLeavingHomeIsStillSaved() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        new File(answers, "otos/car").mkdirs();
        Files.write(new File(answers, "otos/car/homeMenu.json").toPath(), "{\"resCode\":\"0\",\"data\":[{\"name\":\"工具\"}]}".getBytes("UTF-8"));
        StubServer server = StubServer.start(0, answers, new File(answers, "log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        try {
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            HomeFragment home = new HomeFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
            activity.getSupportFragmentManager().executePendingTransactions(); // asks for the menu
            activity.getSupportFragmentManager().beginTransaction().remove(home).commit();
            activity.getSupportFragmentManager().executePendingTransactions(); // left before the answer
            // await polls until the saved home grid contains 工具, which shows the reply is stored
            // even though the fragment was removed before it arrived.
            assertTrue(ServerRule.await(() -> SharePreferencesUtils.getHomeGrid(app).contains("工具")));
        } finally {
            System.clearProperty("o2o.server");
            server.stop();
        }
    }

    @Test
    public void serverMenuEntryOpensSecondMenuWithItsList() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        new File(answers, "otos/car").mkdirs();
        // nextList is itself a JSON string embedded as a string value, so the intent must carry it
        // as that raw text; with nextShowType 4 the tap must start SecondMenuActivity.
        Files.write(new File(answers, "otos/car/homeMenu.json").toPath(), ("{\"resCode\":\"0\",\"data\":[{\"name\":\"工具\","
                + "\"nextShowType\":4,\"nextList\":\"[{\\\"name\\\":\\\"提醒\\\"}]\"}]}").getBytes("UTF-8"));
        StubServer server = StubServer.start(0, answers, new File(answers, "log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        try {
            FragmentActivity activity = showHome();
            GridView grid = (GridView) activity.findViewById(R.id.list_home_chd);
            // The grid fills only after the menu reply, so the test polls up to 100 times 50 ms,
            // idling the looper each pass.
            for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            grid.performItemClick(null, 0, 0);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SecondMenuActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("工具", next.getStringExtra("name"));
            assertEquals("[{\"name\":\"提醒\"}]", next.getStringExtra("nextList"));
        } finally {
            System.clearProperty("o2o.server");
            server.stop();
        }
    }
}
