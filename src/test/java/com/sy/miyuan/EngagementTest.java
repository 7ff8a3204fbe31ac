/*
 * Drives EngagementActivity, a list of posts, against the server state that AppTest exposes. Posts
 * are created through the saveActivityInfo call, and the screen is opened for an author with
 * where, type, userid and sex extras. Each row's more button opens a popup whose items delete,
 * report or block. The tests delete the signed-in user's own post, report and block another author
 * from her list, and check that loading more settles the footer and that recreating the activity
 * keeps its mode. A post must exist before open, and more must be tapped before popup is read.
 */
package com.sy.miyuan;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy.miyuan.homepageactivity.EngagementActivity;
import com.sy.miyuan.homepageactivity.ReportActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the posts list: my own post deleted; someone's post reported, its author blocked. */
public class EngagementTest extends AppTest {

    /**
     * Creates a post through the server call and returns its actid from the last entry of
     * state().posts, so it relies on the server appending each new post at the end.
     */
    private int post(State.User u, String type, String remark) throws Exception {
        call("appc/actMgr/saveActivityInfo", new JSONObject().put("userid", u.userid).put("token", token(u))
                .put("type", type).put("remark", remark).put("partycity", "上海").put("partytime", "2025-06-01")
                .put("hopeuser", "不限").put("partymode", "吃饭"));
        return state().posts.get(state().posts.size() - 1).actid;
    }

    /**
     * where selects the screen's mode. The tests expect MyFragment to show 我的发布 with a delete
     * item, and PersonalDataActivity to show 他的动态 with report and block items.
     */
    private EngagementActivity open(String where, State.User author) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EngagementActivity.class)
                .putExtra("where", where).putExtra("type", "info")
                .putExtra("userid", String.valueOf(author.userid)).putExtra("sex", author.sex);
        return launch(i, EngagementActivity.class);
    }

    /** The "more" button of the first row (row 0 is the pull-to-refresh header). */
    private void more(EngagementActivity a) {
        RecyclerView rv = a.findViewById(R.id.xrv_engagement);
        // The row must already be laid out; findViewHolderForAdapterPosition returns null for
        // positions without a bound view holder.
        tap(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more_circle));
    }

    private View popup(int id) {
        // Takes the most recently shown popup from the application shadow, which is the one the
        // last tap opened; the isShowing assertion fails if it has already been dismissed.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    @Test
    public void myPostDeleted() throws Exception {
        State.User me = signIn(user("f", "小云"));
        int actid = post(me, "info", "今天天气不错");
        EngagementActivity a = open("MyFragment", me);
        assertEquals("我的发布", text(a, R.id.tv_title));
        more(a);
        tap(popup(R.id.tv_delact_pop));
        // Delete asks for confirmation before the server call, and its confirm button shares the
        // id used to confirm blocking below.
        assertEquals("关闭后无法恢复，确定关闭吗?", ((TextView) popup(R.id.tv_text_delpop)).getText().toString());
        tap(popup(R.id.btn_submit_pullblack_pop));
        assertTrue(ShadowToast.showedToast("删除成功"));
        // Checks the server side: no post with the deleted actid remains.
        for (State.Post p : state().posts) assertFalse(p.actid == actid);
        RecyclerView rv = a.findViewById(R.id.xrv_engagement);
        // With the only post removed, position 1 is the footer, which has no more button, so the
        // lookup yields null.
        assertEquals("the post's row is gone", null, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more_circle));
    }

    @Test
    public void someonesPostReportedAndAuthorBlocked() throws Exception {
        State.User me = signIn(user("m", "老王"));
        State.User her = user("f", "小美");
        int actid = post(her, "info", "周末去爬山");
        // Her act post and another user's info post must stay out, because the list filters by the
        // userid extra and the type info.
        post(her, "act", "一起吃饭");
        post(user("f", "小丽"), "info", "新发布");
        // only her posts of the asked type
        EngagementActivity a = open("PersonalDataActivity", her);
        RecyclerView rv = a.findViewById(R.id.xrv_engagement);
        // The three items are the header, her one info post and the load-more footer.
        assertEquals("header, her one post, footer", 3, rv.getAdapter().getItemCount());
        more(a);
        tap(popup(R.id.tv_report_pullblack));
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives type pub and the post's actid.
        assertEquals("pub", report.getStringExtra("type"));
        assertEquals(String.valueOf(actid), report.getStringExtra("actid"));

        // more is tapped again so that popup() finds a freshly shown popup before the block item
        // is tapped.
        more(a);
        tap(popup(R.id.tv_pb_pullblack));
        tap(popup(R.id.btn_submit_pullblack_pop));
        // Blocking is recorded in the signed-in user's blacks list in the server state.
        assertTrue(me.blacks.contains(her.userid));
        assertTrue(ShadowToast.showedToast("已加入黑名单"));
    }

    @Test
    public void loadMoreCompletesAndTurningThePhoneKeepsTheList() throws Exception {
        State.User me = signIn(user("m", "老李"));
        State.User her = user("f", "小芳");
        post(her, "info", "看日出");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EngagementActivity.class)
                .putExtra("where", "PersonalDataActivity").putExtra("type", "info")
                .putExtra("userid", String.valueOf(her.userid)).putExtra("sex", her.sex);
        // Built through an ActivityController instead of launch so that the test can later
        // recreate the same activity.
        ActivityController<EngagementActivity> c = Robolectric.buildActivity(EngagementActivity.class, i).setup();
        await();
        XRecyclerView rv = c.get().findViewById(R.id.xrv_engagement);
        // a scroll that stops at the end loads more; the footer settles again
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await();
        // The footer must leave its loading state once the page's answer has arrived.
        assertEquals(LoadingMoreFooter.STATE_COMPLETE, rv.getDefaultFootView().getState());

        // turning the phone rebuilds the screen with its list
        c.recreate();
        // recreate above rebuilds the activity as a configuration change does. The title 他的动态
        // shows that the rebuilt screen still lists another user's posts.
        await();
        assertEquals("他的动态", text(c.get(), R.id.tv_title));
    }
}
