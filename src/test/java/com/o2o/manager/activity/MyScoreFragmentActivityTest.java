/*
 * Drives the score screens end to end under Robolectric, with ServerRule answering each named
 * request path with canned JSON. The first test reads the starting score, picks a one-month range
 * and runs the query. It then follows the started intent into the query screen and taps an
 * added-points row, whose detail must appear in the main screen's middle tab. The second test
 * checks that the date-wheel popup pulls a day back into range when the month is changed under it.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.fragment.AddScoreFragment;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import kankan.wheel.widget.WheelView;

import java.util.ArrayList;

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
        // The main screen is started first with a logged-in user, because the added-points detail
        // is later looked for inside its middle tab.
        MainActivity main = MainScreen.start("{\"userid\":7,\"relname\":\"Me\"}", true);
        // Answers are registered before the activity is set up, since the initial score request
        // goes out as the screen is created; the integral 120 comes back formatted as "120.0".
        server.answer("otos/oto/person/integralInitialization", "[{\"initDate\":{\"integral\":120,\"managerName\":\"Me\"}}]")
                .answer("otos/oto/person/IntegralDetailedQuery", "[{\"accumuConsump\":{\"accumulativeIntegral\":150,"
                        + "\"consumptIonntegral\":-30},\"detailDate\":[{\"createTime\":\"2026-12-01\",\"chgintegral\":-30},"
                        + "{\"createTime\":\"2026-12-02\",\"chgintegral\":50,\"orderNo\":\"A1\"}]}]")
                .answer("otos/oto/person/queryPersonByIdList", "[{\"queryByIdDate\":{\"createTime\":\"2026-12-02 10:30\","
                        + "\"chgintegral\":50,\"orderNo\":\"A1\"},\"telPoneName\":[{\"relname\":\"Zhang\",\"telepone\":\"13900000000\"}]}]");
        final MyScoreFragmentActivity a = Robolectric.setupActivity(MyScoreFragmentActivity.class);
        final TextView score = (TextView) a.findViewById(R.id.tv_score);
        // The answer arrives off the main thread, so the text is polled rather than read at once.
        assertTrue(ServerRule.await(() -> "120.0".equals(score.getText().toString())));
        a.findViewById(R.id.onemonth).performClick();
        // The start date is read after choosing one month, so that the log check below can prove
        // this exact value was sent as startOrderTime.
        String start = ((TextView) a.findViewById(R.id.tv_start_time)).getText().toString();
        a.findViewById(R.id.query).performClick();
        // The next screen is only started once the detail query has been answered, so the started
        // intent is awaited.
        assertTrue(ServerRule.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(server.log().contains("\"startOrderTime\":\"" + start + "\""));

        // The started intent carries the score, which shows again as "120.0", and the detail rows
        // for the list.
        ScoreQueryFragmentActivity query = Robolectric.buildActivity(ScoreQueryFragmentActivity.class, next).setup().get();
        assertEquals("120.0", ((TextView) query.findViewById(R.id.tv_score)).getText().toString());
        ListView list = (ListView) query.findViewById(R.id.lv_query);
        // Position 1 holds the first detail entry, the -30 change, so the list keeps one row ahead
        // of its entries.
        TextView count = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_count);
        assertEquals("-30", count.getText().toString());
        // An added-points row opens its detail on the main screen, brought to the front: when, how much, and from whom.
        list.performItemClick(null, 2, 0);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof AddScoreFragment));
        // The query screen starts MainActivity to bring the main screen forward, where the
        // fragment was placed.
        assertEquals(MainActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());
        for (String text : new String[] { "+50", "2026-12-02 10:30", "Zhang", "13900000000" }) {
            ArrayList<View> found = new ArrayList<View>();
            // Each text must occur exactly once in the middle tab, so the added points show with a
            // leading plus and the contact's name and number appear once each.
            main.findViewById(R.id.o2o_tab_middle).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(text, 1, found.size());
        }
    }

    @Test
    public void aDayPastTheEndOfTheMonthPickedNextBecomesItsLastDay() {
        // Only user info is saved here; no main screen is needed because nothing leaves the score
        // screen.
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7}");
        MyScoreFragmentActivity a = Robolectric.setupActivity(MyScoreFragmentActivity.class);
        a.findViewById(R.id.btn_start_time).performClick();
        // The year wheel's index counts from 1990, as the expected 2025 shows. The day is set to
        // the 31st before the month moves to February, so the picker must pull the day back to
        // that month's last day.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2025 - 1990);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(30); // the 31st of January
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1); // then February
        picker.findViewById(R.id.button_ok).performClick();
        // The start-time field shows the chosen day as yyyyMMdd.
        assertEquals("20250228", ((TextView) a.findViewById(R.id.tv_start_time)).getText().toString());
    }
}
