/*
 * Puts identity-card numbers into the activation screen's code field, presses commit and compares
 * the latest toast, which carries the validation message.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.o2o.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivationActivityTest {

    /**
     * Builds a fresh activity for each call, so every case starts from an untouched form; the
     * result is null when no toast was shown.
     */
    private String commit(String idCard) {
        UpdateActivationActivity activity = Robolectric.buildActivity(UpdateActivationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_code)).setText(idCard);
        activity.findViewById(R.id.btn_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void idCardWithWrongCheckDigitIsRejected() {
        assertEquals("身份证无效，不是合法的身份证号码", commit("110105194912310021"));
    }

    @Test
    public void idCardWithImpossibleBirthdayIsRejected() {
        // Differs from the first case in a single digit, and the birthday check is expected to
        // give its own message rather than the check-digit one.
        assertEquals("身份证生日无效。", commit("110105194913310021"));
    }

    @Test
    public void validIdCardPassesTheCheck() {
        String toast = commit("11010519491231002x");
        // Same characters as the first case except a lowercase x at the end. It passes when there
        // is no toast at all or when the toast does not start with 身份证.
        assertTrue(toast, toast == null || !toast.startsWith("身份证"));
    }
}
