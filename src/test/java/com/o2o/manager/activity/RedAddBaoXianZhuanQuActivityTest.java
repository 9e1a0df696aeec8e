/*
 * Runs the insurance zone screen against a StubServer that serves reply files from a temporary
 * folder. The test checks the insured age shown on the first listed product and that clicking it
 * opens the detail screen with that product's plan. The server starts on a free port, and its
 * address and a random key go into system properties before any activity is built.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** the insurance zone lists the decrypted products and opens one's details. */
@RunWith(RobolectricTestRunner.class)
public class RedAddBaoXianZhuanQuActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void listsInsuranceAndOpensDetails() throws Exception {
        // The reply file's path mirrors the request path under the served folder, with a .json
        // suffix.
        File answer = new File(dir.getRoot(), "otos/goldRed/queryInsuranceEntityAll.json");
        answer.getParentFile().mkdirs();
        // insuredAge ends with a full-width stop, which the list row is expected to drop.
        Files.write(answer.toPath(), ("{\"flag\":1,\"data\":{\"queryInsurance\":[{\"insuranceName\":\"寿险\","
                + "\"productName\":\"安心\",\"insuredAge\":\"18-60岁。\",\"plan\":\"计划A\"}]}}").getBytes("UTF-8"));
        // Port 0 lets the system choose a free port, which is read back through getPort.
        StubServer server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty(StubServer.KEY, UUID.randomUUID().toString());
        try {
            // A bare FragmentActivity is placed in GlobalParams.MAIN before the zone screen is set
            // up.
            GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
            RedAddBaoXianZhuanQuActivity zone = Robolectric.setupActivity(RedAddBaoXianZhuanQuActivity.class);
            ListView list = (ListView) zone.findViewById(R.id.lv_baoxian);
            // Polls at most 100 times, 20 ms apart, so about two seconds, idling the main looper
            // each time so that the reply posted from the network thread reaches the list.
            for (int i = 0; i < 100 && list.getCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView age = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_insuredAge);
            assertEquals("18-60岁", age.getText().toString());
            // A null view and id 0 are enough, because only the position picks the product.
            list.performItemClick(null, 0, 0);
            Intent next = shadowOf(zone).getNextStartedActivity();
            // The started intent is replayed into a real detail activity to show that it carries
            // the chosen product.
            BaoXianDetailActivity detail = Robolectric.buildActivity(BaoXianDetailActivity.class, next).setup().get();
            assertEquals("计划A", ((TextView) detail.findViewById(R.id.tv_baoxian_text2)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so later tests don't pick up this server's
            // address.
            System.clearProperty("o2o.server");
            server.stop();
        }
    }
}
