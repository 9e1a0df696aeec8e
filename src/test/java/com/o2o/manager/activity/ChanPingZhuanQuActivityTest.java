/*
 * Walks the product zone screens against a StubServer that each test starts itself and that logs
 * the requests it gets. The first test follows the menu built from the server's answer to the
 * finance list. It then opens a product detail, collects the product, and checks the toast and the
 * logged request. The second test checks that a stored password containing URL characters arrives
 * whole in the metal shop page's query. Robolectric only records a screen started by a click, so
 * each next screen is built from the recorded intent.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** product zone menu from the server, finance products, an open product collected. */
@RunWith(RobolectricTestRunner.class)
public class ChanPingZhuanQuActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    /**
     * Undoes what each test set up for itself: the server it started and the o2o.server property.
     */
    @After
    public void stop() {
        server.stop();
        System.clearProperty("o2o.server");
    }

    private void answer(String path, String json) throws Exception {
        File file = new File(dir.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Idles the main looper every 20 ms until ms milliseconds have passed; this is a fixed wait,
     * not a condition, and the tests use 800 ms.
     */
    private static void await(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void menuLeadsToAnOpenProductThatIsCollected() throws Exception {
        server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        // BANKDISTINGUISHID 01 is expected again as bankId in the logged collect request.
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"BANKDISTINGUISHID\":\"01\"}");
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
        answer("otos/car/productMenu", "{\"resCode\":\"0\",\"resBody\":[{\"name\":\"一卡通\"},{\"name\":\"理财产品\"}]}");
        answer("otos/Message/getFinanceList", "{\"result\":[{\"pctname\":\"稳盈\",\"pcttype\":\"保本\",\"pctcode\":\"P1\"}]}");
        answer("otos/oto/inter/insertProductCollection", "[{\"code\":1}]");

        ChanPingZhuanQuActivity menu = Robolectric.setupActivity(ChanPingZhuanQuActivity.class);
        // The wait lets the productMenu answer fill the grid; position 1, clicked next, is its
        // second entry, 理财产品.
        await(800);
        ((GridView) menu.findViewById(R.id.gv_list)).performItemClick(null, 1, 1);
        Intent next = shadowOf(menu).getNextStartedActivity();
        UpdateMoneyActivity money = Robolectric.buildActivity(UpdateMoneyActivity.class, next).setup().get();
        // Opening the product tab loads getFinanceList. After the wait, child 1 of the pager is
        // used as the product list, and its position 1 is clicked.
        money.findViewById(R.id.tv_openProduct).performClick();
        await(800);
        ViewGroup pager = (ViewGroup) money.findViewById(R.id.viewpager_money);
        ((ListView) pager.getChildAt(1)).performItemClick(null, 1, 1);
        next = shadowOf(money).getNextStartedActivity();
        OpenProductDetailActivity detail = Robolectric.buildActivity(OpenProductDetailActivity.class, next).setup().get();
        // The pctcode P1 from the finance answer must reach the detail screen through the started
        // intent.
        assertEquals("P1", ((android.widget.TextView) detail.findViewById(R.id.tv_product_id)).getText().toString());

        assertEquals("分享", ((android.widget.TextView) detail.findViewById(R.id.iv_right)).getText().toString());
        // The share control opens a popup, and its collect entry is read from the application's
        // latest popup window.
        detail.findViewById(R.id.iv_right).performClick();
        android.widget.TextView collect = (android.widget.TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.iv_share_collect);
        assertEquals("收藏", collect.getText().toString()); // the control says what it does
        collect.performClick();
        // The stub answers insertProductCollection with code 1, which the toast checked next
        // reports as a success.
        await(800);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        String log = new String(Files.readAllBytes(new File(dir.getRoot(), "log").toPath()), "UTF-8");
        // The logged request must carry openFlag 1 and productType 3 followed directly by bankId
        // 01. The assertion message prints the whole log on failure.
        assertTrue(log, log.contains("\"openFlag\":\"1\"") && log.contains("\"productType\":\"3\",\"bankId\":\"01\""));
    }

    /** A password with URL characters reaches the metal shop page whole. */
    @Test
    public void metalShopGetsTheWholePassword() throws Exception {
        server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        // The password holds & and #. Put into the URL unencoded, these would end the query value
        // or start a fragment.
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"telepone\":\"13800000000\",\"password\":\"a&b#1\"}");
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
        ChanPingZhuanQuActivity menu = Robolectric.setupActivity(ChanPingZhuanQuActivity.class);
        menu.findViewById(R.id.chanpingzhuanqu_tab2).performClick();
        // The page URL comes from the url extra of the started intent, and getQueryParameter
        // decodes the p value.
        Uri page = Uri.parse(shadowOf(menu).getNextStartedActivity().getStringExtra("url"));
        assertEquals("a&b#1", page.getQueryParameter("p"));
    }
}
