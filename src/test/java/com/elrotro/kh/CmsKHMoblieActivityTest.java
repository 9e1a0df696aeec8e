/*
 * Robolectric test of account opening from the securities zone. It taps grid position 3 on
 * SecuritiesAreaActivity and expects an intent for CmsKHMoblieActivity. It then starts that
 * activity with the same intent and reads its bank list, expecting six names in order. Finally it
 * picks position 1, taps complete and runs the main looper. The activity must then be finishing
 * with RESULT_EXIT.
 */
package com.elrotro.kh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.o2o.manager.R;
import com.o2o.manager.activity.SecuritiesAreaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CmsKHMoblieActivityTest {
    @Test
    public void opensFromTheSecuritiesZoneWithTheBanksOfTheAssets() {
        SecuritiesAreaActivity zone = Robolectric.buildActivity(SecuritiesAreaActivity.class).setup().get();
        GridView grid = (GridView) zone.findViewById(R.id.administration);
        grid.performItemClick(null, 3, 3); // 招商证券开户
        Intent started = shadowOf(zone).getNextStartedActivity();
        assertEquals(CmsKHMoblieActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent gives the activity the extras that
        // SecuritiesAreaActivity put in it.
        CmsKHMoblieActivity a = Robolectric.buildActivity(CmsKHMoblieActivity.class, started).setup().get();
        ListView banks = (ListView) a.findViewById(R.id.listView);
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            names.add(banks.getAdapter().getItem(i));
        }
        // fun_1022.txt without the 999598 entry that MyApplication leaves out
        assertEquals(Arrays.asList("工商银行", "农业银行", "中国银行", "建设银行", "交通银行", "招商银行"), names);
        banks.performItemClick(null, 1, 1);
        a.findViewById(R.id.tv_complete).performClick();
        // Idling the main looper runs posted work so the finish that complete triggers has
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(CmsKHMoblieActivity.RESULT_EXIT, shadowOf(a).getResultCode());
    }
}
