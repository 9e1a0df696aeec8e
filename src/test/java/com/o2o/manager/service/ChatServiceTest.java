/*
 * Runs two ChatService instances, logged in as users 1 and 2, against a local ChatStubServer on
 * ChatService.PORT, and checks that a message from user 1 reaches user 2. A private message must
 * arrive as a refresh broadcast plus a notification with its text, and a group message as a row
 * stored for the group. Each test must call connectBoth first, since it sets the server, the main
 * activity and both services that the send helper and the teardown use. Each wait polls up to 100
 * times, 100 ms apart, and drains the main looper each round so that work posted there runs.
 */
package com.o2o.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.ChatStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

// Needs -Djdk.net.hosts.file=stubs/hosts (ChatService.HOST -> 127.0.0.1) in surefire's argLine.
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    /**
     * The user is written to shared preferences before the service is set up because the login
     * uses whichever user is saved at that moment, so a and b must be connected one after the
     * other.
     */
    private static ChatService connect(Application app, int userId) throws InterruptedException {
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":" + userId + ",\"relname\":\"u" + userId + "\"}");
        ChatService service = Robolectric.setupService(ChatService.class);
        Thread.sleep(1000); // its socket thread connects and sends the login of userId
        return service;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ChatStubServer server;
    private ChatService a, b;

    /** Users 1 and 2 connect to the chat stand-in, which knows these groups ("id:members"). */
    private void connectBoth(String groups) throws Exception {
        server = ChatStubServer.start(ChatService.PORT, groups);
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
        a = connect(app, 1);
        b = connect(app, 2);
    }

    /** User 1 sends the text to a user (receiveType 0) or a group (1). */
    private void sendFromUser1(int receiveId, int receiveType, String text) {
        ChatInfo m = new ChatInfo();
        m.setSender_id(1);
        m.setReceive_id(receiveId);
        m.setReceive_type(receiveType);
        m.setMessage(text);
        // sendMsgContent takes the message as JSON and returns whether it was sent; the test fails
        // at once on false.
        assertTrue(a.sendMsgContent(new Gson().toJson(m)));
    }

    @After
    public void disconnect() throws Exception {
        // Both services are destroyed before the server stops, and null checks let a test that
        // failed inside connectBoth still tear down what it had started.
        if (a != null) a.onDestroy();
        if (b != null) b.onDestroy();
        if (server != null) server.stop();
    }

    @Test
    public void aMessageSentByOneUserReachesTheOther() throws Exception {
        // With no groups the message goes from user to user, receiveType 0.
        connectBoth("");
        sendFromUser1(2, 0, "你好");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits about 10 s at most (100 × 100 ms) for the first notification to appear.
        for (int i = 0; i < 100 && Shadows.shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        boolean received = false;
        // Any one broadcast with this action is enough; |= keeps the result true once it is seen.
        for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
            received |= "refresh_tab_chat_tab".equals(intent.getAction());
        }
        assertTrue(received);
        // get(0) assumes the wait ended with a notification; after a timeout it throws instead of
        // failing an assertion.
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("你好", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aGroupMessageIsKeptWhenTheGroupCannotBeLookedUp() throws Exception {
        // The server knows group 9 with members 1 and 2.
        connectBoth("9:1,2"); // no server answers user 2's group look-up
        sendFromUser1(9, 1, "开会");
        // Polls user 2's stored messages for group 9 until one appears.
        for (int i = 0; i < 100 && ChatDBModel.getChatManagerInfoList(app, 9, 2).isEmpty(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("开会", ChatDBModel.getChatManagerInfoList(app, 9, 2).get(0).getMessage());
    }
}
