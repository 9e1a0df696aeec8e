/*
 * Exercises the profile screen FriendInformationActivity under Robolectric, with SocialServer
 * answering its requests. The step run before each test registers the chat content provider, saves
 * user 1 as the logged-in user and sets GlobalParams.MAIN. These must be in place before profile
 * opens the screen for user 5. profile registers the user information answer with the given
 * isFriend value and waits until the name shows, so each test starts from a loaded profile. The
 * tests then add a friend, set a remark through two further screens, or sign before the group list
 * arrives.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendInformationActivityTest {
    @Rule
    public SocialServer server = new SocialServer();

    @Before
    public void loggedIn() {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":1,\"relname\":\"我\"}");
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
    }

    private FriendInformationActivity profile(int isFriend) throws Exception {
        // isFriend is spliced into the reply as given; the tests pass 1 or 0.
        server.answer("otos/userRelation/userInformationReq", "{\"resCode\":\"0\",\"resBody\":{\"user\":"
                + "{\"relname\":\"赵六\",\"usertype\":2},\"isFriend\":" + isFriend + "}}");
        // the extras UpdateAddFriendListActivity gives
        Intent intent = new Intent().putExtra("friendId", 5).putExtra("friendName", "赵六");
        final FriendInformationActivity activity = Robolectric.buildActivity(FriendInformationActivity.class, intent).setup().get();
        // Once the name shows, the user information reply has been handled.
        assertTrue(SocialServer.await(() -> "昵称:赵六".contentEquals(((TextView) activity.findViewById(R.id.tv_username)).getText())));
        return activity;
    }

    @Test
    public void addFriendSendsTheInvitation() throws Exception {
        server.answer("otos/oto/inter/addFriend", "[{\"code\":1}]");
        final FriendInformationActivity activity = profile(1);
        final TextView button = (TextView) activity.findViewById(R.id.btn_send_messgae);
        assertEquals("加好友", button.getText().toString());
        button.performClick();
        // The button text changes only after the invitation reply, so the test polls for it.
        assertTrue(SocialServer.await(() -> "邀请好友已经发送".contentEquals(button.getText())));
        // The invitation pairs the saved user 1 as friendUserid with the profile's user 5 as
        // otherid.
        assertTrue(server.log().contains("\"friendUserid\":\"1\",\"otherid\":\"5\""));
    }

    @Test
    public void remarkSetInFriendSettingsShowsOnTheProfile() throws Exception {
        server.answer("otos/chat/updateMyRemarkName", "{\"flag\":1,\"message\":\"ok\"}");
        FriendInformationActivity activity = profile(0);
        // iv_right opens the settings screen, and rl_setting_remarkname there opens the remark
        // screen.
        activity.findViewById(R.id.iv_right).performClick();
        ZiLiaoSheZhiActivity settings = Robolectric.buildActivity(ZiLiaoSheZhiActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.rl_setting_remarkname).performClick();
        Intent toRemark = shadowOf(settings).getNextStartedActivity();
        final SettingRemarkActivity remark = Robolectric.buildActivity(SettingRemarkActivity.class, toRemark).setup().get();
        ((EditText) remark.findViewById(R.id.et_content)).setText("小赵");
        remark.findViewById(R.id.bt_save).performClick();
        // The test waits for the remark screen to finish; the logged request holds the remark
        // inside an escaped JSON string, hence the backslashed quotes.
        assertTrue(SocialServer.await(remark::isFinishing));
        assertTrue(server.log(), server.log().contains("\\\"myRemarkName\\\":\\\"小赵\\\""));

        // Results travel back by hand: the remark screen's result goes to settings, then settings
        // is closed with the back key and its result goes to the profile.
        shadowOf(settings).receiveResult(toRemark, shadowOf(remark).getResultCode(),
                shadowOf(remark).getResultIntent());
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(activity).receiveResult(new Intent(activity, ZiLiaoSheZhiActivity.class), shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        assertEquals("小赵", ((TextView) activity.findViewById(R.id.tv_beizhu)).getText().toString());
    }

    @Test
    public void signingBeforeTheGroupListArrivedAsksForItAgain() throws Exception {
        // No answer is registered for queryCustomerManageGroup, so the group list never arrives.
        FriendInformationActivity activity = profile(1); // no answer for the group list
        activity.findViewById(R.id.bt_request_qianyue).performClick();
        // The tap asks for the list again; splitting the log on the path with limit -1 gives one
        // more piece than matches, so 3 pieces means two requests.
        assertTrue(SocialServer.await(() -> server.log().split("queryCustomerManageGroup", -1).length == 3));
    }
}
