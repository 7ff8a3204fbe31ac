/*
 * Opens the privacy screen and checks that its two album checkboxes and three hide switches start
 * from the signed-in user's server values. It then checks that every tap writes the new value back
 * at once.
 */
package com.sy.miyuan;

import android.widget.CompoundButton;

import com.sy.miyuan.homepageactivity.PrivacActivity;

import org.junit.Test;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J25: the album permission and the hide switches, loaded from the server and saved on each change. */
public class PrivacyTest extends AppTest {

    private boolean checked(PrivacActivity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void loadedAndSaved() {
        State.User me = signIn(user("f", "小云"));
        me.viewpermission = "charge";
        me.hideaccount = 1;
        // The chained assignment sets both hide flags to "1".
        me.hphide = me.sthide = "1";
        PrivacActivity a = launch(PrivacActivity.class);
        assertTrue(checked(a, R.id.switch_hideme));
        assertTrue(checked(a, R.id.switch_hidedistance));
        assertTrue(checked(a, R.id.cb_payalbum_my));
        assertFalse(checked(a, R.id.cb_setopen_my));
        assertTrue(checked(a, R.id.switch_hideaccount));

        // Each value is asserted straight after its tap with no wait. The two album boxes act as a
        // pair, so checking "open" clears "charge".
        tap(a, R.id.cb_setopen_my);
        assertEquals("open", me.viewpermission);
        assertFalse(checked(a, R.id.cb_payalbum_my));
        tap(a, R.id.switch_hideme);
        assertEquals("0", me.hphide);
        tap(a, R.id.switch_hidedistance);
        assertEquals("0", me.sthide);
        tap(a, R.id.switch_hideaccount);
        assertEquals(0, me.hideaccount);
        tap(a, R.id.cb_payalbum_my);
        assertEquals("charge", me.viewpermission);
    }
}
