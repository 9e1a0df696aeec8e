package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OpinionBoxActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private OpinionBoxActivity box;

    /** Opens the screen the row names, lets fill act on it, and hands its result back to the box. */
    private <T extends Activity> void pick(int row, Class<T> screen, Fill<T> fill) throws Exception {
        box.findViewById(row).performClick();
        ShadowActivity.IntentForResult next = shadowOf(box).getNextStartedActivityForResult();
        T a = Robolectric.buildActivity(screen, next.intent).setup().get();
        fill.on(a);
        a.findViewById(R.id.tv_committ).performClick();
        shadowOf(box).receiveResult(next.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    interface Fill<T> {
        void on(T a) throws Exception;
    }

    @Test
    public void suggestionWithSummaryContentAndLeaderIsSent() throws Exception {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7}");
        server.answer("otos/leaderQueryController/querySuggestLeader", "{\"resCode\":\"0\",\"resBody\":[{\"institutionName\":"
                + "\"Branch\",\"userList\":[{\"leaderTitleC\":\"行长\",\"username\":\"Zhao\",\"userid\":\"21\"}]}]}")
                .answer("otos/suggestController/saveSuggest", "{\"resCode\":\"0\"}");
        box = Robolectric.setupActivity(OpinionBoxActivity.class);
        pick(R.id.ll_summary, SummaryActivity.class, a -> ((EditText) a.findViewById(R.id.et_cotent)).setText("Queue"));
        pick(R.id.ll_content, ContentActivity.class, a -> ((EditText) a.findViewById(R.id.et_cotent)).setText("Too long"));
        pick(R.id.rl_select_person, SelectPersonActivity.class, a -> {
            final ExpandableListView leaders = (ExpandableListView) a.findViewById(R.id.expandableListView);
            assertTrue(ServerRule.await(() -> leaders.getExpandableListAdapter() != null));
            View zhao = leaders.getExpandableListAdapter().getChildView(0, 0, true, null, leaders);
            assertEquals("行长-Zhao", ((TextView) zhao.findViewById(R.id.childText)).getText().toString());
            leaders.performItemClick(zhao, 1, 0);
        });
        final TextView person = (TextView) box.findViewById(R.id.selecter_person);
        assertEquals("已选择1人", person.getText().toString());
        box.findViewById(R.id.btn_commit).performClick();
        assertTrue(ServerRule.await(() -> "未选择".equals(person.getText().toString())));
        assertTrue(server.log().contains("\"title\":\"Queue\",\"suggestContent\":\"Too long\",\"userId\":\"7\",\"leaderUserId\":\"21,\""));
    }
}
