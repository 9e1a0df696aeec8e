package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.bean.Group;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateMyMessageActivityTest {
    @Rule
    public SocialServer server = new SocialServer();

    @Test
    public void acceptedFriendRequestIsMarkedAddedAndGreetedInChat() throws Exception {
        server.answer("otos/oto/inter/getNewFriendsShow", "[{\"newGroupIofo\":[{\"groupid\":9,\"relname\":\"孙八\","
                + "\"appStatus\":0}],\"removeDynamic\":[],\"newFriend\":[{\"userid\":4,\"relname\":\"钱七\",\"appStatus\":0}]}]")
                .answer("otos/oto/inter/sureAddFrendly", "[{\"code\":1,\"message\":\"ok\"}]")
                .answer("otos/oto/inter/determineWhetherFriends", "[{\"flag\":true}]")
                .answer("otos/chat/accessServerTime", "{\"serverDate\":\"2026-12-18_09-00-00\"}");
        final List<String> socket = SocialServer.loggedInHome();
        final UpdateMyMessageActivity activity = Robolectric.setupActivity(UpdateMyMessageActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_newmessage);
        assertTrue(SocialServer.await(() -> list.getChildCount() > 2));
        View friend = list.getChildAt(2);
        assertEquals("钱七", ((TextView) friend.findViewById(R.id.tv_name)).getText().toString());
        friend.findViewById(R.id.tv_tip).performClick();
        assertTrue(SocialServer.await(() -> friend.findViewById(R.id.tv_staus).getVisibility() == View.VISIBLE && !socket.isEmpty()));
        assertEquals(View.GONE, friend.findViewById(R.id.tv_tip).getVisibility());
        assertTrue(socket.get(0), socket.get(0).contains("我已经同意成为您的好友"));

        list.getChildAt(1).findViewById(R.id.tv_tip).performClick();
        assertTrue(SocialServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent realInfo = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateRealInfoActivity.class.getName(), realInfo.getComponent().getClassName());
        assertEquals(9, ((Group) realInfo.getSerializableExtra("group")).getGroupid());
    }
}
