/*
 * Tests the VIP purchase screen, with the test choosing whether PayTask answers paid or unpaid.
 * The first test checks the three ranks, the price after picking one, and the toasts for no rank,
 * no pay method and WeChat, with no order made. The second pays twice: an unpaid answer leaves an
 * unapplied order and no VIP, and a paid answer makes a second order that grants 30 days of VIP.
 */
package com.sy.miyuan;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.sy.miyuan.loginactivitys.OpeningVipActivity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J11: VIP ranks, price on pick, Alipay order and pay; only a paid answer is recorded. */
public class OpeningVipTest extends AppTest {

    /**
     * Resets the answer after each test so that a paid setting cannot leak into the next one.
     */
    @After
    public void unpaid() {
        PayTask.setTestAnswerPaid(false);
    }

    private void rank(OpeningVipActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.re_opening_recyclerView);
        // Measures and lays out the list by hand so that its rows are bound and a holder exists at
        // pos.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        tap(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** Taps "open" and waits (bounded) for the order, the pay thread's answer and any record. */
    private void pay(OpeningVipActivity a, State.User me) {
        tap(a, R.id.btn_open_vip);
        // Waits at most ten times and stops once the user is VIP. With an unpaid answer it runs
        // all ten.
        for (int k = 0; k < 10 && !me.vip(); k++) await();
    }

    private List<State.Order> orders(State.User me) {
        List<State.Order> l = new ArrayList<>();
        // Orders for every user share one map, so only this payer's orders are collected.
        for (State.Order o : state().orders.values()) if (o.payer == me.userid) l.add(o);
        return l;
    }

    @Test
    public void ranksPriceAndMissingChoices() {
        State.User me = signIn(user("f", "老王"));
        OpeningVipActivity a = launch(OpeningVipActivity.class);
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.re_opening_recyclerView)).getAdapter().getItemCount());
        tap(a, R.id.btn_open_vip);
        assertEquals("请选择套餐", toast());
        rank(a, 1);
        assertEquals("¥ 228.00", text(a, R.id.tv_totalmoney));
        tap(a, R.id.btn_open_vip);
        assertEquals("请选择支付宝支付", toast());
        ((RadioButton) a.findViewById(R.id.rb_wechat)).setChecked(true);
        tap(a, R.id.btn_open_vip);
        assertEquals("暂不支持微信支付", toast());
        assertTrue(orders(me).isEmpty());
    }

    @Test
    public void onlyAPaidAnswerIsRecorded() {
        State.User me = signIn(user("f", "老王"));
        OpeningVipActivity a = launch(OpeningVipActivity.class);
        rank(a, 0);
        ((RadioButton) a.findViewById(R.id.rb_alipay)).setChecked(true);
        pay(a, me);
        State.Order unpaid = orders(me).get(0);
        assertEquals("1", unpaid.rankid);
        assertFalse(unpaid.applied);
        assertFalse(me.vip());

        PayTask.setTestAnswerPaid(true);
        pay(a, me);
        assertTrue(me.vip());
        assertEquals(2, orders(me).size());
        assertFalse(unpaid.applied);
        // Adding an hour before dividing by a day absorbs the time spent since payment. An expiry
        // of 30 days minus a few seconds after now still gives 30.
        assertEquals(30, (me.vipexpire - System.currentTimeMillis() + 3600000L) / 86400000L);
    }
}
