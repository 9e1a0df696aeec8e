/*
 * Checks that the ranking screen's address label follows the shared static province id. With a
 * user stored and the province id set to 26, the built activity is expected to show 四川.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopPaiHangRegionTest {
    @Test
    public void showsTheProvinceFromTheRegionDataMyApplicationOpened() {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":9}");
        GlobalParams.LOCATION_PROVINCE_ID = 26;
        try {
            TopPaiHang a = Robolectric.buildActivity(TopPaiHang.class).setup().get();
            assertEquals("四川", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
        } finally {
            // Restores the static province id in finally, so a failed assertion still leaves later
            // tests in the same run with the value 2.
            GlobalParams.LOCATION_PROVINCE_ID = 2;
        }
    }
}
