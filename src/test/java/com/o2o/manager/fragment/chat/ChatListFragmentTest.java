/*
 * Tests the conversation list built from rows that ChatDBModel writes. The first test inserts two
 * messages into the chat provider and hosts ChatListFragment in a bare FragmentActivity. It
 * expects one row with an unread count of 2 that hides after a tap. The second drives the whole
 * app: the chat page is built twice, a contact's profile and chat are opened and left, and then a
 * new message must appear on the chat list. Both store a product_consult entry first, and every
 * received message goes from user 7 to user 9.
 */
package com.o2o.manager.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.activity.ChatMessageActivity;
import com.o2o.manager.activity.FriendInformationActivity;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {
    @Rule
    public SocialServer server = new SocialServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a message from user 7 to user 9 and writes it through ChatDBModel under the nickname
     * Ann. The list reads these rows, so no running service is needed.
     */
    private void receive(String text) {
        ChatInfo m = new ChatInfo();
        m.setSender_id(7);
        m.setReceive_id(9);
        m.setMessage(text);
        ChatDBModel.insertChatInfoToDb(app, m, "Ann", null, 1); // as ChatService stores it
    }

    @Test
    public void receivedMessagesShowAsOneUnreadConversationUntilOpened() {
        // Registers ChatProvider under its authority, so the database writes and the fragment's
        // reads work without the full app starting it.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":9,\"relname\":\"Me\"}");
        // Stores an empty JSON object as product_news before the list is built. The list's first
        // row is the consult entry counted below.
        app.getSharedPreferences("product_consult", 0).edit().putString("product_news", "{}").commit();
        receive("hi");
        receive("there");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ChatListFragment()).commit();
        // The fragment commit runs on the main looper. Idling attaches the fragment and builds its
        // rows.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.linear_maincontent);
        assertEquals(2, rows.getChildCount()); // consult entry + the conversation
        View row = rows.getChildAt(1);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // Two messages from the same sender fold into one row whose unread count is 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_msg_count)).getText().toString());

        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) // a tap at the row's bottom right
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getWidth() - 2, row.getHeight() - 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is fetched again after idling, so the check reads the child now in the layout.
        row = rows.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.tv_msg_count).getVisibility());
    }

    /** Issue path: the chat page built twice (添加好友, 返回), then a contact's 发消息 and a message received. */
    @Test
    public void aChatPageBuiltTwiceLeavesOneObserverSoAContactsChatOpensAndItsMessageIsListed() throws Exception {
        // The contact list gives one friend, Ann with userid 7. The profile reply marks her as a
        // friend with isFriend 1.
        server.answer("otos/oto/inter/queryCustomerManageGroup", "[{\"friendly\":[{\"userid\":7,\"relname\":\"Ann\"}],\"group\":[]}]")
                .answer("otos/userRelation/userInformationReq", "{\"resCode\":\"0\",\"resBody\":{\"user\":"
                        + "{\"relname\":\"Ann\",\"usertype\":1},\"isFriend\":1,\"qualifications\":[]}}");
        app.getSharedPreferences("product_consult", 0).edit().putString("product_news", "{}").commit();
        MainActivity main = MainScreen.start("{\"userid\":9,\"relname\":\"Me\"}", true);
        MainScreen.click(main, R.id.btn_chat);
        MainScreen.click(main, R.id.ll_right); // 添加
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_friend).performClick(); // 添加好友
        shadowOf(Looper.getMainLooper()).idle();
        MainScreen.click(main, R.id.ll_left); // 返回, the chat page is built again
        Thread.sleep(310); // the bottom bar drops a click within 300 ms of the last one
        MainScreen.click(main, R.id.btn_friends);
        final ListView list = (ListView) main.findViewById(R.id.friend_lv);
        // A child count above 3 ensures child 3, the contact row used next, exists.
        assertTrue(SocialServer.await(() -> list.getChildCount() > 3));
        // The tap goes to the row's slide_menu at (20, 5), as a down then an up.
        View contact = list.getChildAt(3).findViewById(R.id.slide_menu);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            contact.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 5, 0));
        // The profile activity is built from the intent the tap recorded.
        final FriendInformationActivity profile = Robolectric.buildActivity(FriendInformationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for the profile reply to turn the button's text into 发消息 before clicking it.
        assertTrue(SocialServer.await(() -> "发消息".contentEquals(((TextView) profile.findViewById(R.id.btn_send_messgae)).getText())));
        profile.findViewById(R.id.btn_send_messgae).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        Robolectric.buildActivity(ChatMessageActivity.class, chat).setup().pause().stop().destroy(); // opened, then left
        shadowOf(Looper.getMainLooper()).idle();

        // The message is written after the chat activity is gone. Row 1 of the chat list must then
        // show it as the latest text.
        receive("later");
        shadowOf(Looper.getMainLooper()).idle();
        // Waits past the bottom bar's 300 ms click guard again before switching to the chat tab.
        Thread.sleep(310);
        MainScreen.click(main, R.id.btn_chat);
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.linear_maincontent);
        assertEquals("later", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_msg)).getText().toString());
    }
}
