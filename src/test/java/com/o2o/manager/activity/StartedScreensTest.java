/*
 * Opens each screen listed in rows() with the extras its caller would pass and checks that every
 * expected text appears. Extras are flat key and value pairs: keys starting with a slash become
 * reply files for a StubServer, and the others become intent extras. JSON is written with single
 * quotes and converted to double quotes first. A fake contacts cursor supplies one phone contact,
 * and the test polls the view tree, including adapter rows and WebView URLs, for each text before
 * stopping the server.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.o2o.manager.R;
import com.o2o.manager.bean.*;
import com.o2o.manager.credit.CreditActivity;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.*;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

/** Each screen, opened with its caller's extras ("/path" keys: server answers), shows the texts split at '|'. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StartedScreensTest {
    /**
     * CONTACT is how the contact screens show the fake cursor row: the name, two spaces, then the
     * number with its space and dash removed. ADDR and PAGE are shared by three screens that load
     * one address reply.
     */
    private static final String CONTACT = "Ann  13800000001", ADDR = "/goldRed/queryAddressManagerAll",
            PAGE = "{'flag':1,'data':{'queryAddress':[{'codeUrl':'http://pg/z'}]}}";
    /**
     * The runner fills these fields from each row before the test runs.
     */
    @Parameter(0)
    public Class<? extends Activity> screen;
    @Parameter(1)
    public String expect;
    @Parameter(2)
    public Object[] extras;
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * {0} labels each run with its screen class.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> rows() {
        return Arrays.asList(
        r(AdviceActivity.class, "意见反馈"),
        r(AllContactActivity.class, "手机联系人|" + CONTACT),
        r(BaoXianDetailActivity.class, "Cover|Care", "securityInformation", "Cover", "plan", "P", "highSecurity", "1M", "insuredAge", "0-60", "addedServices", "Care"),
        r(BlackListActivity.class, "Bob", "/chat/getFriendlys", "{'flag':1,'friendVlaue':[{'friendUserid':7,'blackstate':4,'myRemarkName':'Bob'}]}"),
        r(ClearingCardActivity.class, "http://pg/z", ADDR, PAGE),
        r(FindWouderfulActivity.class, "http://pg/z", ADDR, PAGE),
        r(CreditActivity.class, "http://pg/z", ADDR, PAGE),
        r(DoNotDisturbActivity.class, "22:00|08:00"),
        r(DownLoadFileActivity.class, "a.pdf|2KB|未下载", "data", bean(ChatInfo.class, "{'message':'a.pdf','voice':'2KB','send_time':'1'}")),
        r(EggExplainActivity.class, "砸金蛋说明"),
        r(ExclusiveViewpointActivity.class, "View A", "/stock/securitiesInfoReq", "{'resCode':'0','resBody':[{'title':'View A'}]}"),
        r(FundActivity.class, "Fund A (001)", "/stock/getFundNetList", "[{'data':{'fundList':[{'name':'Fund A','code':'001','net':'1.1'}]}}]"),
        r(FundProfitActivity.class, "Fund B|2.5", "/stock/getFundProfitList", "[{'name':'Fund B','net':'2.5'}]"),
        r(GlamorousEventsActivity.class, "第3期|Ann  Gold", "WinnerData", "{'data':{'list':[{'relname':'Ann','awardsetting':'Gold'}]}}", "MainData", "{'data':{'phaseNumer':3}}"),
        r(InformationDetialActivity.class, "Risk|newsId=5", "newsId", "5", "disclaimer", "Risk"),
        r(InviteContactActivity.class, CONTACT),
        r(InviteContactActivity1.class, "邀请开户|" + CONTACT),
        r(MapActivity.class, "Branch 1", "/Outlets/queryOutletsByLocation", "[{'outletsName':'Branch 1'}]", "radius", "3000"),
        r(MipcaActivityCapture.class, "扫一扫"),
        r(MyAccountActivity.class, "12.5", "data", bean(MyAccount.class, "{'balance':'12.5'}")),
        r(NationalDebtProductsActivity.class, "Bond", "/Message/getNationalDebtList", "[{'pctname':'Bond'}]"),
        r(PersonalDynamicActivity.class, "Bob|Hello", "/chat/getMyQueryStatuts", "[{'dynamic':{'rdTitle':'Hello'}}]", "myId", 7, "recName", "Bob", "friendId", 9, "headImg", "/h.png"),
        r(ProductDetailActivity.class, "Bond|4.5", "data", bean(MoneyProductFix.class, "{'pctname':'Bond','expannualyield':'4.5'}")),
        r(QueryManagerActivity.class, "Li", "/Outlets/queryManager", "{'dataList':[{'relname':'Li'}]}"),
        r(RedPackJinChanPingDetailActivity.class, "Ann的红包|Bar x1", "who_send", "Ann", "hongbao_style", 1, "message", "Hi", "send_time", "d1", "orderId", "o1", "ordercount", 0, "send_id", 9, "goodsId", 4, "product_bean", bean(RedPackProductLastDetail.class, "{'goodsName':'Bar','goodsCount':'1'}")),
        r(RedPackJinDouDetailActivity.class, "Ann的红包|Hi|5个红包", "who_send", "Ann", "hongbao_style", 2, "message", "Hi", "send_time", "d1", "orderId", "o1", "groupid", "g", "send_id", 9, "ordercount", 5),
        r(RedPackJumpSaYinDouActivity.class, "Silver|d1 至 d2", "descr", "Silver", "id", "1", "address", "http://e", "activitieStartStr", "d1", "activitieEndStr", "d2"),
        r(RedPackReceiveActivity.class, "6豆  Ann", "/goldRed/queryReceiveRedEnvelope", "{'flag':1,'data':[{'beanCount':'6','whose':'Ann'}]}"),
        r(RedPackSmallTitleActivity.class, "红包小贴士"),
        r(RedPacketBeanActivity.class, "银豆红包", "hongbao_style", 2),
        r(RedPacketBuyProductActivity.class, "u=13800000000"),
        r(RedPacketSendActivity.class, "我发出的金豆红包|A1", "/goldRed/querySendRedEnvelope", "{'flag':1,'data':[{'orderNo':'A1'}]}", "type", 2),
        r(ShareFriendsGroupActivity.class, "分享到朋友圈", "data", bean(NobleMetalShare.class, "{'title':'Code'}"), "productType", "3"),
        r(ShowQRCodeActivity.class, "Me"),
        r(WebNewsActivity.class, "n/newsDetail2.aspx?NewsId=12", "NewsId", "12", "url", "http://n"),
        r(WebZXActivity.class, "otoserve/n", "url", "http://s/otoserve/n", "isHeader", true, "isShare", true, "sharename", "N", "sharecontent", "S", "sharepicurl", "http://s/p"),
        r(WoDeJiangPingChangeActivity.class, "Gold  第3期", "/oto/act/queryMyPrize", "{'flag':1,'data':[{'awardsetting':'Gold','stagesNumber':3}]}"));
    }

    /**
     * Packs one row; extras alternate key and value, so an odd count would make the loop read past
     * the array end.
     */
    private static Object[] r(Class<?> c, String expect, Object... extras) {
        return new Object[] { c, expect, extras };
    }

    /**
     * Builds a Serializable bean from single-quoted JSON with Gson, to be passed as an intent
     * extra.
     */
    private static Serializable bean(Class<? extends Serializable> c, String json) {
        return new Gson().fromJson(q(json), c);
    }

    /**
     * Swaps every single quote for a double quote, for example {'a':'b'} becomes {"a":"b"}; an
     * apostrophe inside a value would be swapped too.
     */
    private static String q(String json) {
        return json.replace('\'', '"');
    }

    @Test
    public void opensWithItsCallersExtrasAndShowsItsContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The saved phone number is what RedPacketBuyProductActivity is expected to show after u=.
        SharePreferencesUtils.saveUserInfo(app, q("{'userid':7,'relname':'Me','telepone':'13800000000'}"));
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        // Any phone query gets this cursor: moveToNext is true only on the first call, since row++
        // == 0 fails once row is 1, so there is exactly one row; column 0 gives the name and every
        // other column the number.
        shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, new BaseCursor() {
            int row;
            public boolean moveToNext() { return row++ == 0; }
            public String getString(int column) { return column == 0 ? "Ann" : "138 0000-0001"; }
            public void close() {}
        });
        File dir = answers.getRoot();
        Intent intent = new Intent(app, screen);
        // Steps over the extras two at a time, as key then value.
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            // Only strings are converted; ints, booleans and beans pass through unchanged.
            Object v = extras[i + 1] instanceof String ? q((String) extras[i + 1]) : extras[i + 1];
            if (key.startsWith("/")) {
                // For example "/chat/getFriendlys" becomes otos/chat/getFriendlys.json under the
                // served folder.
                File answer = new File(dir, "otos" + key + ".json");
                answer.getParentFile().mkdirs();
                Files.write(answer.toPath(), ((String) v).getBytes("UTF-8"));
            } else {
                // Every value in rows() is a String, a boxed primitive or a Serializable bean, so
                // the cast holds.
                intent.putExtra(key, (Serializable) v);
            }
        }
        StubServer server = StubServer.start(0, dir, new File(dir, "log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty(StubServer.KEY, "test-key-1");
        try {
            Activity a = Robolectric.buildActivity(screen, intent).setup().get();
            // This screen only queries after a search, so the test types a keyword and presses
            // search.
            if (a instanceof QueryManagerActivity) {
                ((TextView) a.findViewById(R.id.et_query_keyword)).setText("Li");
                a.findViewById(R.id.tv_searchone).performClick();
            }
            View root = a.getWindow().getDecorView();
            // The pipe is escaped because split takes a regex, in which a bare | means
            // alternation.
            for (String text : expect.split("\\|")) {
                // Polls at most 250 times, 20 ms apart, so about five seconds per text, idling the
                // main looper so replies posted from other threads reach the views.
                for (int i = 0; i < 250 && !shows(root, text); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertTrue(text, shows(root, text));
            }
        } finally {
            server.stop();
            System.clearProperty("o2o.server");
            System.clearProperty(StubServer.KEY);
        }
    }

    /**
     * Walks the view tree, matching a WebView by its last loaded URL and a TextView by its text.
     * For an AdapterView it also inflates every adapter row, which reaches rows not yet laid out.
     */
    private static boolean shows(View v, String text) {
        boolean found = v instanceof WebView && String.valueOf(shadowOf((WebView) v).getLastLoadedUrl()).contains(text)
                || v instanceof TextView && ((TextView) v).getText().toString().contains(text);
        Adapter adapter = v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter() : null;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            found |= shows(adapter.getView(i, null, (ViewGroup) v), text);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= shows(((ViewGroup) v).getChildAt(i), text);
        }
        // A match only counts if this view is VISIBLE, so a hidden ancestor hides everything under
        // it: a visible TextView inside a GONE layout returns false.
        return found && v.getVisibility() == View.VISIBLE;
    }
}
