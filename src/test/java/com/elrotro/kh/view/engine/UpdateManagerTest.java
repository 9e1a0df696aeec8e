/*
 * Feeds "latest|update|force" version strings to UpdateManager against installed version 1.0.0 and
 * checks the update_type it derives. The test expects versions to compare numerically part by part
 * and rejects a non-numeric part.
 */
package com.elrotro.kh.view.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    // The installed version is 1.0.0; update.ini holds "latest|update|force" versions.
    private int updateType(String ini) {
        // The helper runs verAnalyzer before checkUpdateInfo, so the parsed versions are in place
        // when the type is computed.
        UpdateManager m = new UpdateManager(RuntimeEnvironment.getApplication(), null);
        m.verAnalyzer(ini);
        m.checkUpdateInfo();
        return m.update_type;
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // 1.0.10 counts as above 1.0.0 and the force version 1.0 does not, giving type 1.
        assertEquals(1, updateType("1.0.10|1.0.10|1.0"));
        assertEquals(2, updateType("2|2|1.0.0.1"));
        assertEquals(0, updateType("1.0.0.0|1.0.0.0|0.10"));
        // The non-numeric part "x" makes verAnalyzer return false.
        assertFalse(new UpdateManager(RuntimeEnvironment.getApplication(), null).verAnalyzer("1.0|1.x|1.0"));
    }
}
