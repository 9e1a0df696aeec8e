/*
 * Checks how ChatDBModel treats the placeholder rows a new chat leaves behind when a draft is
 * saved. setUp registers ChatProvider before each test. receive stores an incoming message from
 * sender 7 to receiver 9 the way the chat service does. The test writes the placeholders straight
 * into the database, saves a draft, and confirms that the placeholder is not counted as a message
 * while a later real message keeps the draft.
 */
package com.o2o.manager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;

import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.fragment.chat.ChatListInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatDBModelTest {
    private Context ctx;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        ctx = RuntimeEnvironment.getApplication();
    }

    private void receive(String text) {
        ChatInfo m = new ChatInfo();
        m.setSender_id(7);
        m.setReceive_id(9);
        m.setMessage(text);
        ChatDBModel.insertChatInfoToDb(ctx, m, "Ann", "/a.png", 1); // as ChatService stores it
    }

    @Test
    public void draftPlaceholderIsNoMessage() {
        // ChatMessageActivity.exitBack with text typed in a new chat
        ContentValues v = new ContentValues();
        v.put("message", "");
        v.put("friend_id", "7");
        v.put("my_id", "9");
        // receive_type 1000 marks the placeholder in CHAT_INFO. The same values, minus that
        // column, then form the CHAT_LIST_INFO row, which carries the draft.
        v.put("receive_type", "1000");
        ChatProvider.getDB().insert("CHAT_INFO", null, v);
        v.remove("receive_type");
        ChatProvider.getDB().insert("CHAT_LIST_INFO", null, v);
        // The draft is written through the database handle, while the reads below go through the
        // Context-based helpers.
        ChatDBModel.updateDraftContent(ChatProvider.getDB(), 7, 9, 0, "draft");
        assertEquals("draft", ChatDBModel.getDraftContentFromTable(ctx, 7, 9, 0));
        // This is false even though CHAT_INFO holds the placeholder row, so rows of type 1000 are
        // not counted as data.
        assertFalse(ChatDBModel.isExistDataInChatInfo(ctx, 7, 9));
        receive("hi");
        // Storing a real message must not overwrite the draft kept on the list row.
        assertEquals("draft", ChatDBModel.getDraftContentFromTable(ctx, 7, 9, 0));
        // Only the received message is listed; the placeholder is not.
        assertEquals(1, ChatDBModel.getChatInfoList(ctx, 7, 9).size());
    }
}
