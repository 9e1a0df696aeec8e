/*
 * Checks that the generated id of the app_name string equals a fixed constant, and that the
 * application's Resources map that id back to entry name app_name of type string.
 */
package com.o2o.manager;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void resourceOfRJavaResolvesWithItsId() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(0x7f060000, R.string.app_name);
        assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
        assertEquals("string", res.getResourceTypeName(R.string.app_name));
    }
}
