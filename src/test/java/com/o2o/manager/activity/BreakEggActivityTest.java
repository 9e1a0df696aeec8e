package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BreakEggActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
    }

    @Test
    public void eggChancesAreShownAndTheHistoryListsPastEggs() throws Exception {
        server.answer("otos/virtualPay/getVirtualEggTimesReq", "{\"flag\":0,\"data\":{\"times\":3}}")
                .answer("otos/virtualPay/getClickEggsListReq", "{\"returnCode\":0,\"totalPages\":1,\"data\":[{\"eggId\":\"1\","
                        + "\"goldBeansCount\":6,\"clickTimeStr\":\"2026-12-01\"}]}");
        BreakEggActivity egg = Robolectric.setupActivity(BreakEggActivity.class);
        final TextView chance = (TextView) egg.findViewById(R.id.tv_chance);
        // The times value 3 in the answer becomes the text 您还有3次机会.
        assertTrue(ServerRule.await(() -> "您还有3次机会".equals(chance.getText().toString())));
        egg.findViewById(R.id.iv_right).performClick();
        BreakEggHistoryActivity history = Robolectric.buildActivity(BreakEggHistoryActivity.class,
                shadowOf(egg).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.lv_break_egg_history);
        assertTrue(ServerRule.await(() -> list.getAdapter().getCount() == 3)); // with the pull header and footer
        // Position 1 is the single egg after the header, and its goldBeansCount 6 is shown with
        // the suffix 个.
        assertEquals("6个", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_amount)).getText().toString());
    }

    /** Opens the box with two chances left; the open request gets this answer. Returns the popup shown. */
    private View openBox(String openAnswer) throws Exception {
        // The resBody value 2 is the chance count the box screen must show before the tap.
        server.answer("otos/StockChestController/getChestTimes", "{\"resCode\":0,\"resBody\":2}")
                .answer("otos/StockChestController/openChest", openAnswer);
        OpenTreasureBoxActivity box = Robolectric.setupActivity(OpenTreasureBoxActivity.class);
        final TextView chance = (TextView) box.findViewById(R.id.tv_chance);
        assertTrue(ServerRule.await(() -> "您还有2次机会".equals(chance.getText().toString())));
        box.findViewById(R.id.iv_open_button).performClick();
        // Advancing the main looper's clock by 10 s runs the delayed tasks the tap posted without
        // real waiting; the popup check below depends on them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ServerRule.await(() -> shadowOf(app).getLatestPopupWindow() != null));
        // The popup's content view is returned so each test can read the fields filled from its
        // open answer.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void treasureBoxOpensAfterItsAnimationAndShowsTheBeansWon() throws Exception {
        // The beansCount 8 in the answer must appear as 8 in the popup's amount text.
        TextView won = (TextView) openBox("{\"resCode\":0,\"resBody\":{\"beansCount\":8,\"chestCount\":1}}")
                .findViewById(R.id.tv_amount);
        assertEquals("8", won.getText().toString());
    }

    @Test
    public void anOpenTheServerRejectsShowsTheNoChancePopup() throws Exception {
        // With resCode 1, the popup title is the fixed no-chance text, not the resMsg the server
        // sent.
        TextView title = (TextView) openBox("{\"resCode\":1,\"resMsg\":\"no chance\"}").findViewById(R.id.title);
        assertEquals("您现在还没有开箱机会！", title.getText().toString());
    }
}
