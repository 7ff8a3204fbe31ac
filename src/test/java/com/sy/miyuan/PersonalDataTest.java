/*
 * Tests another user's profile page, opened the way a list row opens it, against server state set
 * per test. viewer signs in a user and caches its rank in Constants and in shared preferences.
 * open launches the page for an owner, and pop and popText read the latest popup. payByAlipay
 * completes the payment popup with a chosen answer and waits for the order. The tests cover
 * details, follow, report and block; paid photo and chat unlocks; the VIP free quota and a
 * verified viewer; burn timing; and the fifteen-a-day view limit for non-VIP viewers.
 */
package com.sy.miyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.netease.nim.uikit.api.NimUIKit;
import com.sy.miyuan.homepageactivity.EngagementActivity;
import com.sy.miyuan.homepageactivity.PersonalDataActivity;
import com.sy.miyuan.homepageactivity.ReportActivity;
import com.sy.miyuan.loginactivitys.OpeningVipActivity;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: someone's profile — details, follow, report, block, unlocks, burn-after-reading, the view quota. */
public class PersonalDataTest extends AppTest {

    /**
     * Sets the answer back to unpaid so that a test which paid cannot make the next test's unpaid
     * payments succeed.
     */
    @After
    public void unpaid() {
        PayTask.setTestAnswerPaid(false);
    }

    /** A signed-in viewer, its rank cached as the login routing caches it ("f" keeps vipstate, "m" authstate). */
    private State.User viewer(String sex, boolean vipOrAuth) {
        State.User u = signIn(user(sex, "看客"));
        // Both cached states are cleared first, so a viewer made earlier in the same test leaves
        // no rank behind.
        Constants.vipstate = "";
        Constants.authstate = "";
        if (sex.equals("f")) {
            // A VIP "f" viewer expires a day after now and a plain one has zero expiry. The cached
            // vipstate is set to match.
            u.vipexpire = vipOrAuth ? System.currentTimeMillis() + 86400000L : 0;
            Constants.vipstate = vipOrAuth ? "vip" : "general";
            SharedPreUtils.put(RuntimeEnvironment.getApplication(), "vipstate", Constants.vipstate);
        } else {
            // The cached authstate is taken from the record's authstate(), so the server and the
            // cache agree.
            u.videostate = vipOrAuth ? "pass" : "init";
            Constants.authstate = u.authstate();
            SharedPreUtils.put(RuntimeEnvironment.getApplication(), "authstate", Constants.authstate);
        }
        return u;
    }
    /** The profile opened as a people-list row opens it (HeanFragment.intentperson). */
    private PersonalDataActivity open(State.User owner) {
        // The extras a people-list row passes: whose profile to read as a string id, a fixed
        // location pair, and the owner's sex.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class);
        i.putExtra("where", "HeanFragment");
        i.putExtra("readuserid", owner.userid + "");
        i.putExtra("location", "113.30_23.10");
        i.putExtra("sex", owner.sex);
        return launch(i, PersonalDataActivity.class);
    }

    private View pop(int id) {
        // Always the application's latest popup, so it has to be read after the tap that shows it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    private String popText(int id) {
        return ((TextView) pop(id)).getText().toString();
    }

    /** Pays in the payment popup with Alipay; when the answer is paid, waits for the pay thread and the record. */
    private void payByAlipay(boolean answerPaid) {
        PayTask.setTestAnswerPaid(answerPaid);
        // Counting orders before paying lets the test check that this payment created exactly one
        // order.
        int orders = state().orders.size();
        tap(pop(R.id.cb_zfb_payment));
        tap(pop(R.id.btn_payment));
        assertEquals(orders + 1, state().orders.size());
        State.Order o = null;
        // The last value in the map's iteration order is taken as the order just made.
        for (State.Order each : state().orders.values()) o = each;
        // Waits up to a hundred times for the pay thread to apply a paid order. An unpaid answer
        // skips this loop, but the single wait below still lets a late record show up.
        for (int k = 0; k < 100 && answerPaid && !o.applied; k++) await();
        await();
        assertEquals(answerPaid, o.applied);
    }

    /** Taps the album cell at pos and returns the big-photo dialog. */
    private Dialog cell(PersonalDataActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.rv_albumlist);
        // Measures and lays out by hand so that the album rows are bound before a cell is tapped.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        tap(rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.image_dataalbumitem));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static int shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    private void idleFor(long ms) {
        // Advances the main looper's clock by ms so that posted timers fire, then lets pending
        // work settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        await();
    }

    @Test
    public void profileShowsDetailsFollowsReportsAndBlocks() {
        State.User me = viewer("f", true);
        State.User her = user("m", "小美");
        her.hopeuser = "成熟稳重/幽默风趣";
        her.height = "165";
        PersonalDataActivity a = open(her);
        assertEquals("小美", text(a, R.id.tv_name_personal));
        assertEquals("165", text(a, R.id.tv_height_ta));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hopeperson_ta).getVisibility());
        assertEquals("成熟稳重/幽默风趣", text(a, R.id.tv_hopeperson_ta));
        assertEquals("她的相册(0)", text(a, R.id.tv_nums_personal));

        tap(a, R.id.cb_follow_ta);
        // One tap on the follow box records the follow on the server.
        assertTrue(me.follows.contains(her.userid));

        tap(a, R.id.rl_dynamic_personal);
        Intent posts = shadowOf(a).getNextStartedActivity();
        assertEquals(EngagementActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(her.userid + "", posts.getStringExtra("userid"));
        assertEquals("info", posts.getStringExtra("type"));

        tap(a, R.id.iv_pullblack_personal);
        tap(pop(R.id.tv_report_pullblack));
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(her.userid + "", report.getStringExtra("reportuserid"));

        tap(a, R.id.iv_pullblack_personal);
        // Blocking takes two steps, the menu item and then the confirm button, after which the
        // page finishes.
        tap(pop(R.id.tv_pb_pullblack));
        tap(pop(R.id.btn_submit_pullblack_pop));
        assertTrue(me.blacks.contains(her.userid));
        assertEquals("已加入黑名单", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidPhotoAndChatUnlockOnlyWhenAlipayAnswersPaid() {
        // A plain viewer, so both the photo and the chat have to be paid for.
        State.User me = viewer("f", false);
        State.User her = user("m", "小美");
        // A single paid photo at album position 0, whose price shows as 3.00 in the payment popup.
        State.Photo paid = photo(her, false, true);
        PersonalDataActivity a = open(her);

        // 红包照片: the stand-in's unpaid answer records nothing
        Dialog d = cell(a, 0);
        assertEquals(View.VISIBLE, shown(d, R.id.rl_needpay_view));
        tap(d.findViewById(R.id.rl_needpay_view));
        assertEquals("¥ 3.00", popText(R.id.tv_money_payment));
        payByAlipay(false);
        // The unpaid answer leaves the photo locked and the owner's cash at zero.
        assertTrue(paid.paidBy.isEmpty());
        assertEquals(0, her.cash);

        // a paid answer is recorded: the photo opens for me and her wallet gets the price,
        // also after the chat's unlock popup was opened and closed
        tap(a, R.id.ll_im);
        tap(pop(R.id.iv_close_unlock));
        tap(cell(a, 0).findViewById(R.id.rl_needpay_view));
        payByAlipay(true);
        assertTrue(paid.paidBy.contains(me.userid));
        // 300 cents is the 3.00 photo price. After the 12.00 chat payment below, the owner's cash
        // reaches 1500.
        assertEquals(300, her.cash);
        // A freshly opened cell no longer shows the pay overlay once this viewer has paid.
        assertEquals(View.GONE, shown(cell(a, 0), R.id.rl_needpay_view));

        // 私聊: not VIP, so it is paid; the paid answer unlocks it on the server and opens the chat
        tap(a, R.id.ll_im);
        assertEquals("付费私聊(12.00 元)", popText(R.id.bt_pay_unlockpop));
        tap(pop(R.id.bt_pay_unlockpop));
        payByAlipay(true);
        assertTrue(state().unlocked(me.userid, her.userid, "chat"));
        assertEquals(1500, her.cash);
        // The chat opened is with the owner's account, as read back from NimUIKit.
        assertEquals(her.userid + "", NimUIKit.getLastP2PAccount());
    }

    @Test
    public void vipUsesFreeQuotaThenPaysAndAuthOpensDirectly() {
        State.User me = viewer("f", true);
        me.wechat = "jie_wx";
        State.User her = user("m", "小美");
        her.wechat = "mei_wx";
        her.qq = "20001";
        // With a charged view permission and one photo, the page opens with rl_sdf_album_personal
        // shown, and rl_album_personal appears only after the unlock below.
        her.viewpermission = "charge";
        photo(her, false, false);
        PersonalDataActivity a = open(her);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_sdf_album_personal).getVisibility());

        // social account: a free use of the VIP's daily quota, which also opens the chat
        tap(a, R.id.ll_account);
        // A fresh VIP has three free uses left today.
        assertTrue(popText(R.id.tv_text_fifteen).contains("今天还有3次免费机会"));
        tap(pop(R.id.btn_use_fifteen));
        assertEquals("20001", popText(R.id.tv_qq_show));
        assertEquals("mei_wx", popText(R.id.tv_wx_show));
        assertEquals(View.VISIBLE, pop(R.id.rl_wx_view).getVisibility());
        assertTrue(state().unlocked(me.userid, her.userid, "vipchat"));
        tap(pop(R.id.bt_sendmyaccount_pop));
        // The viewer's own account is sent to the owner as a message, and sending it does not open
        // a chat.
        State.Msg sent = state().messages.get(state().messages.size() - 1);
        assertEquals(her.userid, sent.to);
        assertTrue(sent.content.contains("jie_wx"));
        assertFalse((her.userid + "").equals(NimUIKit.getLastP2PAccount()));
        tap(a, R.id.ll_im);
        assertEquals(her.userid + "", NimUIKit.getLastP2PAccount());

        // album: quota used up -> pay the album price; the paid answer unlocks it
        state().uses.put(me.userid + "_vpa_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()), 3);
        tap(a, R.id.bt_unlock_personal);
        assertEquals("你今天的免费查看次数已全部用完", popText(R.id.tv_title_fifteen));
        assertEquals("付费查看(20.00元)", popText(R.id.btn_use_fifteen));
        tap(pop(R.id.btn_use_fifteen));
        payByAlipay(true);
        assertTrue(state().unlocked(me.userid, her.userid, "album"));
        // 2000 cents is the 20.00 album price shown on the button.
        assertEquals(2000, her.cash);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_album_personal).getVisibility());

        // a verified "m" viewer sees a charged album and opens a chat without paying
        State.User she = viewer("m", true);
        State.User him = user("f", "阿杰");
        him.viewpermission = "charge";
        photo(him, false, false);
        PersonalDataActivity b = open(him);
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_album_personal).getVisibility());
        tap(b, R.id.ll_im);
        assertEquals(him.userid + "", NimUIKit.getLastP2PAccount());
        // No chat unlock is recorded, so the chat opened without a payment.
        assertFalse(state().unlocked(she.userid, him.userid, "chat"));
    }

    @Test
    public void burnedPhotoIsBurnedForThatViewerOnly() {
        State.User me = viewer("f", false);
        State.User her = user("m", "小美");
        State.Photo p = photo(her, true, false);
        PersonalDataActivity a = open(her);

        Dialog d = cell(a, 0);
        assertEquals(View.VISIBLE, shown(d, R.id.ll_push_showimage));
        d.findViewById(R.id.image_dataalbumitem).performLongClick();
        // One second in, the countdown shows and nothing is burned yet. 2.2 s in total passes the
        // moment this plain viewer's photo burns.
        idleFor(1000);
        assertEquals(View.VISIBLE, shown(d, R.id.tv_timer));
        assertTrue(p.burnedBy.isEmpty());
        idleFor(1200);
        assertTrue(p.burnedBy.contains(me.userid));
        assertEquals(View.VISIBLE, shown(d, R.id.ll_die_showimage));
        assertEquals("加入会员", ((TextView) d.findViewById(R.id.btn_die_joinvip)).getText().toString());
        d.dismiss();
        // Reopening the cell keeps the burned state and disables the long press, so the photo
        // cannot be viewed again.
        d = cell(a, 0);
        assertEquals(View.VISIBLE, shown(d, R.id.ll_die_showimage));
        assertFalse(d.findViewById(R.id.image_dataalbumitem).isLongClickable());

        // a VIP viewer gets 6 s, and the photo is still whole for them
        State.User vip = viewer("f", true);
        PersonalDataActivity b = open(her);
        d = cell(b, 0);
        assertEquals(View.VISIBLE, shown(d, R.id.ll_push_showimage));
        d.findViewById(R.id.image_dataalbumitem).performLongClick();
        // Not burned 3 s in, but burned 6.2 s in for the VIP. The first viewer's burn was recorded
        // under that viewer's id only.
        idleFor(3000);
        assertFalse(p.burnedBy.contains(vip.userid));
        idleFor(3200);
        assertTrue(p.burnedBy.contains(vip.userid));
    }

    @Test
    public void nonVipSeesFifteenProfilesADay() {
        State.User me = viewer("f", false);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // Fourteen profiles are counted as viewed today under user id, _vu_ and the date, so the
        // next new profile is the fifteenth.
        state().uses.put(me.userid + "_vu_" + day, 14);

        // the 15th profile of the day opens
        State.User fifteenth = user("m", "十五");
        PersonalDataActivity a = open(fifteenth);
        assertEquals("非会员用户每天只能查看15位女士", popText(R.id.tv_text_viewta));
        assertEquals("你今天还能查看1位女士", popText(R.id.tv_title_viewta));
        tap(pop(R.id.iv_closepop_viewta));
        assertFalse(a.isFinishing());

        // the 16th is refused: closing the popup closes the profile; its button leads to VIP
        PersonalDataActivity b = open(user("m", "十六"));
        assertEquals("今天的查看次数已经用完", popText(R.id.tv_title_viewta));
        tap(pop(R.id.btn_text_viewta));
        assertEquals(OpeningVipActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());

        // one already seen today opens again
        PersonalDataActivity c = open(fifteenth);
        tap(pop(R.id.iv_closepop_viewta));
        assertFalse(c.isFinishing());

        // a VIP has no quota
        State.User vip = viewer("f", true);
        open(user("m", "十七"));
        // No counter is stored for a VIP at all, so the lookup is null rather than a count.
        assertNull(state().uses.get(vip.userid + "_vu_" + day));
    }
}
