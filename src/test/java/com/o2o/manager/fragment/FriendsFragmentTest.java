/*
 * Hosts FriendsFragment alone in a plain FragmentActivity for user 1, with a SocialServer rule
 * answering the contacts, delete and group-invite requests. The tests wait for the list to fill
 * and read rows by fixed child index. They swipe a row with swipeAndTap at a horizontal position
 * that hits either the delete end or the sign half, then act on the latest dialog. Results are
 * checked both in the visible list and in the server's request log.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen qualifier lets every row lay out at once; getChildAt only reaches children that
 * are actually laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FriendsFragmentTest {
    @Rule
    public SocialServer server = new SocialServer();

    /** The contacts page of user 1, as the friends tab shows it. */
    private static FragmentActivity contacts() {
        // Provider and account are set before the activity and fragment exist.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":1,\"relname\":\"我\"}");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The fragment's host activity and window width are published through the GlobalParams
        // statics before the fragment is committed.
        GlobalParams.MAIN = activity;
        GlobalParams.windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FriendsFragment()).commit();
        // commit() only schedules the transaction; idling the main looper runs it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void contactsListFriendsAndGroupsAndSwipesDeleteAFriendAndSignAnother() throws Exception {
        // answer() returns the rule, so the replies chain; the contacts reply holds two friends
        // and one group, which set the expected row positions.
        server.answer("otos/oto/inter/queryCustomerManageGroup", "[{\"friendly\":[{\"userid\":2,\"relname\":\"赵签约\"},"
                + "{\"userid\":3,\"relname\":\"李四\"}],\"group\":[{\"groupid\":9,\"groupName\":\"王家群\"}]}]")
                .answer("otos/oto/inter/deletefriends", "[{\"code\":\"1\"}]")
                .answer("otos/chat/addGroupMenberCusterString", "[{\"code\":1}]");
        final FragmentActivity activity = contacts();
        final ListView list = (ListView) activity.findViewById(R.id.friend_lv);
        // Seven rows are awaited; after that index 2 is the friends label, 3 and 4 the friends,
        // and 6 the group.
        assertTrue(SocialServer.await(() -> list.getAdapter() != null && list.getChildCount() > 6));
        // header view, labels for signed / friends / groups, two friends, one group
        assertEquals("我的好友：2个", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("王家群", ((TextView) list.getChildAt(6).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, ((TextView) list.getChildAt(3).findViewById(R.id.tv_name)).getLineCount()); // 赵签约 whole on one line

        SocialServer.swipeAndTap(list.getChildAt(3), 2); // the delete end
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete, the label drops to 1 and 李四 moves up into row 3, which the sign step
        // below then uses.
        assertTrue(SocialServer.await(() -> ((TextView) list.getChildAt(2)).getText().toString().equals("我的好友：1个")));
        assertEquals("李四", ((TextView) list.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(server.log().contains("\"path\":\"/otos/oto/inter/deletefriends\",\"params\":{\"friendUserid\":\"1\""));

        // The group picker dialog's list is laid out only after idling, so child 0 exists when it
        // is clicked.
        SocialServer.swipeAndTap(list.getChildAt(3), 120); // the sign half
        ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_group);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        groups.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(SocialServer.await(() -> "请求已发出，请耐心等待!".equals(ShadowToast.getTextOfLatestToast())));
        // The invite names 李四's id 3 and the one group, 9, with sendId 1, the logged-in user.
        assertTrue(server.log().contains("{\"groupuserids\":\"3\",\"appStatus\":\"0\",\"sendId\":\"1\",\"groupids\":\"9\"}"));
    }

    @Test
    public void deletingAFoundFriendRemovesThatFriendFromTheList() throws Exception {
        // An empty group array leaves only the header, two labels and two friends, so more than
        // four children marks a full list.
        server.answer("otos/oto/inter/queryCustomerManageGroup", "[{\"friendly\":[{\"userid\":2,\"relname\":\"赵签约\"},"
                + "{\"userid\":3,\"relname\":\"李四\"}],\"group\":[]}]")
                .answer("otos/oto/inter/deletefriends", "[{\"code\":\"1\"}]");
        final FragmentActivity activity = contacts();
        final ListView list = (ListView) activity.findViewById(R.id.friend_lv);
        assertTrue(SocialServer.await(() -> list.getAdapter() != null && list.getChildCount() > 4));
        final EditText search = (EditText) activity.findViewById(R.id.filter_edit);
        search.setText("李四");
        // Filtering by 李四 leaves one friend, so row 3 is 李四. Deleting it must remove 李四 and not
        // the row at that index in the unfiltered list, 赵签约; clearing the search proves that.
        assertTrue(SocialServer.await(() -> ((TextView) list.getChildAt(2)).getText().toString().equals("我的好友：1个")));

        SocialServer.swipeAndTap(list.getChildAt(3), 2); // the delete end of 李四's row
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SocialServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        search.setText("");
        assertTrue(SocialServer.await(() -> ((TextView) list.getChildAt(2)).getText().toString().equals("我的好友：1个")));
        assertEquals("赵签约", ((TextView) list.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
    }
}
