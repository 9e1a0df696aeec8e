/*
 * Tests the task list and task detail screens against ServerRule answers. The first test opens a
 * task from the list, reads its detail and reports progress through MyAssignmentCommitActivity. It
 * then checks that the report names the detail's sub-task and that the detail is fetched again.
 * The second test slides a row open, confirms the delete dialog and checks the delete request.
 * Both save user 7 of type 1 first, since the requests they check carry those values.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.SocialServer;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAssignmentActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void taskFromTheListOpensItsDetailAndIsReported() throws Exception {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"usertype\":1}");
        // These shared fields go into both the list and the detail answers, so both describe task
        // 5.
        String task = "\"taskId\":5,\"taskSummary\":\"Sell bonds\",\"taskType\":\"4\",\"reportFlag\":\"0\"";
        // The list answer holds one task, yet the test waits for more than one row and uses row 1,
        // so the task sits after a leading row.
        server.answer("otos/task/managerTaskListReq", "{\"resCode\":\"0\",\"resBody\":{\"list\":[{" + task + ",\"flag\":\"0\"}]}}")
                .answer("otos/task/managerTaskDetailReq", "{\"resCode\":0,\"resBody\":{\"task\":{" + task + ",\"subTaskId\":8,"
                        + "\"taskContent\":\"Call ten clients\\nVisit two\",\"taskStartTimeStr\":\"2026-12-01 09:00\","
                        + "\"taskEndTimeStr\":\"2026-12-31 18:00\",\"taskCount\":10}}}")
                .answer("otos/task/managerReportReq", "{\"resCode\":\"0\",\"resBody\":{\"reportTimeStr\":\"2026-12-18\"}}");
        MyAssignmentActivity list = Robolectric.setupActivity(MyAssignmentActivity.class);
        final ListView tasks = (ListView) list.findViewById(R.id.lv_counts_items);
        assertTrue(ServerRule.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 1));
        // The row view comes from the adapter rather than the list's children; a touch down and up
        // at the same spot taps it and starts the detail with taskId 5.
        View row = tasks.getAdapter().getView(1, null, tasks).findViewById(R.id.slide_menu);
        long t = SystemClock.uptimeMillis();
        row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(5, open.getIntExtra("taskId", 0));

        final MyAssignmentDetailsActivity detail = Robolectric.buildActivity(MyAssignmentDetailsActivity.class, open).setup().get();
        final TextView state = (TextView) detail.findViewById(R.id.tv_assignment_stat);
        // With reportFlag 0, the state reads 未上报.
        assertTrue(ServerRule.await(() -> "未上报".equals(state.getText().toString())));
        assertEquals("Sell bonds", ((TextView) detail.findViewById(R.id.tv_summary2)).getText().toString());
        // The content's escaped newline splits it into two lines, which the detail shows as two
        // list children.
        final ListView content = (ListView) detail.findViewById(R.id.textContentListView);
        assertTrue(ServerRule.await(() -> content.getChildCount() == 2 && content.getHeight() > 0)); // its lines show
        detail.findViewById(R.id.iv_assignment_stat).performClick();
        // The report screen is started for a result, which is handed back by hand after commit.
        ShadowActivity.IntentForResult report = shadowOf(detail).getNextStartedActivityForResult();
        MyAssignmentCommitActivity commit = Robolectric.buildActivity(MyAssignmentCommitActivity.class, report.intent).setup().get();
        ((EditText) commit.findViewById(R.id.et_int_count)).setText("3");
        commit.findViewById(R.id.tv_committ).performClick();
        // The log must then hold the report with subTaskId 8 from the detail answer, and the
        // detail path twice, which gives three pieces when the log is split on it.
        shadowOf(detail).receiveResult(report.intent, shadowOf(commit).getResultCode(), shadowOf(commit).getResultIntent());
        // The report is sent with the sub-task the detail named, then the detail is fetched again.
        assertTrue(ServerRule.await(() -> server.log().contains("\"taskId\":\"5\",\"subTaskId\":\"8\",\"completeCount\":\"3\"")
                && server.log().split("managerTaskDetailReq").length == 3));
    }

    @Test
    public void swipedTaskShowsItsDeleteAndTheDeleteIsSent() throws Exception {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"usertype\":1}");
        server.answer("otos/task/managerTaskListReq", "{\"resCode\":\"0\",\"resBody\":{\"list\":[{\"taskId\":5,"
                + "\"taskSummary\":\"Sell bonds\",\"taskType\":\"4\",\"reportFlag\":\"0\",\"flag\":\"0\"}]}}")
                .answer("otos/task/deleteTaskReq", "{\"resCode\":\"0\"}");
        MyAssignmentActivity list = Robolectric.setupActivity(MyAssignmentActivity.class);
        GlobalParams.windowWidth = list.getWindowManager().getDefaultDisplay().getWidth(); // as MainActivity sets it
        final ListView tasks = (ListView) list.findViewById(R.id.lv_counts_items);
        // Child 1 is the task row, as in the first test.
        assertTrue(ServerRule.await(() -> tasks.getChildCount() > 1));
        // Sliding the row and tapping its delete brings up the confirmation dialog that the next
        // line accepts.
        SocialServer.swipeAndTap(tasks.getChildAt(1), 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete request carries the saved user's id and type along with the task id.
        assertTrue(ServerRule.await(() -> server.log().contains("\"userId\":\"7\",\"userType\":\"1\",\"taskId\":\"5\"")));
    }
}
