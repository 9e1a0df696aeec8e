/*
 * Checks that MessageBackReciver posts a notification for a received private message only when the
 * do-not-disturb flag is off. The helper writes the flag and a window from one hour before to one
 * hour after now into row 1 of settingmsg. It then delivers the message broadcast and returns how
 * many notifications the shadow manager holds. The test calls it twice with the same provider and
 * user, so the second count of 1 also shows that the first call posted nothing.
 */
package com.o2o.manager.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageBackReciverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Quiet hours as DoNotDisturbActivity stores them, an hour either side of now. */
    private int notificationsWithQuietHours(int disturb) {
        long now = System.currentTimeMillis();
        // Times are kept as HH:mm only, so at 23:30 the window reads 22:30 to 00:30 and wraps past
        // midnight.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        ContentValues values = new ContentValues();
        values.put("disturb", disturb);
        values.put("time1", hhmm.format(new Date(now - 3600000)));
        values.put("time2", hhmm.format(new Date(now + 3600000)));
        // This updates rather than inserts, so it relies on a settingmsg row with _id 1 already
        // existing once the provider is set up.
        ChatProvider.getDB().update("settingmsg", values, "_id=?", new String[] { "1" });
        // as ChatService passes on a received private message
        new MessageBackReciver().onReceive(app, new Intent("com.o2o.manager_ACTION").putExtra("friendId", 7)
                .putExtra("relName", "Ann").putExtra("message", "hi"));
        // The count is cumulative across calls in one test, because notifications posted by an
        // earlier call are not cleared.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void messagesInsideQuietHoursAreNotNotified() {
        // Registers ChatProvider under its authority so that both the helper's and the receiver's
        // database work reach it.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        // Saves a logged-in user with id 9, distinct from sender 7 in the broadcast.
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":9,\"relname\":\"Me\"}");
        assertEquals(0, notificationsWithQuietHours(1));
        assertEquals(1, notificationsWithQuietHours(0));
    }
}
