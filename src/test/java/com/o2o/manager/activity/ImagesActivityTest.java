/*
 * Opens ImagesActivity with three comma-separated picture paths and checks that the pager gets one
 * page per path. The static MapFlag.mapFlag is cleared first, so entries left by earlier tests
 * cannot satisfy the key check.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.o2o.manager.R;
import com.o2o.manager.slidepictures.MapFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {
    @Test
    public void eachPictureGetsAZoomablePage() {
        MapFlag.mapFlag.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class);
        // The three paths are split on commas into pages; the files need not exist for the pages
        // to be made.
        intent.putExtra("url", "/none/a.png,/none/b.png,/none/c.png");
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_imageviews)).getAdapter().getCount());
        // Pages are keyed by their index as a string, such as 0 and 1 for the first two.
        assertTrue(MapFlag.mapFlag.containsKey("0") && MapFlag.mapFlag.containsKey("1"));
    }
}
