package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyScoreFragmentActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void myScoreIsShownAndTheQueryOpensTheDetailList() throws Exception {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"relname\":\"Me\"}");
        server.answer("otos/oto/person/integralInitialization", "[{\"initDate\":{\"integral\":120,\"managerName\":\"Me\"}}]")
                .answer("otos/oto/person/IntegralDetailedQuery", "[{\"accumuConsump\":{\"accumulativeIntegral\":150,"
                        + "\"consumptIonntegral\":-30},\"detailDate\":[{\"createTime\":\"2026-12-01\",\"chgintegral\":-30}]}]");
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class); // as MainActivity sets it
        final MyScoreFragmentActivity a = Robolectric.setupActivity(MyScoreFragmentActivity.class);
        final TextView score = (TextView) a.findViewById(R.id.tv_score);
        assertTrue(ServerRule.await(() -> "120.0".equals(score.getText().toString())));
        a.findViewById(R.id.onemonth).performClick();
        String start = ((TextView) a.findViewById(R.id.tv_start_time)).getText().toString();
        a.findViewById(R.id.query).performClick();
        assertTrue(ServerRule.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(server.log().contains("\"startOrderTime\":\"" + start + "\""));

        ScoreQueryFragmentActivity query = Robolectric.buildActivity(ScoreQueryFragmentActivity.class, next).setup().get();
        assertEquals("120.0", ((TextView) query.findViewById(R.id.tv_score)).getText().toString());
        ListView list = (ListView) query.findViewById(R.id.lv_query);
        TextView count = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_count);
        assertEquals("-30", count.getText().toString());
    }
}
