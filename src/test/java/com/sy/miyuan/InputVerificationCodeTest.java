/*
 * Opens InputVerificationCodeActivity with a fresh phone number saved under phoneno, then types
 * into the code view's inner EditText. A wrong code shows a toast and starts nothing. The right
 * code, taken from the server's smsCodes, saves a userid and a token that must match a server
 * session, and sends a new user to SelectSexActivity. The second test advances the main looper's
 * clock past the countdown, taps resend, and checks that the field clears and the countdown runs
 * again.
 */
package com.sy.miyuan;

import android.os.Looper;
import android.widget.EditText;

import com.sy.miyuan.loginactivitys.InputVerificationCodeActivity;
import com.sy.miyuan.loginactivitys.SelectSexActivity;
import com.sy.miyuan.utils.SharedPreUtils;
import com.tuo.customview.VerificationCodeView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the SMS code logs in, saves the session and routes by profile; resend restarts the countdown. */
public class InputVerificationCodeTest extends AppTest {

    private String phone;

    private InputVerificationCodeActivity open() {
        // nanoTime mod 90000000 plus 10000000 gives an eight-digit suffix from 10000000 to
        // 99999999, so the number is always 11 digits starting with 137.
        phone = "137" + (10000000 + System.nanoTime() % 90000000);
        SharedPreUtils.put(RuntimeEnvironment.getApplication(), "phoneno", phone);
        return launch(InputVerificationCodeActivity.class);
    }

    private EditText input(InputVerificationCodeActivity a) {
        // The code view holds its editable field as child 0, and text set there is what the
        // activity checks.
        return (EditText) ((VerificationCodeView) a.findViewById(R.id.vic_edittext_code)).getChildAt(0);
    }

    @Test
    public void codeLogsInAndRoutes() throws Exception {
        InputVerificationCodeActivity a = open();
        call("appc/phoneMgr/createVertifyCode", new JSONObject().put("phoneno", phone));
        String code = state().smsCodes.get(phone);

        // Picks a code that is certain to differ from the real one.
        input(a).setText(code.equals("1111") ? "2222" : "1111");
        await();
        assertEquals("验证码错误，请重新输入", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        input(a).setText("");
        input(a).setText(code);
        await();
        State.User u = state().userByPhone(phone);
        assertEquals(u.userid, SharedPreUtils.getInt(a, "userid"));
        assertEquals(u.userid, (int) state().sessions.get(SharedPreUtils.getString(a, "token")));
        // a new user has no sex yet
        assertEquals(SelectSexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void resendRestartsCountdown() {
        InputVerificationCodeActivity a = open();
        // Idling 61 seconds lets the countdown run out and restore the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", text(a, R.id.tv_resentcode));
        input(a).setText("12");

        tap(a, R.id.tv_resentcode);
        assertNotNull(state().smsCodes.get(phone));
        // Right after resend the button is no longer clickable while the countdown runs.
        assertFalse(a.findViewById(R.id.tv_resentcode).isClickable());
        assertEquals("", input(a).getText().toString());
        // 50 seconds in, the countdown text is still showing; 11 more seconds, 61 in all, end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(text(a, R.id.tv_resentcode).endsWith("秒后重发"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("重新获取验证码", text(a, R.id.tv_resentcode));
    }
}
