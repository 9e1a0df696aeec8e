/*
 * Checks the saved-products screen end to end against a StubServer that answers each request path
 * from a JSON file under a temporary folder and writes requests to a log file. The answer method
 * writes those files, and the test points the app at the server through the o2o.server system
 * property. The idle method lets replies land by sleeping and draining the main looper in turns.
 * The test then opens a product's detail and deletes it by sliding its row open.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ListView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.SlideMenu;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** saved products are listed, open their detail, and a slid-open row is deleted. */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private void answer(String path, String json) throws Exception {
        // A path maps to otos/oto/inter/ plus the path plus .json under the folder root, so
        // answer("deleteProduct", ...) serves /otos/oto/inter/deleteProduct.
        File file = new File(dir.getRoot(), "otos/oto/inter/" + path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    private static void idle() throws Exception {
        // Forty rounds of a 20 ms sleep and a looper drain give replies about 800 ms to arrive and
        // be handled on the main thread.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsOpensAndDeletesSavedProducts() throws Exception {
        // productContent is itself a JSON string, hence the escaped quotes inside the outer JSON.
        answer("queryProductCollection", "[{\"id\":5,\"productType\":\"3\",\"productContent\":\"{\\\"pctname\\\":\\\"稳盈\\\"}\"}]");
        answer("deleteProduct", "[{\"code\":1}]");
        File log = dir.newFile("log");
        // Started with port 0, the server's actual port is read back through getPort.
        StubServer server = StubServer.start(0, dir.getRoot(), log);
        // The property is cleared in finally so later tests do not reach this server after it
        // stops.
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        try {
            // The saved user id 7 is what the delete request must carry as userId.
            SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"BANKDISTINGUISHID\":\"01\"}");
            GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
            CollectFragmentActivity saved = Robolectric.setupActivity(CollectFragmentActivity.class);
            idle();
            ListView list = (ListView) saved.findViewById(R.id.lv_collect);
            // Item 1 and child 1 both address the single saved product.
            list.performItemClick(null, 1, 1);
            Intent detail = shadowOf(saved).getNextStartedActivity();
            assertEquals(OpenProductDetailActivity.class.getName(), detail.getComponent().getClassName());

            SlideMenu row = (SlideMenu) list.getChildAt(1).findViewById(R.id.slide_menu);
            // The row is scrolled open by the width of its second child, the hidden button.
            int width = row.getChildAt(1).getMeasuredWidth();
            row.scrollTo(width, 0);
            long t = SystemClock.uptimeMillis();
            // The tap lands at that button's centre: x is half its width in from the right edge of
            // the window, and y is half its height.
            float x = GlobalParams.windowWidth - width / 2f, y = row.getChildAt(1).getMeasuredHeight() / 2f;
            row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            String requests = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            // The delete request must carry userId 7 and the product id 5 from the list answer,
            // and the success toast must show.
            assertTrue(requests, requests.contains("\"path\":\"/otos/oto/inter/deleteProduct\",\"params\":{\"userId\":\"7\",\"id\":\"5\"}"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("o2o.server");
            server.stop();
        }
    }
}
