/*
 * Checks the card page and the bank news list against a StubServer that serves JSON files from a
 * temporary folder. Before each test, GlobalParams.MAIN is set to a bare FragmentActivity. The
 * card test plants a last known GPS fix, serves a service URL, taps the query entry and reads the
 * URL handed to WebActivity. The news test serves two groups, counts the list rows, reads two row
 * views and then checks the stored unread count.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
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

/** the one-card page opens the card service with the position; bank news list. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty(StubServer.KEY, UUID.randomUUID().toString());
        // This is set before any screen is built, so code that uses GlobalParams.MAIN finds an
        // activity.
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void stop() {
        System.clearProperty("o2o.server");
        server.stop();
    }

    private void answer(String path, String json) throws Exception {
        File file = new File(dir.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * This wait does not check a condition. It always runs 40 rounds of a 20 ms sleep and a
     * main-looper idle, about 0.8 s, for the server reply to arrive and be applied.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cardQueryOpensTheServicePageWithTheLocation() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2);
        fix.setLongitude(120.5);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The coordinates set here, latitude 30.2 and longitude 120.5, are the ones the expected
        // URL below carries.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The codeUrl already has a query (?a=1), so the expected URL adds the position after it
        // with &, longitude=120.5 first and latitude=30.2 second.
        answer("otos/goldRed/queryAddressManagerAll", "{\"flag\":1,\"data\":{\"queryAddress\":[{\"codeUrl\":\"https://card.example/q?a=1\"}]}}");
        CardActivity card = Robolectric.setupActivity(CardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.tv_textView1).performClick();
        idle();
        // Robolectric records the start without launching the activity, so the intent is read back
        // to check its target and its url extra.
        Intent web = shadowOf(card).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://card.example/q?a=1&longitude=120.5&latitude=30.2", web.getStringExtra("url"));
    }

    @Test
    public void bankNewsShowsEachGroup() throws Exception {
        // saved at login from /otos/Message/getNewlyInfo, as the chat list's news row requires
        SharePreferencesUtils.saveProductInfo(RuntimeEnvironment.getApplication(), "{\"count\":2,\"news\":{\"title\":\"新\"}}");
        // Two groups are served: the first holds one dated item, and the second holds titles A and
        // B. The list is expected to hold 4 rows for them.
        answer("otos/Message/queryNewsByGroup", "[{\"groupList\":[[{\"title\":\"利率调整\",\"summary\":\"摘要\","
                + "\"supdateTime\":\"2015-12-23 10:00\"}],[{\"title\":\"A\"},{\"title\":\"B\"}]]}]");
        ConsultActivity news = Robolectric.setupActivity(ConsultActivity.class);
        idle();
        ListView list = (ListView) news.findViewById(R.id.lv_consult);
        assertEquals(4, list.getCount());
        // Row 1 shows only the date part of supdateTime 2015-12-23 10:00.
        TextView date = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.llzixun_singletime);
        assertEquals("2015-12-23", date.getText().toString());
        // Row 2's tv_moretile shows A, the first title of the second group.
        TextView more = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_moretile);
        assertEquals("A", more.getText().toString());
        // read: the chat list's news row loses its unread count
        assertEquals(0, SharePreferencesUtils.getNewConsultInfo(RuntimeEnvironment.getApplication()).getCount());
    }
}
