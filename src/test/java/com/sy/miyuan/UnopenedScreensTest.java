/*
 * Launches screens directly, since no app screen starts them. The forgot-password screen refuses a
 * number starting 12 and accepts a trimmed valid one without another toast. The update screen
 * stays open on submit and closes on its back image. The WeChat callback screen is driven by
 * handing onResp a cancelled and then an accepted auth response, checking the error log after
 * each.
 */
package com.sy.miyuan;

import android.util.Log;
import android.widget.EditText;

import com.sy.miyuan.homepageactivity.UpdateActivity;
import com.sy.miyuan.loginactivitys.ForgetPassWordActivity;
import com.sy.miyuan.wx.WXEntryActivity;
import com.sy.miyuan.wx.WeiXinUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J30 the password screens and J31 the WeChat callback screen, which nothing in the app opens. */
public class UnopenedScreensTest extends AppTest {

    @Test
    public void forgetPasswordChecksPhoneUpdateHasPasswordFields() {
        ForgetPassWordActivity f = launch(ForgetPassWordActivity.class);
        ((EditText) f.findViewById(R.id.iv_edietext_pone)).setText("12345678901");
        tap(f, R.id.iv_button_password);
        assertEquals("请输入正确格式的手机号", toast());
        ((EditText) f.findViewById(R.id.iv_edietext_pone)).setText(" 13800138000 ");
        tap(f, R.id.iv_button_password);
        assertEquals(1, ShadowToast.shownToastCount());

        UpdateActivity u = launch(UpdateActivity.class);
        ((EditText) u.findViewById(R.id.ed_update_pass)).setText("secret1");
        ((EditText) u.findViewById(R.id.ed_update_pass1)).setText("secret1");
        // Matching passwords and a submit leave the screen open; only the back image below
        // finishes it.
        tap(u, R.id.bt_update_sumbit);
        assertFalse(u.isFinishing());
        tap(u, R.id.im_update_image);
        assertTrue(u.isFinishing());
    }

    @Test
    public void weChatAuthResponse() {
        // Under Robolectric no WeChat app is installed, so this check reports false.
        assertFalse("no WeChat on this phone", WeiXinUtil.success(RuntimeEnvironment.getApplication()));
        WXEntryActivity a = launch(WXEntryActivity.class);
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled response must not log the received message.
        a.onResp(cancel);
        await();
        assertFalse(received());
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.code = "081abc";
        a.onResp(ok);
        await();
        assertTrue(received());
    }

    /**
     * The callback screen's only visible effect is its log. This looks for an ERROR entry under
     * its tag with exactly that text; any other level or wording does not count.
     */
    private boolean received() {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("WXEntryActivity")) {
            if (l.type == Log.ERROR && l.msg.equals("auth code received")) return true;
        }
        return false;
    }
}
