/*
 * Exercises the wheel pickers and the pull-to-refresh list by sending raw touch events to them
 * inside the screens that use them. Before each test, setUp registers the chat content provider
 * and saves a user. touch builds a single-pointer event; turn drags a wheel upward until it shows
 * the wanted item. One test picks a province and city and checks both the request and the profile.
 * The other two check the pull-down reload, and an answer with no body, on NewStockBuyActivity.
 */
package com.o2o.manager.activity;

import static com.o2o.manager.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel and pull-to-refresh list stand-ins driven by touch through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetScreensTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"BANKDISTINGUISHID\":\"3\"}");
    }

    /**
     * Each event uses zero for its down time, event time and meta state. The event is dispatched
     * once and is not recycled afterwards.
     */
    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Presses at y 300 and moves up 2 pixels per step, checking getCurrentItem after each move.
     * The -9000 floor ends the loop if the wheel never reaches the item. UP is then sent at the
     * last y, so the wheel settles on the item it shows.
     */
    private static void turn(WheelView wheel, int to) {
        float y = 300;
        touch(wheel, MotionEvent.ACTION_DOWN, 10, y);
        while (wheel.getCurrentItem() != to && y > -9000) touch(wheel, MotionEvent.ACTION_MOVE, 10, y -= 2);
        touch(wheel, MotionEvent.ACTION_UP, 10, y);
    }

    @Test
    public void cityChosenOnTheWheelsIsSentAndShown() throws Exception {
        server.answer("otos/oto/inter/updatePersonalInformation", "[{\"code\":1}]");
        final MyDetailFragmentActivity a = Robolectric.setupActivity(MyDetailFragmentActivity.class);
        GlobalParams.MAIN = a;
        a.findViewById(R.id.ll_city).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // Country wheel index 2 and city index 1 lead to the province and city asserted below,
        // which the update sends with provinceId 4 and cityId 54.
        turn((WheelView) pop.findViewById(R.id.country), 2);
        turn((WheelView) pop.findViewById(R.id.city), 1);
        pop.findViewById(R.id.button_ok).performClick();
        // The shown text joins the province and the city with no separator.
        assertTrue(await(() -> "福建厦门".equals(((TextView) a.findViewById(R.id.tv_city)).getText().toString())));
        assertTrue(server.log().contains(
                "\"city\":\"厦门\",\"pccode\":\"福建\",\"provinceId\":\"4\",\"cityId\":\"54\""));
        // getUserInfo1 must hold the new city too, so the screen's own copy of the profile is
        // updated along with the label.
        assertEquals("厦门", a.getUserInfo1().getCity());
    }

    @Test
    public void pullingTheListDownReloadsTheFirstPage() throws Exception {
        String path = "otos/stock/securitiesInfoReq";
        server.answer(path, "{\"resCode\":\"0\",\"resBody\":[{\"title\":\"A\"}]}");
        NewStockBuyActivity a = Robolectric.setupActivity(NewStockBuyActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.lv_viewpoint);
        // One item gives an adapter count of 3, so the adapter holds two rows beyond the items.
        // Two items should then give 4.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        server.answer(path, "{\"resCode\":\"0\",\"resBody\":[{\"title\":\"A\"},{\"title\":\"B\"}]}");
        // The drag starts near the top at y 5 and moves 10 pixels per step, 30 steps in all,
        // ending at y 305 where the finger is lifted.
        touch(list, MotionEvent.ACTION_DOWN, 50, 5);
        for (int i = 1; i <= 30; i++) touch(list, MotionEvent.ACTION_MOVE, 50, 5 + 10 * i);
        touch(list, MotionEvent.ACTION_UP, 50, 305);
        assertTrue(await(() -> list.getAdapter().getCount() == 4));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every logged pageNo 1 request. That is two: the first load plus the reload.
        assertEquals(2, server.log().split("\"pageNo\":\"1\"", -1).length - 1);
    }

    @Test
    public void firstPageWithoutBodyShowsAnEmptyList() throws Exception {
        server.answer("otos/stock/securitiesInfoReq", "{\"resCode\":\"0\"}");
        NewStockBuyActivity a = Robolectric.setupActivity(NewStockBuyActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.lv_viewpoint);
        // With no resBody the adapter still holds its two extra rows and no items.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
    }
}
