/*
 * Fills the four fields of the application form, submits it, and checks that the server stored
 * them and that the app moved on to the invite page. It then has the server issue a code through
 * its console and checks that the invite page's query shows the success dialog and fills in that
 * code.
 */
package com.sy.miyuan;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.miyuan.homepageactivity.wight.QuerDialog;
import com.sy.miyuan.loginactivitys.ApplyCodeActivity;
import com.sy.miyuan.loginactivitys.InviteCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6: the application reaches the server and leads back to the invite page, whose query shows the issued code. */
public class ApplyCodeTest extends AppTest {

    private void type(ApplyCodeActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void applicationIsSentThenIssuedCodeShown() {
        State.User me = signIn(user("f", null));
        ApplyCodeActivity a = launch(ApplyCodeActivity.class);
        type(a, R.id.ed_apply_city, "杭州");
        type(a, R.id.ed_apply_address, "朋友介绍");
        type(a, R.id.ed_apply_from, "wx_hz01");
        type(a, R.id.ed_apply_xuan, "小月");
        tap(a, R.id.but_up_applycode);

        State.Apply ap = state().applications.get(me.userid);
        // Field mapping the server saw: the city field to livingcity, the address field to
        // channelinfo, the from field to wechat, and the xuan field to referrer.
        assertEquals("杭州 朋友介绍 wx_hz01 小月", ap.livingcity + " " + ap.channelinfo + " " + ap.wechat + " " + ap.referrer);
        InviteCodeActivity invite = next(a, InviteCodeActivity.class);
        // next() has already consumed the start; isFinishing shows that the form closed itself.
        assertTrue(a.isFinishing());

        // the operator issues a code; the query then shows it
        server.console("code issue " + me.userid);
        tap(invite, R.id.tv_apply_qure);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof QuerDialog && d.isShowing());
        assertEquals("邀请码验证通过", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The issued code stored on the application record must appear in the invite input field.
        assertEquals(ap.code, text(invite, R.id.et_inputcode_putcode));
    }
}
