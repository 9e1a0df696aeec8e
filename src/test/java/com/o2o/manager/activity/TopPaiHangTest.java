/*
 * Drives the ranking screen against ServerRule stubs, each reply registered before the activity
 * start or click that sends its request. The first test follows the friend ranking from reply to
 * summary text and row click, then switches to the sign ranking through the header popup. The
 * second test shows that a switch whose request gets no answer empties the list. Replies are read
 * asynchronously, so every check that depends on one polls with ServerRule.await.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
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

@RunWith(RobolectricTestRunner.class)
public class TopPaiHangTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void friendRankingIsShownAndTheMenuSwitchesToTheSignRanking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
        // The summary is built from managerRanking: friendsCount 3 and ranking 2 become
        // 您本月新增好友数量3人，本月排名第2。, the text asserted below.
        server.answer("otos/userRelation/friendRankingListReq", "{\"resCode\":\"0\",\"resBody\":{\"managerRanking\":"
                + "{\"friendsCount\":\"3\",\"ranking\":\"2\"},\"rankingList\":[{\"ranking\":\"1\",\"managerUserId\":\"9\","
                + "\"relName\":\"Wang\",\"friendsCount\":\"5\"}]}}");
        final TopPaiHang a = Robolectric.setupActivity(TopPaiHang.class);
        final TextView total = (TextView) a.findViewById(R.id.tv_totle);
        assertTrue(ServerRule.await(() -> total.getText().toString().equals("您本月新增好友数量3人，本月排名第2。")));
        ListView list = (ListView) a.findViewById(R.id.lv_paihangbang);
        // Position 1, not 0, picks the single ranking row; the other test counts rows net of list
        // header and footer views. The row's managerUserId 9 reaches the profile screen as the int
        // extra friendId.
        list.performItemClick(null, 1, 1);
        Intent friend = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendInformationActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(9, friend.getIntExtra("friendId", 0));

        server.answer("otos/userRelation/signRankingListReq", "{\"resCode\":\"1\"}"); // no data: the summary clears
        a.findViewById(R.id.rl_newfriends).performClick();
        // rl22 in the popup opened from rl_newfriends selects the sign ranking. The label changes
        // at once, but the summary clears only after the resCode 1 reply is read.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl22).performClick();
        assertEquals("新增专属客户数量", ((TextView) a.findViewById(R.id.tv_newfriends)).getText().toString());
        assertTrue(ServerRule.await(() -> total.getText().length() == 0)); // the answer was read before the test ends
    }

    @Test
    public void aFailedCategorySwitchDropsTheOldCategorysRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
        server.answer("otos/userRelation/friendRankingListReq", "{\"resCode\":\"0\",\"resBody\":{\"managerRanking\":"
                + "{\"friendsCount\":\"3\",\"ranking\":\"2\"},\"rankingList\":[{\"ranking\":\"1\",\"managerUserId\":\"9\"}]}}");
        TopPaiHang a = Robolectric.setupActivity(TopPaiHang.class);
        final ListView list = (ListView) a.findViewById(R.id.lv_paihangbang);
        // Waits until exactly one data row, net of header and footer views, has loaded, so the
        // later drop to zero can only come from the category switch.
        assertTrue(ServerRule.await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        a.findViewById(R.id.rl_newfriends).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl22).performClick(); // unanswered: fails
        // Only the friend ranking's row had been loaded, so reaching zero shows the failed sign
        // request cleared it instead of leaving it under the new category.
        assertTrue(ServerRule.await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0));
    }
}
