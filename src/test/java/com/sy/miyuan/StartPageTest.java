/*
 * The start page refuses a malformed number without contacting the server. For a valid number it
 * stores an SMS code in the server state, saves the number under "phoneno", opens the code page
 * with the number and finishes itself.
 */
package com.sy.miyuan;

import android.widget.EditText;

import com.sy.miyuan.loginactivitys.InputVerificationCodeActivity;
import com.sy.miyuan.loginactivitys.StartPageActivity;
import com.sy.miyuan.utils.SharedPreUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: a phone number asks the server for an SMS code and opens the code page; a bad number is refused. */
public class StartPageTest extends AppTest {

    @Test
    public void numberRequestsCode() {
        // A new number each run, e.g. nanoTime ending in 12345678 gives 10000000 + 12345678 =
        // 22345678, so the number is 13922345678.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        StartPageActivity a = launch(StartPageActivity.class);
        EditText number = a.findViewById(R.id.et_phone_start);

        // The same number with its leading 13 changed to 12, which the page refuses: only a toast,
        // no stored code and no started activity.
        number.setText("12" + phone.substring(2));
        tap(a, R.id.iv_button_start);
        assertEquals("请输入正确格式的手机号", toast());
        assertFalse(state().smsCodes.containsKey("12" + phone.substring(2)));
        assertNull(shadowOf(a).getNextStartedActivity());

        number.setText(phone);
        tap(a, R.id.iv_button_start);
        assertNotNull(state().smsCodes.get(phone));
        assertEquals(phone, SharedPreUtils.getString(a, "phoneno"));
        assertEquals(phone, text(next(a, InputVerificationCodeActivity.class), R.id.tv_phone));
        // The start page closes itself once the code page is opened.
        assertTrue(a.isFinishing());
    }
}
