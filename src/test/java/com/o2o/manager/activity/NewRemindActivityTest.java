package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.o2o.manager.R;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.newremind.TimeRemind;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewRemindActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private File log;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"relname\":\"Me\"}");
        File answer = new File(dir.getRoot(), "otos/remindController/saveUpdateRemind.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"resCode\":1,\"id\":55}".getBytes("UTF-8"));
        log = dir.newFile("requests.log");
        server = StubServer.start(0, dir.getRoot(), log);
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("o2o.server");
    }

    private NewRemindActivity open(Intent intent) {
        return Robolectric.buildActivity(NewRemindActivity.class, intent.setClass(app, NewRemindActivity.class)).setup().get();
    }

    private void saveAndWait(NewRemindActivity activity) throws InterruptedException {
        activity.findViewById(R.id.tv_title_right).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newReminderIsStoredWithTheServersId() throws Exception {
        NewRemindActivity activity = open(new Intent().putExtra("intoStyle", 1));
        ((EditText) activity.findViewById(R.id.et_remind_customer)).setText("Zhang");
        ((EditText) activity.findViewById(R.id.et_remind_product)).setText("Bond A");
        saveAndWait(activity);
        android.database.Cursor c = ChatProvider.getDB().rawQuery("select _id from remindtable", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        TimeRemind saved = ChatDBModel.querySingleRemind(ChatProvider.getDB(), c.getInt(0));
        c.close();
        assertEquals("Bond A", saved.getProductName());
        assertEquals(55, saved.getNetid().intValue());
    }

    @Test
    public void editOpensTheRowByIdAndUpdatesIt() throws Exception {
        TimeRemind remind = new TimeRemind();
        remind.setCustomerName("Li");
        remind.setProductName("Fund B");
        remind.setProductStyle("2");
        remind.setNetid(9);
        remind.setManagerid(7);
        ChatDBModel.insertRemind(ChatProvider.getDB(), remind, "100");
        int id = ChatDBModel.querySingleRemind_idByCreatetime(ChatProvider.getDB(), "100");

        NewRemindActivity activity = open(new Intent().putExtra("intoStyle", 2).putExtra("_id", id));
        EditText product = (EditText) activity.findViewById(R.id.et_remind_product);
        assertEquals("Li", ((EditText) activity.findViewById(R.id.et_remind_customer)).getText().toString());
        assertEquals("Fund B", product.getText().toString());
        product.setText("Fund C");
        saveAndWait(activity);
        // An edit is sent under the row's server id, so the server updates instead of creating.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("\"id\":\"9\""));
        assertEquals("Fund C", ChatDBModel.querySingleRemind(ChatProvider.getDB(), id).getProductName());
    }
}
