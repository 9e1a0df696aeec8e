/*
 * Serves XML files from a temporary folder through a StubServer and checks that the metal and
 * exchange quote screens parse and show them. answer() writes each file under the path the screen
 * requests, then the server starts on that folder and the o2o.server property is set to its port.
 * row() waits for the list adapter and builds a row view directly, so only the adapter's data and
 * formatting are tested.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** the precious-metal and FX quote screens read the bank's XML feeds. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMetalPriceActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Wraps the given elements in an XML declaration and an r root, so tests pass only record
     * elements; parent folders are created for nested paths.
     */
    private void answer(String path, String xml) throws Exception {
        File file = new File(dir.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r>" + xml + "</r>").getBytes("UTF-8"));
    }

    private static String row(ListView list, int position, int id) throws Exception {
        // Polls up to 50 times, 20 ms apart, idling the main looper each time so posted work runs;
        // that is about one second in all.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getView with no recycled view inflates the row even when the list itself has not been
        // laid out.
        View row = list.getAdapter().getView(position, null, list);
        // An id of 0 means the row view itself is the text view, as for the notice row.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    @Test
    public void quotesComeFromTheXmlFeeds() throws Exception {
        answer("cn/home/news/zhgjs.xml", "<ForeignExchangeTrad><SEC_NAM>黄金(美元)</SEC_NAM><PRICE_TIME>20151223093000"
                + "</PRICE_TIME><SEL_PRI>1070.5</SEL_PRI><BUY_PRI>1069.5</BUY_PRI></ForeignExchangeTrad>");
        StringBuilder fx = new StringBuilder();
        // Seven identical exchange records are written, so the count after records are dropped can
        // be checked.
        for (int i = 0; i < 7; i++) {
            fx.append("<ForeignExchangeTrad><BUY_IN_CURR_TYPE>14</BUY_IN_CURR_TYPE><SELL_OUT_CURR_TYPE>33</SELL_OUT_CURR_TYPE>"
                    + "<FXR_XCH_BUYIN>1.083214</FXR_XCH_BUYIN><FXR_XCH_SELLOUT>1.09</FXR_XCH_SELLOUT></ForeignExchangeTrad>");
        }
        answer("cn/home/news/newwhckpj.xml", fx.toString());
        // Starts on port 0 and reads the actual port back with getPort for the property.
        StubServer server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        try {
            GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
            UpdateMetalPriceActivity metal = Robolectric.setupActivity(UpdateMetalPriceActivity.class);
            ListView quotes = (ListView) metal.findViewById(R.id.lv_metal);
            // Position 1 is the first quote; its buy price and the unit 美元/盎司 come from the single
            // metal record.
            assertEquals("1069.5", row(quotes, 1, R.id.tv_buy_price));
            assertEquals("美元/盎司", row(quotes, 1, R.id.tv_unit));
            // The PRICE_TIME value is shown as month-day, a line break, then hour:minute, without
            // year or seconds.
            assertEquals("12-23\n09:30", row(quotes, 1, R.id.tv_qutation_time));
            metal.findViewById(R.id.tv_nearSite).performClick();
            assertEquals(MapActivity.class.getName(), shadowOf(metal).getNextStartedActivity().getComponent().getClassName());

            UpdateExchangeActivity exchange = Robolectric.setupActivity(UpdateExchangeActivity.class);
            ListView rates = (ListView) exchange.findViewById(R.id.lv_exchange);
            assertEquals("美元/欧元", row(rates, 1, R.id.tv_currency));
            // FXR_XCH_BUYIN 1.083214 is shown with four decimals as 1.0832.
            assertEquals("1.0832", row(rates, 1, R.id.tv_newPrice));
            // seven records: the last five are dropped and the row before them is the notice
            assertEquals(4, rates.getAdapter().getCount());
            assertEquals("此报价为参考报价，成交价格以建行系统报价为准", row(rates, 2, 0));
        } finally {
            // Clears the property and stops the server even when an assertion fails, so later
            // tests are not pointed at this server.
            System.clearProperty("o2o.server");
            server.stop();
        }
    }
}
