/*
 * Builds a logged-in MainActivity against a StubServer serving files from a temporary folder and
 * switches to MetalPriceFragment, which starts UpdateMetalPriceActivity; going back lands on
 * MetalFragment. The news icon then starts UpdateInformationCenterActivity with the url from the
 * address query. Replaying that intent loads the news list, whose first item's title is checked.
 * StubServer.KEY gets a fresh random value on each run.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.activity.UpdateInformationCenterActivity;
import com.o2o.manager.activity.UpdateMetalPriceActivity;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** metal quote shortcut, back to the metal zone, its news through the encrypted address query. */
@RunWith(RobolectricTestRunner.class)
public class MetalFragmentTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ActivityController<MainActivity> host;

    /**
     * The path is the file's full location under the root, extension included, exactly as the stub
     * will serve it.
     */
    private void answer(String path, String json) throws Exception {
        File file = new File(dir.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Polls up to 100 times, 20 ms apart, idling the main looper each time, and returns null if no
     * activity started.
     */
    private static Intent next(MainActivity main) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void metalZoneOpensQuotesAndNews() throws Exception {
        // The address reply supplies the url that must reach the news intent; the list itself is
        // served from the ifx/newsFocusList2.aspx file.
        answer("otos/goldRed/queryAddressManagerAll.json", "{\"flag\":1,\"data\":{\"queryAddress\":[{\"codeUrl\":\"http://news.example/ifx\"}]}}");
        // The title contains "$YH$", and the row is expected to show it without that part, as
        // "金价上涨".
        answer("ifx/newsFocusList2.aspx", "{\"Count\":1,\"NewsList\":[{\"NewsId\":\"9\",\"NewsTitle\":\"金价$YH$上涨\"}]}");
        StubServer server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        // A random key per run keeps every run's key unique.
        System.setProperty(StubServer.KEY, UUID.randomUUID().toString());
        try {
            Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
            SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7}");
            SharePreferencesUtils.setAutoLogin(RuntimeEnvironment.getApplication(), true);
            MainScreen.freshProcess();
            host = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = host.get();
            // The target page starts UpdateMetalPriceActivity itself, which next() picks up.
            UIManager.getInstance().changeFragment(MetalPriceFragment.class, true, null, true);
            assertEquals(UpdateMetalPriceActivity.class.getName(), next(main).getComponent().getClassName());
            // The left button goes back, and the previous page is MetalFragment.
            UIManager.getInstance().getCurrentView().leftClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(UIManager.getInstance().getCurrentView() instanceof MetalFragment);

            main.findViewById(R.id.iv_information).performClick();
            Intent news = next(main);
            assertEquals("http://news.example/ifx", news.getStringExtra("url"));
            UpdateInformationCenterActivity list = Robolectric.buildActivity(UpdateInformationCenterActivity.class, news).setup().get();
            ListView rows = (ListView) list.findViewById(R.id.lv_news);
            // The adapter is set only after the news reply arrives, so the test polls for it.
            for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Position 1 holds the one news item; getView with no recycled view builds that row
            // directly, so no layout pass is needed.
            TextView title = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_title);
            assertEquals("金价上涨", title.getText().toString());
        } finally {
            // host is still null if the failure came before the activity was built.
            if (host != null) host.destroy(); // frees the pages UIManager keeps for the next host
            System.clearProperty("o2o.server");
            server.stop();
        }
    }
}
