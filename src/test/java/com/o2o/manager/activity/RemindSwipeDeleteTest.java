/*
 * Checks that a reminder held only in the local database is listed and can be deleted with a swipe
 * gesture. The row is dragged left to reveal its menu and the delete item is tapped. The test then
 * expects a delete request carrying the reminder's server id, followed by removal from both the
 * adapter and the database. Touches are fed to the list through WidgetScreensTest.touch.
 */
package com.o2o.manager.activity;

import static com.o2o.manager.ServerRule.await;
import static com.o2o.manager.activity.WidgetScreensTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.newremind.TimeRemind;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RemindSwipeDeleteTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Swiping a row open and tapping its delete item deletes it on the server by netid, then locally. */
    @Test
    @Config(qualifiers = "h1600dp") // room for the list below the screen's filter controls
    public void swipeMenuDeleteRemovesTheReminderOnTheServerAndInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider must be registered before the insert and before the screen queries it.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
        TimeRemind remind = new TimeRemind();
        remind.setCustomerName("Li");
        remind.setProductName("Fund B");
        remind.setProductStyle("2");
        // The netid of 9 is the id the delete request must carry; managerid 7 matches the saved
        // user, so the list built for user 7 includes this reminder.
        remind.setNetid(9);
        remind.setManagerid(7);
        ChatDBModel.insertRemind(ChatProvider.getDB(), remind, "100");
        server.answer("otos/remindController/delRemind", "{\"resCode\":1}");

        ProductOverDueRemindActivity a = Robolectric.setupActivity(ProductOverDueRemindActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // Aims at the row's vertical middle, 5 px in from the right edge, so the gesture starts
        // inside the row.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 5;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Twenty moves of 10 px drag the row 200 px left, and the UP at x - 200 ends where the
        // moves stopped, which leaves the menu open.
        for (int i = 1; i <= 20; i++) touch(list, MotionEvent.ACTION_MOVE, x - 10 * i, y);
        touch(list, MotionEvent.ACTION_UP, x - 200, y);
        // A tap at the starting point lands on the revealed menu item near the right edge.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);

        // Removal from the list only follows the server reply, so it is awaited.
        assertTrue(await(() -> list.getAdapter().getCount() == 0));
        assertTrue(server.log().contains("\"path\":\"/otos/remindController/delRemind\",\"params\":{\"id\":\"9\"}"));
        // No stored reminders remain for user 7.
        assertEquals(0, ChatDBModel.queryCursorAll(ChatProvider.getDB(), "7").getCount());
    }
}
