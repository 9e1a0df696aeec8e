package com.o2o.manager.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.o2o.manager.bean.ChatInfo;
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
            a = connect(app, 1);
            b = connect(app, 2);
            ChatInfo m = new ChatInfo();
            m.setSender_id(1);
            m.setReceive_id(2);
            m.setReceive_type(0);
            m.setMessage("你好");
            assertTrue(a.sendMsgContent(new Gson().toJson(m)));
            boolean received = false;
            for (int i = 0; i < 50 && !received; i++) {
                Thread.sleep(100);
                for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
                    received |= "refresh_tab_chat_tab".equals(intent.getAction());
                }
            }
            assertTrue(received);
        } finally {
            if (a != null) a.onDestroy();
            if (b != null) b.onDestroy();
            server.stop();
        }
    }
}
