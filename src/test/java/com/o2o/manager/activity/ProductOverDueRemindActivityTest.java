/*
 * Exercises the reminder list screen and the new-reminder form against canned server replies from
 * ServerRule. Before each test the chat content provider is registered and a logged-in user record
 * is saved, because the screens read the user id and keep reminders in the local store. The first
 * two tests feed a reminder list reply and check the rows the adapter builds, the alert day it
 * formats, the search filter and the star action. The third walks the form through the customer
 * picker and the two date and time dialogs, then checks the saved request in the server log.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductOverDueRemindActivityTest {
    /**
     * The rule answers requests by path with the given bodies and records what it received, which
     * the tests read through log().
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void loggedIn() {
        // The provider must be registered before any activity is built, since the list screen
        // stores and reads reminders through it.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"relname\":\"Me\"}");
    }

    /**
     * Inflates a fresh detached row for the position, passing no recycled view and a throwaway
     * FrameLayout parent, and joins the customer name and the product type label with one space.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
        return ((TextView) row.findViewById(R.id.tv_cus_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_chanping_style)).getText();
    }

    @Test
    public void serverRemindersAreStoredListedSearchedAndStarred() throws Exception {
        // Two reminders: the first has an alert time written as year, month and day with a weekday
        // and a clock time, and alerting on; the second has an empty alert time and alerting off.
        server.answer("otos/remindController/getRemindList", "[{\"id\":\"3\",\"customerName\":\"Zhang\",\"productName\":\"Bond A\","
                + "\"productType\":2,\"alertTimeStr\":\"2030年01月15日 周二09:30\",\"isAlert\":\"1\"},{\"id\":\"4\",\"customerName\":\"Li\","
                + "\"productName\":\"Fund B\",\"productType\":1,\"alertTimeStr\":\"\",\"isAlert\":\"0\"}]");
        ProductOverDueRemindActivity a = Robolectric.buildActivity(ProductOverDueRemindActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listView);
        // The count is checked right after setup, so by then the reply has already been stored and
        // listed.
        assertEquals(2, list.getAdapter().getCount());
        // Waiting for laid-out children needs the ListView to have room on screen.
        assertTrue(ServerRule.await(() -> list.getChildCount() > 0)); // the list has room on screen
        // A productType of 2 gives this label; a productType of 1 gives the label checked after
        // the search.
        assertEquals("Zhang 存款:", name(list, 0));
        View row = list.getAdapter().getView(0, null, new FrameLayout(a)); // a row with an alert day, then recycled
        // Only the date part of the alert time is kept, written as year-month-day with hyphens.
        assertEquals("2030-01-15", ((TextView) row.findViewById(R.id.tv_rem_status)).getText().toString());
        // Passing the first row back as the recycled view checks that a reminder without an alert
        // time clears the old date rather than leaving it shown.
        row = list.getAdapter().getView(1, row, new FrameLayout(a));
        assertEquals("", ((TextView) row.findViewById(R.id.tv_rem_status)).getText().toString());
        ((EditText) a.findViewById(R.id.et_search)).setText("Fund");
        // Typing into the search field filters the adapter at once; the text matches only the
        // second product name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Li 理财产品:", name(list, 0));
        list.getAdapter().getView(0, null, new FrameLayout(a)).findViewById(R.id.iv_remindstar).performClick();
        // The star click reloads all reminders, the starred one first.
        assertEquals(2, list.getAdapter().getCount());
        // After the reload the starred reminder sits at position 0, although the server sent it
        // second.
        assertEquals("Li 理财产品:", name(list, 0));
    }

    @Test
    public void anAlertDayWithOneDigitMonthAndDayIsStoredPadded() throws Exception {
        // Month and day are single digits here, so the stored date must be zero-padded: 1 and 5
        // become 01 and 05.
        server.answer("otos/remindController/getRemindList", "[{\"id\":\"5\",\"customerName\":\"Zhao\",\"productName\":\"Bond C\","
                + "\"productType\":2,\"alertTimeStr\":\"2030年1月5日 周六09:30\",\"isAlert\":\"1\"}]");
        ProductOverDueRemindActivity a = Robolectric.buildActivity(ProductOverDueRemindActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, new FrameLayout(a));
        assertEquals("2030-01-05", ((TextView) row.findViewById(R.id.tv_rem_status)).getText().toString());
    }

    @Test
    public void customerToRemindIsPickedFromTheCustomerListAndSaved() throws Exception {
        // The customer group reply holds one friend with userid 12, and the save reply reports
        // resCode 1.
        server.answer("otos/oto/inter/queryCustomerManageGroup", "[{\"friendly\":[{\"userid\":12,\"relname\":\"Wang\"}]}]")
                .answer("otos/remindController/saveUpdateRemind", "{\"resCode\":1,\"id\":56}");
        final NewRemindActivity form = Robolectric.buildActivity(NewRemindActivity.class,
                new Intent().putExtra("intoStyle", 1)).setup().get();
        form.findViewById(R.id.ll_remindcustomer).performClick();
        // The customer row starts the picker for a result; the same request is replayed to build
        // the picker and later to deliver its result.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        final RemindSelectCustomerActivity select = Robolectric.buildActivity(RemindSelectCustomerActivity.class, pick.intent).setup().get();
        final ListView customers = (ListView) select.findViewById(R.id.lv_list);
        // The picker loads its customers in the background, so its adapter stays null until the
        // reply arrives.
        assertTrue(ServerRule.await(() -> customers.getAdapter() != null));
        // Clicking the first row selects that customer, and the right title icon then confirms and
        // sets the picker's result.
        customers.getAdapter().getView(0, null, customers).findViewById(R.id.ll_main_item).performClick();
        select.findViewById(R.id.iv_right).performClick();
        // Delivers the picker's result code and intent back to the form; without this the form
        // never receives the picked customer.
        shadowOf(form).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ((EditText) form.findViewById(R.id.et_remind_customer)).setText("Zhang");
        ((EditText) form.findViewById(R.id.et_remind_product)).setText("Bond A");
        form.findViewById(R.id.tv_tixingshijian).performClick(); // the alert day, then the time, as offered
        // Each pass confirms the latest dialog and idles the main looper, so the time dialog is
        // posted before the second pass.
        for (int dialog = 0; dialog < 2; dialog++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The right title action saves, and the form finishes once the save reply arrives, which
        // the next line awaits.
        form.findViewById(R.id.tv_title_right).performClick();
        assertTrue(ServerRule.await(() -> form.isFinishing()));
        // The saved request must carry the picked customer's name and id 12, even though different
        // text was typed into the customer field afterwards.
        assertTrue(server.log(), server.log().contains("\"alertCustomerName\":\"Wang\",\"alertCustomerId\":\"12\""));
    }
}
