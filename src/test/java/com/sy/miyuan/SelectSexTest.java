package com.sy.miyuan;

import com.sy.miyuan.loginactivitys.InviteCodeActivity;
import com.sy.miyuan.loginactivitys.SelectSexActivity;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.utils.SharedPreUtils;

import org.junit.Test;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the chosen sex is saved and the next step opens; nothing chosen is refused. */
public class SelectSexTest extends AppTest {

    @Test
    public void sexIsSavedAndRouted() {
        State.User me = signIn(user(null, null));
        SelectSexActivity a = launch(SelectSexActivity.class);
        tap(a, R.id.button_sex_sexselect);
        assertEquals("请选择男女", toast());
        assertNull(me.sex);
        assertNull(shadowOf(a).getNextStartedActivity());

        // the code's letters: 男 is sent as "f" and goes on to the invite code page
        tap(a, R.id.rb_boy_sexselect);
        tap(a, R.id.button_sex_sexselect);
        assertEquals("f", me.sex);
        assertEquals("f", SharedPreUtils.getString(a, "sex"));
        assertEquals("f", Constants.sex);
        assertEquals(InviteCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
