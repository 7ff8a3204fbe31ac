/*
 * Opens the city picker in multi or single choice mode through the issinglechoice extra. Each test
 * taps province rows in the left list and city rows in the right, then reads the answer the picker
 * returns on confirm through picked.
 */
package com.sy.miyuan;

import android.content.Intent;
import android.widget.LinearLayout;


import com.sy.miyuan.loginactivitys.AppointmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the two-level city picker, up to four chips or a single choice, answered as "partycity". */
public class AppointmentTest extends AppTest {

    private AppointmentActivity open(boolean single) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class);
        if (single) i.putExtra("issinglechoice", true);
        signIn(user("m", "小美"));
        return launch(i, AppointmentActivity.class);
    }
    private String picked(AppointmentActivity a) {
        // The picker answers with result code 1000 and puts the chosen cities in the partycity
        // extra.
        assertEquals(1000, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("partycity");
    }

    @Test
    public void fourChipsAtMostThenAnswered() {
        AppointmentActivity a = open(false);
        row(a, R.id.left_rv, 2);                      // 广东
        for (int k = 0; k < 4; k++) row(a, R.id.right_rv, k);
        row(a, R.id.left_rv, 3);                      // 浙江
        // Four cities are already chosen, so this fifth tap is refused with a toast and the chip
        // row stays at four.
        row(a, R.id.right_rv, 0);                     // a fifth city
        assertEquals("最多选四个地区", toast());
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll_select)).getChildCount());
        tap(a, R.id.te_appoint_text);
        // Cities are joined with '/' in the order they were tapped.
        assertEquals("广州/深圳/珠海/东莞", picked(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void singleChoiceKeepsTheLastCity() {
        AppointmentActivity a = open(true);
        row(a, R.id.left_rv, 0);
        row(a, R.id.right_rv, 0);                     // 北京
        row(a, R.id.left_rv, 3);
        row(a, R.id.right_rv, 2);                     // 温州
        // Single choice shows no chips and keeps only the last city tapped.
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.ll_select)).getChildCount());
        tap(a, R.id.te_appoint_text);
        assertEquals("温州", picked(a));
    }
}
