/*
 * Tests two screens that return a result, against a local StubServer that serves JSON files from a
 * temporary folder for each test. Each test writes the answer the screen will fetch and builds the
 * activity with Robolectric. It then alternates short sleeps with main-looper idling until the
 * served value shows or the activity finishes. Last, it checks the result code and the intent the
 * screen set.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens opened for a result from the red-packet and settings screens, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountResultScreensTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"relname\":\"Me\"}");
        // Port 0 lets the stub pick a free port. The o2o.server property set next points the app
        // at that port, and requests are logged to a file in the same folder.
        server = StubServer.start(0, dir.getRoot(), dir.newFile("requests.log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty(StubServer.KEY, UUID.randomUUID().toString());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("o2o.server");
        System.clearProperty(StubServer.KEY);
    }

    /**
     * Here the caller's path must already end in .json. Parent folders are created so that nested
     * request paths resolve.
     */
    private void answer(String path, String json) throws Exception {
        File file = new File(dir.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * The sleep gives the server thread time to reply, and idling then runs the callbacks the
     * reply posted to the main thread.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vaultRefreshesTheGoldCountAndHandsItBack() throws Exception {
        answer("otos/goldRed/queryVirtualGoldRedEnvelope.json", "{\"flag\":1,\"data\":{\"venosa\":\"8\",\"silverbean\":\"2\"}}");
        Intent intent = new Intent(app, RedPacketBankingActivity.class).putExtra("beanCount", "5").putExtra("silverBeanCount", "6");
        Activity activity = Robolectric.buildActivity(RedPacketBankingActivity.class, intent).setup().get();
        TextView gold = (TextView) activity.findViewById(R.id.tv_bean);
        // The screen starts from the beanCount extra 5 and shows 8 only after the venosa value is
        // served. The 250 rounds of about 20 ms each cap the wait near 5 s.
        for (int i = 0; i < 250 && !"8".equals(gold.getText().toString()); i++) {
            idle();
        }
        assertEquals("8", gold.getText().toString());
        // Leaving through the back icon must finish with result code 1 and hand back the refreshed
        // count 8, not the 5 the screen started with.
        activity.findViewById(R.id.iv_left).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("8", shadowOf(activity).getResultIntent().getStringExtra("beanCount"));
    }

    @Test
    public void payPasswordIsSetOnlyWhenBothEntriesMatch() throws Exception {
        answer("otos/virtual/queryPasswordAuthentication.json", "{\"flag\":1}");
        Activity activity = Robolectric.buildActivity(MyAccountSetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_pay_pwd)).setText("123456");
        ((EditText) activity.findViewById(R.id.et_pay_pwd_again)).setText("654321");
        // The entries 123456 and 654321 differ, so this tap must leave the screen open.
        activity.findViewById(R.id.tv_title_right).performClick();
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.et_pay_pwd_again)).setText("123456");
        activity.findViewById(R.id.tv_title_right).performClick();
        // Once both entries match, the stub answers the check with flag 1 and the screen finishes
        // with result 1.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            idle();
        }
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}
