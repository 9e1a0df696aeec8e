/*
 * Tests the suggestion box: composing a suggestion through three child screens, and deleting a
 * record from the feedback list. pick taps a row of the box and builds the screen that was started
 * for a result from that intent. It lets a Fill act on the screen, taps its commit, then hands the
 * child's result code and intent back to the box, so every choice reaches the box as it would on a
 * device. The tests then check the text the box shows and the request bodies in the server log.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
public class OpinionBoxActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Each test sets this before calling pick, which taps rows on it and receives the results into
     * it.
     */
    private OpinionBoxActivity box;

    /** Opens the screen the row names, lets fill act on it, and hands its result back to the box. */
    private <T extends Activity> void pick(int row, Class<T> screen, Fill<T> fill) throws Exception {
        box.findViewById(row).performClick();
        // The row starts its screen for a result; the returned intent is reused to build that
        // screen and to route its result back.
        ShadowActivity.IntentForResult next = shadowOf(box).getNextStartedActivityForResult();
        T a = Robolectric.buildActivity(screen, next.intent).setup().get();
        fill.on(a);
        a.findViewById(R.id.tv_committ).performClick();
        // receiveResult delivers to the box the result code and intent that the child set when
        // committing.
        shadowOf(box).receiveResult(next.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /**
     * Lets a lambda act on the child screen; it may throw, because the leader lambda awaits the
     * server.
     */
    interface Fill<T> {
        void on(T a) throws Exception;
    }

    @Test
    public void suggestionWithSummaryContentAndLeaderIsSent() throws Exception {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7}");
        // One institution with a single leader whose userid is 21; the save answer just reports
        // success.
        server.answer("otos/leaderQueryController/querySuggestLeader", "{\"resCode\":\"0\",\"resBody\":[{\"institutionName\":"
                + "\"Branch\",\"userList\":[{\"leaderTitleC\":\"行长\",\"username\":\"Zhao\",\"userid\":\"21\"}]}]}")
                .answer("otos/suggestController/saveSuggest", "{\"resCode\":\"0\"}");
        box = Robolectric.setupActivity(OpinionBoxActivity.class);
        // The summary and content screens share the et_cotent field id.
        pick(R.id.ll_summary, SummaryActivity.class, a -> ((EditText) a.findViewById(R.id.et_cotent)).setText("Queue"));
        pick(R.id.ll_content, ContentActivity.class, a -> ((EditText) a.findViewById(R.id.et_cotent)).setText("Too long"));
        pick(R.id.rl_select_person, SelectPersonActivity.class, a -> {
            final ExpandableListView leaders = (ExpandableListView) a.findViewById(R.id.expandableListView);
            assertTrue(ServerRule.await(() -> leaders.getExpandableListAdapter() != null));
            // Group 0, child 0 is the only leader, labelled with the title and name joined by "-".
            View zhao = leaders.getExpandableListAdapter().getChildView(0, 0, true, null, leaders);
            assertEquals("行长-Zhao", ((TextView) zhao.findViewById(R.id.childText)).getText().toString());
            // Flat position 1 is the first child, sitting below its group header at position 0.
            leaders.performItemClick(zhao, 1, 0);
        });
        final TextView person = (TextView) box.findViewById(R.id.selecter_person);
        // After the result comes back, the box shows the number of leaders chosen.
        assertEquals("已选择1人", person.getText().toString());
        box.findViewById(R.id.btn_commit).performClick();
        // Once the save is answered, the box resets its selection, which signals that the request
        // has finished.
        assertTrue(ServerRule.await(() -> "未选择".equals(person.getText().toString())));
        // Leader ids are sent with a comma after each one, so a single leader goes as "21,".
        assertTrue(server.log().contains("\"title\":\"Queue\",\"suggestContent\":\"Too long\",\"userId\":\"7\",\"leaderUserId\":\"21,\""));
    }

    @Test
    public void recordOpenedFromTheBoxIsSwipedAndDeleted() throws Exception {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7}");
        GlobalParams.windowWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        server.answer("otos/suggestController/managerSuggestionListReq", "{\"resCode\":\"0\",\"resBody\":{\"list\":[{\"suggestId\":4,"
                + "\"title\":\"Queue\",\"suggestTimeStr\":\"2026-12-18\",\"flag\":0}]}}")
                .answer("otos/suggestController/suggestionDeleteReq", "{\"resCode\":\"0\"}");
        box = Robolectric.setupActivity(OpinionBoxActivity.class);
        // The records screen is opened with a plain start, not for a result.
        box.findViewById(R.id.tv_feedback_records).performClick();
        FeedBackRecordsActivity records = Robolectric.buildActivity(FeedBackRecordsActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.lv_feedback_records);
        // More than one child means the pull header plus at least one record row.
        assertTrue(ServerRule.await(() -> list.getChildCount() > 1));
        SocialServer.swipeAndTap(list.getChildAt(1), 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ServerRule.await(() -> list.getAdapter().getCount() == 2)); // pull header and footer alone
        // The delete request sends both the suggestion id and the user id.
        assertTrue(ServerRule.await(() -> server.log().contains("suggestionDeleteReq\",\"params\":{\"suggestId\":\"4\",\"userId\":\"7\"")));
    }
}
