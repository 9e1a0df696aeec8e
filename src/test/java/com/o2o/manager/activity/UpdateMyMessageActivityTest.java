/*
 * Drives the new-messages screen against canned answers from the SocialServer rule and checks what
 * each row's tip button does. The first test accepts a friend request, opens a group application,
 * and approves a sign request through the group picker dialog. The second checks that a refused
 * accept writes nothing to the chat socket. The third loads a second page of removal notices. Each
 * test registers its answers before logging in home and starting the activity, then polls with
 * SocialServer.await, because every list is filled by an asynchronous request.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateMyMessageActivityTest {
    @Rule
    public SocialServer server = new SocialServer();

    @Test
    public void acceptedFriendRequestIsMarkedAddedAndGreetedInChat() throws Exception {
        // The answer holds one sign request, one group application and one new friend. The
        // assertions below find the friend at child 3, the group at child 2 and the sign request
        // at child 1, so the sections are laid out in that order after child 0.
        server.answer("otos/oto/inter/getNewFriendsShow", "[{\"signList\":[{\"userId\":\"6\",\"relname\":\"周九\",\"isSigned\":\"0\"}],\"newGroupIofo\":[{\"groupid\":9,\"relname\":\"孙八\","
                + "\"appStatus\":0}],\"removeDynamic\":[],\"newFriend\":[{\"userid\":4,\"relname\":\"钱七\",\"appStatus\":0}]}]")
                .answer("otos/oto/inter/sureAddFrendly", "[{\"code\":1,\"message\":\"ok\"}]")
                .answer("otos/oto/inter/determineWhetherFriends", "[{\"flag\":true}]")
                .answer("otos/oto/inter/queryCustomerManageGroup", "[{\"group\":[{\"groupid\":20,\"groupName\":\"签约群\","
                        + "\"groupFlag\":1},{\"groupid\":21,\"groupName\":\"VIP\"}]}]")
                .answer("otos/userSign/managerAgreeApplySignReq", "{\"resCode\":\"0\",\"resMsg\":\"ok\"}")
                .answer("otos/chat/accessServerTime", "{\"serverDate\":\"2026-12-18_09-00-00\"}");
        // The returned list collects what the app sends over the chat socket. It stays empty until
        // a greeting goes out, which is what both of the first two tests watch.
        final List<String> socket = SocialServer.loggedInHome();
        final UpdateMyMessageActivity activity = Robolectric.setupActivity(UpdateMyMessageActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_newmessage);
        // More than three children means every row up to the friend row at index 3 is laid out and
        // can be read.
        assertTrue(SocialServer.await(() -> list.getChildCount() > 3));
        View friend = list.getChildAt(3);
        assertEquals("钱七", ((TextView) friend.findViewById(R.id.tv_name)).getText().toString());
        // Accepting calls sureAddFrendly. Its code 1 answer is what lets the row switch to the
        // added state and the greeting be sent.
        friend.findViewById(R.id.tv_tip).performClick();
        // The label and the greeting can land at different moments, so both are awaited together
        // before socket.get(0) is read below.
        assertTrue(SocialServer.await(() -> friend.findViewById(R.id.tv_staus).getVisibility() == View.VISIBLE && !socket.isEmpty()));
        assertEquals(View.GONE, friend.findViewById(R.id.tv_tip).getVisibility());
        assertEquals("已添加", ((TextView) friend.findViewById(R.id.tv_staus)).getText().toString());
        assertTrue(socket.get(0), socket.get(0).contains("我已经同意成为您的好友"));

        // The group row's tip opens UpdateRealInfoActivity with the Group built from the
        // newGroupIofo entry, which is why groupid 9 is expected.
        list.getChildAt(2).findViewById(R.id.tv_tip).performClick();
        assertTrue(SocialServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent realInfo = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateRealInfoActivity.class.getName(), realInfo.getComponent().getClassName());
        assertEquals(9, ((Group) realInfo.getSerializableExtra("group")).getGroupid());

        list.getChildAt(1).findViewById(R.id.tv_tip).performClick(); // a sign request: pick the groups
        // The dialog's group list is filled only after queryCustomerManageGroup answers, so the
        // wait is for the lv_group view to exist.
        assertTrue(SocialServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_group) != null));
        final ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_group);
        assertTrue(SocialServer.await(() -> groups.getChildCount() == 2));
        // Only the second group is clicked, yet groupIDs is 20,21. So the first group, the one
        // with groupFlag 1, starts out already chosen.
        groups.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(SocialServer.await(() -> server.log().contains("managerAgreeApplySignReq")));
        // The escaped quotes show that groupIDs travels as a JSON string nested inside the logged
        // request body.
        assertTrue(server.log().contains("\\\"groupIDs\\\":\\\"20,21\\\""));
    }

    @Test
    public void aRefusedAcceptSendsNoGreeting() throws Exception {
        // Only one new friend is served here, so it is the row at child 1. The accept answer
        // carries code 0.
        server.answer("otos/oto/inter/getNewFriendsShow", "[{\"newGroupIofo\":[],\"removeDynamic\":[],\"newFriend\":[{\"userid\":4,"
                + "\"relname\":\"钱七\",\"appStatus\":0}]}]")
                .answer("otos/oto/inter/sureAddFrendly", "[{\"code\":0,\"errorMsg\":\"no\"}]")
                .answer("otos/chat/accessServerTime", "{\"serverDate\":\"2026-12-18_09-00-00\"}");
        final List<String> socket = SocialServer.loggedInHome();
        final ListView list = (ListView) Robolectric.setupActivity(UpdateMyMessageActivity.class).findViewById(R.id.lv_newmessage);
        assertTrue(SocialServer.await(() -> list.getChildCount() > 1));
        list.getChildAt(1).findViewById(R.id.tv_tip).performClick();
        // assertFalse on await holds only when the whole wait runs out with the socket list still
        // empty. That means a code 0 answer stops the greeting.
        assertFalse(SocialServer.await(() -> !socket.isEmpty()));
    }

    @Test
    public void aRemovalNoticeOnTheNextPageIsListed() throws Exception {
        server.answer("otos/oto/inter/getNewFriendsShow", "[{\"newGroupIofo\":[],\"newFriend\":[],\"removeDynamic\":[{\"removeContent\":\"你已被移出群A\"}]}]");
        SocialServer.loggedInHome();
        final UpdateMyMessageActivity activity = Robolectric.setupActivity(UpdateMyMessageActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_newmessage);
        // A single removal notice gives an adapter count of 3, so the adapter adds two rows beyond
        // the notices. The second page must raise the count to 4.
        assertTrue(SocialServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // The new answer replaces the first one, so onLoadMoring fetches a page that holds only
        // notice B.
        server.answer("otos/oto/inter/getNewFriendsShow", "[{\"newGroupIofo\":[],\"newFriend\":[],\"removeDynamic\":[{\"removeContent\":\"你已被移出群B\"}]}]");
        activity.onLoadMoring();
        assertTrue(SocialServer.await(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 3));
        // After loading more, the notice from the second page is the row at child 2.
        assertEquals("你已被移出群B", ((TextView) list.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());
    }
}
