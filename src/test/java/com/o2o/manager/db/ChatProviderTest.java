/*
 * Exercises ChatProvider through the application's ContentResolver, after registering it under
 * PROVIDER_NAME in each test. One test inserts a chat message and queries it back by sender. The
 * other inserts under the database name with a table the provider does not route, and expects a
 * null URI.
 */
package com.o2o.manager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatProviderTest {
    @Test
    public void messageStoredThroughTheResolverIsReadBack() {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("message", "hello");
        values.put("sender_id", 7);
        values.put("receive_id", 9);
        resolver.insert(ChatProvider.CONTENT_CHAT_URI, values);
        // The selection argument binds 7 as a string against the sender_id column, which was
        // stored from an integer.
        Cursor c = resolver.query(ChatProvider.CONTENT_CHAT_URI, null, "sender_id=?", new String[] {"7"}, null);
        c.moveToFirst();
        assertEquals("hello", c.getString(c.getColumnIndex("message")));
        // receive_id is read back as an int, so the provider keeps the integer value it was given.
        assertEquals(9, c.getInt(c.getColumnIndex("receive_id")));
        c.close();
    }

    @Test
    public void unknownPathReachesNoTable() {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri other = Uri.parse("content://" + ChatProvider.PROVIDER_NAME + "/" + ChatProvider.DB_NAME + "/NONE");
        assertNull(resolver.insert(other, new ContentValues()));
    }
}
