/*
 * Drives the invite-code screen for a signed-in "f" user without a nickname. An empty confirm tap
 * only gives a toast, the VIP and apply links start their screens, and an entered code is then
 * stored on the user with jointype 1 before the profile form opens with a where extra and the
 * screen finishes.
 */
package com.sy.miyuan;

import android.content.Intent;
import android.widget.EditText;

import com.sy.miyuan.loginactivitys.ApplyCodeActivity;
import com.sy.miyuan.loginactivitys.InviteCodeActivity;
import com.sy.miyuan.loginactivitys.OpeningVipActivity;
import com.sy.miyuan.loginactivitys.SaveuserinfoActivity;

import org.junit.Test;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: an entered invite code is checked and opens the profile form; links to VIP and to apply; no code yet. */
public class InviteCodeTest extends AppTest {

    /**
     * Pops the next started intent, so each call consumes one start. A call with nothing left
     * started fails on the null that Robolectric returns.
     */
    private String started(InviteCodeActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void enteredCodeOpensProfileForm() {
        State.User inviter = user("m", "小月");
        State.User me = signIn(user("f", null));
        InviteCodeActivity a = launch(InviteCodeActivity.class);

        // The field is still empty here, so this tap starts nothing, and the next intent read is
        // the VIP link's.
        tap(a, R.id.tv_apply_qure);
        assertEquals("没有邀请码，请点击马上申请邀请码", toast());
        tap(a, R.id.tv_vip_putcode);
        assertEquals(OpeningVipActivity.class.getName(), started(a));
        tap(a, R.id.tv_apply_putcode);
        assertEquals(ApplyCodeActivity.class.getName(), started(a));

        ((EditText) a.findViewById(R.id.et_inputcode_putcode)).setText(" " + inviter.invitatecode.toLowerCase() + " ");
        // The padding and the lower case show that the code is trimmed and matched regardless of
        // case, because the stored value equals the inviter's code as issued.
        tap(a, R.id.tv_come_putcode);
        assertEquals(inviter.invitatecode, me.reginvitatecode);
        assertEquals(1, me.jointype);
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveuserinfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("InviteCodeActivity", form.getStringExtra("where"));
        assertTrue(a.isFinishing());
    }
}
