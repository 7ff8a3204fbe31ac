/*
 * Picks a trade and a profession, switches to another trade and profession, then confirms. It
 * expects result code 1001 with only the last profession under "profession", and the picker
 * finishing.
 */
package com.sy.miyuan;



import com.sy.miyuan.loginactivitys.OccupationActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the two-level profession picker answers "profession". */
public class OccupationTest extends AppTest {
    @Test
    public void pickedProfessionIsAnswered() {
        signIn(user("f", "老王"));
        OccupationActivity a = launch(OccupationActivity.class);
        // The first list chooses the trade and the second chooses among its professions. Only the
        // last pair counts.
        row(a, R.id.re_occup_recy, 0);
        row(a, R.id.re_occup_recycl, 4);              // 测试工程师, then another trade
        row(a, R.id.re_occup_recy, 1);
        row(a, R.id.re_occup_recycl, 2);              // 会计
        tap(a, R.id.te_occupauion_text);
        assertEquals(1001, shadowOf(a).getResultCode());
        assertEquals("会计", shadowOf(a).getResultIntent().getStringExtra("profession"));
        assertTrue(a.isFinishing());
    }
}
