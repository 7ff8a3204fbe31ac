/*
 * Builds two kinds of messages for the signed-in user. The income note is added straight into the
 * server state. The social-account entry comes from another user calling the server API with his
 * WeChat id. The test then goes from the home screen's messages tab into each list and reads the
 * first data row of the list page that opens.
 */
package com.sy.miyuan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.homepageactivity.SystemMessageActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubs.server.State;

import static org.junit.Assert.assertEquals;

/** J18: the messages tab opens the income list and the social-account list. */
public class SystemMessageTest extends AppTest {

    /**
     * Reads a view from the first data row. Adapter position 0 is the list's refresh header, so
     * data starts at 1. findViewHolderForAdapterPosition gives null if that row has not been laid
     * out, and this then throws.
     */
    private String row(SystemMessageActivity a, int id) {
        RecyclerView list = a.findViewById(R.id.xrv_systemmsg);
        View row = list.findViewHolderForAdapterPosition(1).itemView;   // after the list's header row
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void incomeAndAccountLists() throws Exception {
        State.User me = signIn(user("m", "小娜"));
        State.User him = user("f", "阿明");
        him.wechat = "aming88";
        // The account list entry comes from this server call. Code "0" is the success answer, and
        // the entry carries his name and his wechat field.
        assertEquals("0", call("appc/userMgr/sendSocialAccountInfo", new JSONObject().put("token", token(him))
                .put("ruserid", me.userid)).getString("code"));
        // The income note goes into state directly, with no API call; only to, from, kind and
        // content are set.
        State.Msg income = new State.Msg();
        income.to = me.userid;
        income.from = him.userid;
        income.kind = "income";
        income.content = "阿明查看了你的社交账号，收益10.00元";
        state().messages.add(income);

        HomeActivity home = launch(HomeActivity.class);
        tap(home, R.id.rb_rele_homepage);
        tap(home, R.id.tv_systemmessage_messagecenter);
        tap(home, R.id.rl_income_list);
        SystemMessageActivity a = next(home, SystemMessageActivity.class);
        assertEquals("收益提醒", text(a, R.id.tv_list_systemmessage));
        assertEquals("阿明查看了你的社交账号，收益10.00元", row(a, R.id.tv_txt_message));

        // The home screen is tapped again after the first list opened. next() then returns the
        // newer started list page.
        tap(home, R.id.rl_account_list);
        a = next(home, SystemMessageActivity.class);
        assertEquals("社交账号", text(a, R.id.tv_list_systemmessage));
        assertEquals("阿明", row(a, R.id.tv_title_message));
        assertEquals("微信：aming88", row(a, R.id.tv_txt_message));
    }
}
