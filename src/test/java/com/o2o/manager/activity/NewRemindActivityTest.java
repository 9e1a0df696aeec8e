/*
 * Tests the reminder form against a StubServer that answers requests with files from a temporary
 * folder, keyed by request path, and appends every request to a log file. setUp registers the
 * content provider, saves user 7, writes the save answer and starts the server, then points the
 * o2o.server property at it; tearDown stops the server and clears the property. saveNew fills the
 * form through its two dialogs and repeat list, and saveAndWait taps save and pumps the main
 * looper until the activity finishes. The tests then read rows back, or run RemindService directly
 * to check the alert and how a repeat moves the reminder on.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.o2o.manager.R;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.newremind.TimeRemind;
import com.o2o.manager.service.RemindService;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewRemindActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * File the server appends each request to; the edit test reads it to check the body that was
     * sent.
     */
    private File log;

    @Before
    public void setUp() throws Exception {
        // The activity and the test both read and write reminders through ChatProvider.getDB, so
        // the provider must be registered first.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"relname\":\"Me\"}");
        // The answer file's path mirrors the request path plus .json. Its id 55 becomes the new
        // reminder's net id, as the first test asserts.
        File answer = new File(dir.getRoot(), "otos/remindController/saveUpdateRemind.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"resCode\":1,\"id\":55}".getBytes("UTF-8"));
        log = dir.newFile("requests.log");
        // Port 0 lets the server pick a free port, which is read back with getPort.
        server = StubServer.start(0, dir.getRoot(), log);
        // The app sends its requests to the address in this property, so it reaches the stub
        // server.
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later tests do not send requests to a stopped server.
        System.clearProperty("o2o.server");
    }

    private NewRemindActivity open(Intent intent) {
        // setClass fixes the target component while keeping whatever extras the caller put on the
        // intent.
        return Robolectric.buildActivity(NewRemindActivity.class, intent.setClass(app, NewRemindActivity.class)).setup().get();
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds. The sleep lets the network answer
     * arrive, and idling the main looper runs the posted result that finishes the activity.
     */
    private void saveAndWait(NewRemindActivity activity) throws InterruptedException {
        activity.findViewById(R.id.tv_title_right).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    /** Fills the form as a user does: names, the alert day and time in the two dialogs, the repeat from its list. */
    private void saveNew(String product, Calendar when, int repeat) throws InterruptedException {
        // intoStyle 1 opens an empty form for a new reminder, unlike intoStyle 2 with an _id,
        // which opens a stored row for editing.
        NewRemindActivity activity = open(new Intent().putExtra("intoStyle", 1));
        ((EditText) activity.findViewById(R.id.et_remind_customer)).setText("Zhang");
        ((EditText) activity.findViewById(R.id.et_remind_product)).setText(product);
        // Confirming the date dialog opens the time dialog, so the looper is idled after each
        // confirm before the next dialog is read.
        activity.findViewById(R.id.tv_tixingshijian).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_chongfuleixing).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(repeat);
        saveAndWait(activity);
    }

    /** The product's reminder among those not yet closed as due. */
    private static TimeRemind stored(String product) {
        // "7" is the user id saved in setUp; the lookup fails with the product name as its message
        // when no matching row is found.
        for (TimeRemind r : ChatDBModel.queryAllRemind_NOT_DAOQI(ChatProvider.getDB(), "7")) {
            if (product.equals(r.getProductName())) return r;
        }
        throw new AssertionError(product);
    }

    @Test
    public void newReminderAlertsAtItsTimeAndItsRepeatMovesItOn() throws Exception {
        // The time is fixed at 9:30 with seconds and milliseconds zeroed, so the timestamp
        // comparison at the end is exact.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 30);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        Calendar tomorrow = (Calendar) yesterday.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 2);
        // Bond A is already due and repeats daily; Bond B is a day ahead and does not repeat.
        saveNew("Bond A", yesterday, 1); // 每天
        saveNew("Bond B", tomorrow, 0); // 不重复
        assertEquals(55, stored("Bond A").getNetid().intValue());
        // The stored row keeps the alert day formatted as yyyy-MM-dd next to its timestamp.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), stored("Bond B").getRemind_time_format());

        // One start command runs a single pass over the reminders that are not yet due.
        Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        assertEquals("Zhang的理财产品(Bond A)即将到期", shadowOf(app).getNextStartedActivity().getStringExtra("content"));
        assertNull(shadowOf(app).getNextStartedActivity()); // Bond B's time has not come
        // The daily repeat moves Bond A exactly one day on, 86,400,000 ms, to 9:30 today, and
        // keeps it among the rows not yet due.
        assertEquals(yesterday.getTimeInMillis() + 24 * 60 * 60 * 1000L, stored("Bond A").getRemind_timestamp().longValue());
    }

    @Test
    public void editOpensTheRowByIdAndUpdatesIt() throws Exception {
        // The row is inserted directly, already alerted and with server id 9. Its create time
        // "100" is then used to look up the local _id.
        TimeRemind remind = new TimeRemind();
        remind.setCustomerName("Li");
        remind.setProductName("Fund B");
        remind.setProductStyle("2");
        remind.setRemind_timestamp(1000L);
        remind.setIsdaoqi("1"); // alerted already
        remind.setNetid(9);
        remind.setManagerid(7);
        ChatDBModel.insertRemind(ChatProvider.getDB(), remind, "100");
        int id = ChatDBModel.querySingleRemind_idByCreatetime(ChatProvider.getDB(), "100");

        // intoStyle 2 with the _id makes the form load that row for editing.
        NewRemindActivity activity = open(new Intent().putExtra("intoStyle", 2).putExtra("_id", id));
        EditText product = (EditText) activity.findViewById(R.id.et_remind_product);
        assertEquals("Li", ((EditText) activity.findViewById(R.id.et_remind_customer)).getText().toString());
        assertEquals("Fund B", product.getText().toString());
        product.setText("Fund C");
        saveAndWait(activity);
        // An edit is sent under the row's server id, so the server updates instead of creating.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("\"id\":\"9\""));
        assertEquals("Fund C", ChatDBModel.querySingleRemind(ChatProvider.getDB(), id).getProductName());
        assertEquals("0", ChatDBModel.querySingleRemind(ChatProvider.getDB(), id).getIsdaoqi()); // saved anew, it alerts again
    }
}
