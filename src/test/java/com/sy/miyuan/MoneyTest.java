/*
 * Tests the wallet screen against server state that the tests set directly. earner signs in a user
 * holding a 50.00 income record from another user, with total and cash equal. bindPopup fills and
 * saves the account popup. Binding and then cashing out empties cash, appends a type-2 record for
 * the full amount and leaves the total unchanged. The second test checks each toast that blocks a
 * cash-out or a binding.
 */
package com.sy.miyuan;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.homepageactivity.MoneyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the wallet: balances and records, binding an Alipay account, cashing out; its toasts. */
public class MoneyTest extends AppTest {

    /** me earned 50 yuan from a paying user. */
    private State.User earner() {
        State.User me = signIn(user("f", "小云"));
        State.Rec r = new State.Rec();
        r.userid = me.userid;
        r.puserid = user("m", "老王").userid;
        r.type = 1;
        // 5000 cents shows as 50.00 in both balances. This record is type 1, while the cash-out
        // record checked below is type 2.
        r.amount = 5000;
        r.info = "老王解锁了你的相册";
        r.time = System.currentTimeMillis();
        state().records.add(r);
        me.total = me.cash = 5000;
        return me;
    }

    private void bindPopup(MoneyActivity a, String account, String name) {
        tap(a, R.id.tv_zfb_bind);
        // The popup is read after the tap, so it is the one that the bind tap opened.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = p.getContentView();
        ((EditText) v.findViewById(R.id.et_zfb_account)).setText(account);
        ((EditText) v.findViewById(R.id.et_zfb_name)).setText(name);
        tap(v.findViewById(R.id.btn_zfb_save));
    }

    @Test
    public void bindAccountAndCashOut() {
        State.User me = earner();
        MoneyActivity a = launch(MoneyActivity.class);
        assertEquals("50.00元", text(a, R.id.tv_zwallet_my));
        assertEquals("50.00元", text(a, R.id.tv_cwallet_my));
        RecyclerView rv = a.findViewById(R.id.wallet_my_recycler);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("老王解锁了你的相册", ((TextView) row.findViewById(R.id.tv_incomeinfo_mywallet)).getText().toString());

        bindPopup(a, "xiaoyun@example.com", "王小云");
        assertEquals("xiaoyun@example.com", me.alipay);
        assertEquals("王小云", me.fullname);
        assertEquals("xiaoyun@example.com (王小云)", text(a, R.id.tv_zfb_bind));

        tap(a, R.id.btn_income_submit);
        assertEquals(0, me.cash);
        // The cash-out is the newest record, appended after the income record.
        State.Rec out = state().records.get(state().records.size() - 1);
        assertEquals(2, out.type);
        assertEquals(5000, out.amount);
        assertEquals("0.00元", text(a, R.id.tv_cwallet_my));
        assertEquals("50.00元", text(a, R.id.tv_zwallet_my));
    }

    @Test
    public void nothingToCashNoAccountEmptyFields() {
        // This user has an account but nothing to cash, so the zero-amount toast is what stops the
        // cash-out.
        signIn(user("f", "小新")).alipay = "xin@example.com";
        MoneyActivity a = launch(MoneyActivity.class);
        assertEquals("the bound account, though no records", "xin@example.com", text(a, R.id.tv_zfb_bind));
        tap(a, R.id.btn_income_submit);
        assertEquals("可提现金额为零", toast());

        State.User me = earner();
        int records = state().records.size();
        // A fresh launch so the screen reads the earner, who has cash but no bound account.
        a = launch(MoneyActivity.class);
        tap(a, R.id.btn_income_submit);
        assertEquals("请绑定支付宝账号", toast());
        assertEquals(records, state().records.size());
        bindPopup(a, "", "王小云");
        assertEquals("请填写支付宝账号", toast());
        // A name made of one space is rejected like an empty one, and neither failed bind stores
        // an account or changes cash.
        bindPopup(a, "xiaoyun@example.com", " ");
        assertEquals("请填写支付宝姓名", toast());
        assertEquals(null, me.alipay);
        assertEquals(5000, me.cash);
    }
}
