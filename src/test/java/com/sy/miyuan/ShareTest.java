/*
 * Checks the share page against the stubbed server state. It shows the signed-in user's invite
 * code and a count of one, because only the user who registered with that code is counted. It
 * shows the income record as 12.00. The code button copies the code to the clipboard and the
 * invite button copies the link, each with its toast.
 */
package com.sy.miyuan;

import android.content.ClipboardManager;
import android.content.Context;

import com.sy.miyuan.homepageactivity.ShareActivity;

import org.junit.Test;

import stubs.server.State;

import static org.junit.Assert.assertEquals;

/** J27: my invite code, how many it brought in and what they paid me; code and link copied. */
public class ShareTest extends AppTest {

    /**
     * Reads the clipboard's first item. getPrimaryClip() is null before any copy, so call this
     * only after a copy tap.
     */
    private String clip(ShareActivity a) {
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void codeCountIncomeCopied() {
        State.User me = signIn(user("f", "小云"));
        State.User invited = user("m", "老王");
        invited.reginvitatecode = me.invitatecode;
        // This user registered with another code and must not be counted, which keeps the expected
        // number at 1.
        user("m", "老李").reginvitatecode = "OTHER1";
        State.Rec r = new State.Rec();
        r.userid = me.userid;
        r.puserid = invited.userid;
        r.type = 1;
        // The page shows this 1200 as 12.00, so the amount is read in hundredths.
        r.amount = 1200;
        r.info = "老王与你私聊";
        state().records.add(r);

        ShareActivity a = launch(ShareActivity.class);
        assertEquals(me.invitatecode, text(a, R.id.tv_code_share));
        assertEquals("1", text(a, R.id.tv_user_number));
        assertEquals("12.00", text(a, R.id.tv_money_share));
        tap(a, R.id.tv_copy_share);
        assertEquals(me.invitatecode, clip(a));
        assertEquals("专属邀请码已复制", toast());
        tap(a, R.id.btn_add_share);
        // The copied link is the server's base URL followed by the state's vurl.
        assertEquals(server.baseUrl() + state().vurl, clip(a));
        assertEquals("邀请好友地址已复制", toast());
    }
}
