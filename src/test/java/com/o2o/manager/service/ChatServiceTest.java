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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

// Needs -Djdk.net.hosts.file=stubs/hosts (ChatService.HOST -> 127.0.0.1) in surefire's argLine.
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private static ChatService connect(Application app, int userId) throws InterruptedException {
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":" + userId + ",\"relname\":\"u" + userId + "\"}");
        ChatService service = Robolectric.setupService(ChatService.class);
        Thread.sleep(1000); // its socket thread connects and sends the login of userId
        return service;
    }

    @Test
    public void aMessageSentByOneUserReachesTheOther() throws Exception {
        ChatStubServer server = ChatStubServer.start(ChatService.PORT, "");
        Application app = RuntimeEnvironment.getApplication();
        ChatService a = null, b = null;
        try {
            GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
            a = connect(app, 1);
            b = connect(app, 2);
            ChatInfo m = new ChatInfo();
            m.setSender_id(1);
            m.setReceive_id(2);
            m.setReceive_type(0);
            m.setMessage("你好");
            assertTrue(a.sendMsgContent(new Gson().toJson(m)));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 100 && Shadows.shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            boolean received = false;
            for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
                received |= "refresh_tab_chat_tab".equals(intent.getAction());
            }
            assertTrue(received);
            Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("你好", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            if (a != null) a.onDestroy();
            if (b != null) b.onDestroy();
            server.stop();
        }
    }

    @Test
    public void aGroupMessageIsKeptWhenTheGroupCannotBeLookedUp() throws Exception {
        ChatStubServer server = ChatStubServer.start(ChatService.PORT, "9:1,2");
        Application app = RuntimeEnvironment.getApplication();
        ChatService a = null, b = null;
        try {
            GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
            a = connect(app, 1);
            b = connect(app, 2); // no server answers its group look-up
            ChatInfo m = new ChatInfo();
            m.setSender_id(1);
            m.setReceive_id(9);
            m.setReceive_type(1);
            m.setMessage("开会");
            assertTrue(a.sendMsgContent(new Gson().toJson(m)));
            for (int i = 0; i < 100 && ChatDBModel.getChatManagerInfoList(app, 9, 2).isEmpty(); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("开会", ChatDBModel.getChatManagerInfoList(app, 9, 2).get(0).getMessage());
        } finally {
            if (a != null) a.onDestroy();
            if (b != null) b.onDestroy();
            server.stop();
        }
    }
}
