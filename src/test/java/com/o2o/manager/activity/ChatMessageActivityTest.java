/*
 * Drives the chat screens under Robolectric, with SocialServer answering each request path with
 * the JSON registered through answer. Each test first stores messages through ChatDBModel the way
 * the app stores them. It then builds ChatMessageActivity or ChatGroupManagerMessageActivity from
 * the intent extras their callers give. Finally it checks the rows the list shows, the entries
 * written to the list loggedInHome returns, and the screens that get started. Checks that depend
 * on a server reply or a later layout poll through SocialServer.await instead of asserting once.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.db.ChatDBModel;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {
    /**
     * A new rule is made for each test, so each test registers the paths its screens will request.
     */
    @Rule
    public SocialServer server = new SocialServer();
    /**
     * The Robolectric application context, passed to every ChatDBModel call so the tests and the
     * screens share one database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void typedTextGoesOutAndARefusedMessageIsResent() throws Exception {
        // The friend list answer pairs users 5 and 1, the same pair the chat screen is opened for
        // below.
        server.answer("otos/chat/getFriendlys", "{\"flag\":1,\"friendVlaue\":[{\"appStatus\":1,\"friendUserid\":5,"
                + "\"otherid\":1,\"blackstate\":0}]}")
                .answer("otos/chat/accessServerTime", "{\"serverDate\":\"2026-12-18_09-00-00\"}");
        // Each message the screen sends adds one entry holding its JSON, so the size counts sends:
        // 1 after the typed text, 2 after the resend.
        final List<String> socket = SocialServer.loggedInHome();
        // stored as the chat screen stores a message the friend refused
        ChatInfo refused = message(1, 5, "在吗");
        // The voice field carries the refused mark here; after the resend, the stored row's voice
        // reads NULL, which the last assertion checks.
        refused.setVoice("10000");
        ChatDBModel.insertChatInfoToDb(app, refused, "赵六", null, 0);

        ChatMessageActivity chat = chatWithFriend5();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        // The send is not assumed to be done when performClick returns, so the test polls until
        // the first entry appears.
        assertTrue(SocialServer.await(() -> socket.size() == 1));
        assertTrue(socket.get(0).contains("\"message\":\"你好\""));
        final ListView rows = (ListView) chat.findViewById(R.id.listview);
        // The list then holds two rows: the stored refused message and the one just sent.
        assertTrue(SocialServer.await(() -> rows.getAdapter().getCount() == 2));

        // Row 0 is the older, refused message, and iv_black_send is its resend control.
        View resend = rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_black_send); // the list shows its end
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SocialServer.await(() -> socket.size() == 2));
        // The resent text is the second entry sent.
        assertTrue(socket.get(1).contains("\"message\":\"在吗\""));
        // The stored copy's voice has gone from 10000 to NULL.
        assertEquals("NULL", ChatDBModel.getChatInfoList(app, 5, 1).get(0).getVoice());
    }

    /** an emoji goes into the text, and the small page's last cell reads 删除 and takes it back. */
    @Test
    public void theEmojiPageDeleteKeyReadsItsWordAndTakesBackTheEmoji() throws Exception {
        SocialServer.loggedInHome();
        ChatMessageActivity chat = chatWithFriend5();
        chat.findViewById(R.id.chatting_biaoqing_btn).performClick();
        // The main looper is idled so the pager's first page exists before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView page = (GridView) ((ViewGroup) chat.findViewById(R.id.viewpager)).getChildAt(0);
        EditText text = (EditText) chat.findViewById(R.id.et_sendmessage);
        // Clicking cell 0 inserts an emoji, so the box is no longer empty.
        page.performItemClick(page.getChildAt(0), 0, 0);
        assertFalse(text.getText().toString().isEmpty());
        assertEquals(View.GONE, page.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());
        // Cell 17 is the page's last cell, so a page holds 18 cells; cell 0 keeps tv_delete gone
        // while cell 17 shows it.
        assertEquals(View.VISIBLE, page.getChildAt(17).findViewById(R.id.tv_delete).getVisibility());
        page.performItemClick(page.getChildAt(17), 17, 17);
        // Clicking the last cell removes the one emoji, leaving the box empty again.
        assertEquals("", text.getText().toString());
    }

    /**
     * The row a friend's message gets shows its text (its bubble once took params its parent could
     * not hold); a friend's red packet below it opens the packet screen, whose tap claims it.
     */
    @Test
    public void aReceivedMessageShowsAndItsRedPacketIsClaimed() throws Exception {
        server.answer("otos/chat/accessServerTime", "{\"serverDate\":\"2026-12-18_09-00-00\"}");
        SocialServer.loggedInHome();
        ChatInfo received = message(5, 1, "明天见");
        ChatDBModel.insertChatInfoToDb(app, received, "赵六", null, 1); // as ChatService stores it
        // The same ChatInfo is stored a second time with send_type 5 and a product_info JSON; this
        // copy becomes row 1, the red packet the test opens.
        received.setSend_type(5);
        // The packet id R9 must reach the server in the claim request, as checked after the tap.
        received.setProduct_info("{\"type\":1,\"message\":\"恭喜发财\",\"id\":\"R9\",\"data\":{\"goodsId\":3}}");
        // Its send time is one minute after the text's, and the packet shows as row 1, below the
        // text.
        received.setSend_time("2026-12-18_08-01-00");
        ChatDBModel.insertChatInfoToDb(app, received, "赵六", null, 1);
        ChatMessageActivity chat = chatWithFriend5();
        final ListView rows = (ListView) chat.findViewById(R.id.listview);
        assertShown("明天见", rows);
        // The second row may be laid out after the first, so the test waits for more than one
        // child.
        assertTrue(SocialServer.await(() -> rows.getChildCount() > 1));
        rows.getChildAt(1).findViewById(R.id.redpacket_item).performClick();
        // The intent the packet click started is reused to build RedPackJumpActivity as the app
        // would.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(RedPackJumpActivity.class.getName(), open.getComponent().getClassName());
        RedPackJumpActivity jump = Robolectric.buildActivity(RedPackJumpActivity.class, open).setup().get();
        // The claim answer is registered after the packet screen is built but before the tap that
        // sends the claim.
        server.answer("otos/goldRed/toreceiveRedEnvelope", "{\"flag\":1,\"message\":\"ok\",\"data\":{\"goodsCount\":\"1\",\"goods\":"
                + "{\"goodsName\":\"金条\",\"price\":\"1\",\"weight\":\"1\",\"material\":\"金\",\"recommend\":\"\"}}}");
        jump.findViewById(R.id.rl__click_chaihongbao).performClick();
        // The request log must name both the claim path and the packet id taken from product_info.
        assertTrue(SocialServer.await(() -> server.log().contains("toreceiveRedEnvelope") && server.log().contains("R9")));
        assertTrue(SocialServer.await(() -> shadowOf(jump).peekNextStartedActivity() != null));
        // The claim reply starts RedPackJumpActivitySecond, which is built from that intent to
        // read what it shows.
        Activity claimed = Robolectric.buildActivity(RedPackJumpActivitySecond.class, shadowOf(jump).getNextStartedActivity()).setup().get();
        // The goods name from the claim reply fills tv_chanping_name.
        assertEquals("金条", ((TextView) claimed.findViewById(R.id.tv_chanping_name)).getText().toString());
        assertFalse(claimed.findViewById(R.id.tv_jingdoucount_lingqu).isShown()); // a product has no count
    }

    /** A message stored for another chat shows the friend's last message no second time. */
    @Test
    public void anotherChatsMessageAddsNoCopyOfTheFriendsLastOne() throws Exception {
        SocialServer.loggedInHome();
        ChatInfo received = message(5, 1, "明天见");
        ChatDBModel.insertChatInfoToDb(app, received, "赵六", null, 1);
        ChatMessageActivity chat = chatWithFriend5();
        ListView rows = (ListView) chat.findViewById(R.id.listview);
        assertShown("明天见", rows);
        // Only the sender changes, to user 6, so the new row differs from the shown one in nothing
        // but the chat it belongs to.
        received.setSender_id(6);
        ChatDBModel.insertChatInfoToDb(app, received, "孙八", null, 1);
        // Idling lets any reaction to the new database row run before the row count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getCount());
    }

    /** The same in a group chat: another group's message adds no copy of a member's last one. */
    @Test
    public void anotherGroupsMessageAddsNoCopyOfTheMembersLastOne() throws Exception {
        SocialServer.loggedInHome();
        ChatInfo received = message(4, 9, "收到");
        ChatDBModel.insertChatGroupManagerInfoToDb(app, received, 1);
        ChatGroupManagerMessageActivity chat = managerGroup9();
        ListView rows = (ListView) chat.findViewById(R.id.listview);
        assertShown("收到", rows);
        // Receive id 8 puts the copy in another group, and group 9 must keep a single row.
        received.setReceive_id(8);
        ChatDBModel.insertChatGroupManagerInfoToDb(app, received, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getCount());
    }

    /** A message from senderId to receiveId, sent at 08:00 on 2026-12-18. */
    private static ChatInfo message(int senderId, int receiveId, String text) {
        ChatInfo info = new ChatInfo();
        info.setSender_id(senderId);
        info.setReceive_id(receiveId);
        info.setMessage(text);
        // Every message built here carries the same send time; a test that needs a later one sets
        // its own.
        info.setSend_time("2026-12-18_08-00-00");
        return info;
    }

    /** User 1's chat with friend 5, 赵六, with the extras FriendInformationActivity gives. */
    private static ChatMessageActivity chatWithFriend5() {
        // The ids match the messages above: the friend is 5 and the user is 1.
        Intent intent = new Intent().putExtra("friendId", 5).putExtra("myId", 1).putExtra("friendName", "赵六");
        return Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
    }

    /** Manager group 9, with the extras FriendsFragment gives for a manager group row. */
    private static ChatGroupManagerMessageActivity managerGroup9() {
        Intent intent = new Intent().putExtra("groupId", 9).putExtra("groupName", "经理群").putExtra("groupuserid", 2)
                .putExtra("groupType", "2").putExtra("head_list", "[]");
        return Robolectric.buildActivity(ChatGroupManagerMessageActivity.class, intent).setup().get();
    }

    /** Row 0 of the list shows the text, laid out with a width. */
    private static void assertShown(String text, final ListView rows) throws Exception {
        // The test waits for a first child, then checks the text and that it is shown with a width
        // above 0, so a row laid out at zero width fails.
        assertTrue(SocialServer.await(() -> rows.getChildCount() > 0));
        TextView shown = (TextView) rows.getChildAt(0).findViewById(R.id.tv_chatcontent);
        assertEquals(text, shown.getText().toString());
        assertTrue(shown.isShown() && shown.getWidth() > 0);
    }

    @Test
    public void groupMessageMentionsTheMemberPickedAfterTypingAt() throws Exception {
        // The member query answers one member, user 4, which becomes the only row of the picker.
        server.answer("otos/oto/inter/queryGroupMemberList", "[{\"groupuserids\":4,\"relname\":\"钱七\"}]")
                .answer("otos/chat/accessServerTime", "{\"serverDate\":\"2026-12-18_09-00-00\"}");
        final List<String> socket = SocialServer.loggedInHome();
        ChatInfo received = message(4, 9, "收到");
        ChatDBModel.insertChatGroupManagerInfoToDb(app, received, 1); // as ChatService stores a member's message
        ChatGroupManagerMessageActivity chat = managerGroup9();
        assertShown("收到", (ListView) chat.findViewById(R.id.listview));
        EditText text = (EditText) chat.findViewById(R.id.et_sendmessage);
        // Typing @ alone starts the member picker, AddFriendActivity, with no click.
        text.setText("@");
        Intent toPicker = shadowOf(chat).getNextStartedActivity();
        final AddFriendActivity picker = Robolectric.buildActivity(AddFriendActivity.class, toPicker).setup().get();
        final ListView members = (ListView) picker.findViewById(R.id.lv_list);
        // The picker fills its list from the member query, so the test waits for its first row.
        assertTrue(SocialServer.await(() -> members.getChildCount() > 0));
        members.performItemClick(members.getChildAt(0), 0, 0);
        // The picker's result is handed back to the chat screen by hand with receiveResult, and
        // that inserts the mention.
        shadowOf(chat).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The mention is shown as @, the member's name and a trailing dash.
        assertEquals("@钱七-", text.getText().toString());

        text.append("晚上开会");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(SocialServer.await(() -> socket.size() == 1));
        // On sending, the dash becomes two spaces: the shown text @name-晚上开会 goes out as @name,
        // two spaces, then 晚上开会.
        assertTrue(socket.get(0), socket.get(0).contains("\"message\":\"@钱七  晚上开会\""));
        // The message with a mention goes out with send_type 7 and the mentioned member's id, 4,
        // in voice.
        assertTrue(socket.get(0).contains("\"send_type\":7") && socket.get(0).contains("\"voice\":\"4\""));
    }
}
