/*
 * Tests the notification list, the assistant message list and the note detail screen against
 * ServerRule's canned answers, with user 7 saved before each test. tapFirstRow waits for a list to
 * load, feeds a tap to the first row's slide menu and returns the intent that the screen started.
 * swipeDelete drags a row open through SocialServer.swipeAndTap and confirms the delete dialog.
 * Request bodies are checked by searching the server log.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.SocialServer;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotifyManagerActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void loggedIn() {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7}");
    }

    /** Taps the first row of the list (after its pull header), as a finger on the row's SlideMenu does. */
    private static Intent tapFirstRow(Activity a, int listId) throws Exception {
        final ListView list = (ListView) a.findViewById(listId);
        // The adapter holds two rows besides its entries, as the count of 3 for one entry shows,
        // so a count above two means at least one entry has loaded.
        assertTrue(ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        // getView builds a fresh row that is not attached to the list, and the touch events go
        // straight to its slide menu.
        View row = list.getAdapter().getView(1, null, list).findViewById(R.id.slide_menu);
        // Down and up fall at the same point and time, so the slide menu treats them as a tap
        // rather than a drag.
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void notificationIsMarkedReadAndItsDetailShown() throws Exception {
        server.answer("otos/notification/notificationListReq", "{\"resCode\":0,\"resBody\":{\"list\":[{\"notificationId\":\"31\","
                + "\"title\":\"Meeting\",\"flag\":0}]}}")
                .answer("otos/notification/notificationDetailsReq", "{\"resCode\":0,\"resBody\":{\"notification\":{\"title\":"
                        + "\"Meeting\",\"publishTimeStr\":\"2026-12-18 09:00\",\"notificationContent\":\"At nine\","
                        + "\"institutionName\":\"Branch\",\"leaderTitleDesc\":\"行长\",\"leaderName\":\"Zhao\"}}}");
        Intent detail = tapFirstRow(Robolectric.setupActivity(NotifyManagerActivity.class), R.id.lv_list1);
        assertEquals("31", detail.getStringExtra("notificationId"));
        // The detail screen requests the notification by its id and shows the body once the answer
        // is in.
        NoteDetialActivity note = Robolectric.buildActivity(NoteDetialActivity.class, detail).setup().get();
        final TextView body = (TextView) note.findViewById(R.id.tv_detail_boday);
        assertTrue(ServerRule.await(() -> "At nine".equals(body.getText().toString())));
        // The signature joins institution and leader title with nothing between them, then "--"
        // and the leader's name.
        assertEquals("Branch行长--Zhao", ((TextView) note.findViewById(R.id.tv_detail_name)).getText().toString());
        // The detail request carries both the notification id and the reader, and the two are
        // checked together.
        assertTrue(server.log().contains("\"notificationId\":\"31\",\"receiveUserId\":\"7\""));
    }

    @Test
    public void assistantTaskMessageOpensTheTask() throws Exception {
        server.answer("otos/assistant/queryAssistantListReq", "{\"resCode\":\"0\",\"resBody\":{\"assistantList\":[{\"assistantId\":"
                + "\"4\",\"relationId\":\"5\",\"relationType\":\"3\",\"title\":\"New task\",\"institutionName\":\"Branch\",\"flag\":\"0\"}]}}");
        Intent task = tapFirstRow(Robolectric.setupActivity(XWNotifyActivity.class), R.id.lv_notifys);
        // relationType "3" opens the assignment screen, and relationId "5" is passed as the int
        // extra taskId.
        assertEquals(MyAssignmentDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(5, task.getIntExtra("taskId", 0));
        // The tap also sends a read request in the background, so the log is polled for it.
        assertTrue(ServerRule.await(() -> server.log().contains("/otos/assistant/assistantReadReq")));
    }

    @Test
    public void refreshWhileLoadingMoreListsPageOneOnce() throws Exception {
        server.answer("otos/notification/notificationListReq", "{\"resCode\":0,\"resBody\":{\"list\":[{\"notificationId\":\"31\","
                + "\"title\":\"Meeting\",\"flag\":0}]}}");
        NotifyManagerActivity a = Robolectric.setupActivity(NotifyManagerActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.lv_list1);
        // Three adapter rows means the one answered entry plus the two extra rows.
        assertTrue(ServerRule.await(() -> list.getAdapter().getCount() == 3));
        // Load-more and refresh are both started before either request has been answered.
        a.onLoadMore();
        a.onRefresh();
        // split with limit -1 keeps a trailing empty piece, so length 4 means three list requests:
        // the first load, load-more and refresh.
        assertTrue(ServerRule.await(() -> server.log().split("notificationListReq", -1).length == 4 && list.getAdapter().getCount() == 3));
        // Waits, then drains the looper so any late answer is posted; a count still at 3 shows
        // that page one was not added twice.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
    }

    /** Drags the first row open, taps the delete end of its panel and confirms. */
    private static View swipeDelete(Activity a, int listId) throws Exception {
        final ListView list = (ListView) a.findViewById(listId);
        // More than two children means the row at position 1 has been laid out and can be dragged.
        assertTrue(ServerRule.await(() -> list.getChildCount() > 2));
        SocialServer.swipeAndTap(list.getChildAt(1), 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns whatever view sits at position 1 once the delete has been confirmed.
        return list.getChildAt(1);
    }

    @Test
    public void swipedNotificationAndAssistantMessageAreDeleted() throws Exception {
        GlobalParams.windowWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        server.answer("otos/notification/notificationListReq", "{\"resCode\":0,\"resBody\":{\"list\":[{\"notificationId\":\"31\","
                + "\"title\":\"Meeting\",\"flag\":0}]}}")
                .answer("otos/assistant/queryAssistantListReq", "{\"resCode\":\"0\",\"resBody\":{\"assistantList\":[{\"assistantId\":"
                        + "\"4\",\"relationId\":\"5\",\"relationType\":\"3\",\"title\":\"New task\",\"institutionName\":\"Branch\",\"flag\":\"0\"}]}}");
        swipeDelete(Robolectric.setupActivity(NotifyManagerActivity.class), R.id.lv_list1);
        // The delete request names the notification by its id.
        assertTrue(ServerRule.await(() -> server.log().contains("deleteNotificationReq\",\"params\":{\"notificationId\":\"31\"")));
        View row = swipeDelete(Robolectric.setupActivity(XWNotifyActivity.class), R.id.lv_notifys);
        // Read right after the confirm, the row at position 1 still shows the assistant message's
        // title, while its delete request is awaited below.
        assertEquals("New task", ((TextView) row.findViewById(R.id.slide_menu).findViewById(R.id.xiaowei_tv_title)).getText().toString());
        assertTrue(ServerRule.await(() -> server.log().contains("assistantDeleteReq\",\"params\":{\"assistantId\":\"4\"")));
    }
}
