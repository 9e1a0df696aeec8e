/*
 * Drives the find tab to the recommended list and back to the boutique grid, checking that an
 * added link opens with its address. A StubServer serves the recommended list from a file in a
 * temporary folder, and the o2o.server property points at it. A saved user with auto login lets
 * MainActivity open at home. The finally block destroys the host, clears the property and stops
 * the server whether the test passes or fails.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;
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
import org.robolectric.android.controller.ActivityController;

/** from the find tab a recommended link is added and then opened from "my boutique". */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueFragmentTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Kept in a field so the finally block can destroy the activity even when a step after setup
     * throws.
     */
    private ActivityController<MainActivity> host;

    @Test
    public void recommendedLinkIsAddedAndOpened() throws Exception {
        // The answer file's path under the root mirrors the endpoint
        // otos/oto/inter/queryPrecommendedList, with a .json suffix.
        File answer = new File(dir.getRoot(), "otos/oto/inter/queryPrecommendedList.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "[{\"precommend\":[{\"name\":\"游戏\",\"detailUrl\":\"https://g.example\"}]}]".getBytes("UTF-8"));
        StubServer server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
            SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
            SharePreferencesUtils.setAutoLogin(app, true);
            MainScreen.freshProcess();
            // setup runs the activity through create, start and resume, so the home page and its
            // tabs exist before the clicks.
            host = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = host.get();
            main.findViewById(R.id.btn_find).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The find page's root holds the rows as its first child, and the row at index 3 is
            // the recommended entry.
            ViewGroup rows = (ViewGroup) ((ViewGroup) UIManager.getInstance().getCurrentView().getView()).getChildAt(0);
            rows.getChildAt(3).performClick(); // 精品推荐
            shadowOf(Looper.getMainLooper()).idle();
            GridView mine = (GridView) main.findViewById(R.id.lv_boutique);
            mine.performItemClick(null, 0, 0); // the add cell
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(UIManager.getInstance().getCurrentView() instanceof DownBoutiqueFragment);
            ListView offers = (ListView) main.findViewById(R.id.lv_down_boutique);
            // Polls up to 100 times, 20 ms apart, until the served list shows a row. The loop
            // gives up after about two seconds without failing on its own.
            for (int i = 0; i < 100 && offers.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The download button adds the offer to my boutique. leftClick then returns to the
            // grid.
            offers.getChildAt(0).findViewById(R.id.btn_download).performClick();
            UIManager.getInstance().getCurrentView().leftClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The grid is looked up again because going back may bring in a new view.
            mine = (GridView) main.findViewById(R.id.lv_boutique);
            // A count of 2, together with position 0 now opening the link, shows that the added
            // link is placed ahead of the add cell.
            assertEquals(2, mine.getAdapter().getCount());
            mine.performItemClick(null, 0, 0);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals("https://g.example", web.getStringExtra("url"));
        } finally {
            if (host != null) host.destroy(); // frees the pages UIManager keeps for the next host
            System.clearProperty("o2o.server");
            server.stop();
        }
    }
}
