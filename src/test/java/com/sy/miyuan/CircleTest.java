/*
 * Tests the circle tab of HomeActivity against the shared server. Posts are made through call() on
 * behalf of users, openCircle signs in, launches Home and switches to the tab, and row() scrolls
 * the feed so the wanted row is bound before it is read. The tests cover the banner and a post's
 * avatar, photo, report and block actions, and the refusals for one's own and same-sex profiles.
 * They also cover closing one's own post, paging until the footer says there is no more, and that
 * location updates asked for by the tab end when Home is destroyed.
 */
package com.sy.miyuan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.homepageactivity.PersonalDataActivity;
import com.sy.miyuan.homepageactivity.ReportActivity;
import com.sy.miyuan.utils.PictureExternalPreviewActivity;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the circle tab's banner, feed, paging and per-post actions. */
public class CircleTest extends AppTest {

    /**
     * Set by openCircle; every helper below reads from this activity, so it must be assigned
     * before they run.
     */
    private HomeActivity home;

    private int post(State.User u, String remark, String files) throws Exception {
        JSONObject d = new JSONObject().put("token", token(u)).put("type", "info").put("remark", remark)
                .put("hide", "n").put("actfileids", files);
        assertEquals("0", call("appc/actMgr/saveActivityInfo", d).getString("code"));
        // Assumes the server appends each saved post to the end of posts, so the last entry is the
        // one just made.
        return state().posts.get(state().posts.size() - 1).actid;
    }

    private XRecyclerView feed() {
        return home.findViewById(R.id.xrv_circle);
    }

    /** Row i of the feed (the list's header row comes first). */
    private View row(int i) {
        // Scrolling first makes the row's view holder exist; i + 1 skips the header row.
        feed().scrollToPosition(i + 1);
        await();
        return feed().findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private String remark(int i) {
        return ((TextView) row(i).findViewById(R.id.tv_circle_remark_info)).getText().toString();
    }

    private View popup(int id) {
        // Takes the latest popup the application showed, which must still be visible, so actions
        // can chain popup after popup.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    private void openCircle(State.User me) {
        signIn(me);
        home = launch(HomeActivity.class);
        tap(home, R.id.rb_circle_homepage);
    }

    @Test
    public void othersPost() throws Exception {
        State.User other = user("m", "小美");
        // Uses any upload the server already has as the post's photo.
        int photo = state().uploads.keySet().iterator().next();
        int actid = post(other, "今天去爬山了", String.valueOf(photo));
        State.User me = user("f", "阿杰");
        openCircle(me);

        Banner banner = home.findViewById(R.id.banner_circle);
        // The banner's first child is its ViewPager, whose adapter is expected to report 3 pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("今天去爬山了", remark(0));
        assertEquals("小美", ((TextView) row(0).findViewById(R.id.tv_nickname_circle)).getText().toString());

        // avatar -> profile
        tap(row(0).findViewById(R.id.sdv_headimg_circle));
        Intent i = started();
        assertEquals(PersonalDataActivity.class.getName(), i.getComponent().getClassName());
        // The profile page gets the poster's id as a String extra, not an int.
        assertEquals(String.valueOf(other.userid), i.getStringExtra("readuserid"));

        // photo -> preview at that photo
        RecyclerView photos = row(0).findViewById(R.id.xrv_circle_info);
        // Adapter position 1 is the first photo because the photo list also has a header row; the
        // preview is expected to open at index 0.
        tap(photos.findViewHolderForAdapterPosition(1).itemView);
        i = started();
        assertEquals(PictureExternalPreviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("position", -1));
        PictureExternalPreviewActivity preview = launch(i, PictureExternalPreviewActivity.class);
        assertEquals("1/1", text(preview, R.id.picture_title));
        // A preview of someone else's photo shows one of one and no delete button.
        assertEquals(View.GONE, preview.findViewById(R.id.tv_del_right).getVisibility());

        // more -> report
        tap(row(0).findViewById(R.id.iv_more_circle));
        tap(popup(R.id.tv_report_pullblack));
        i = started();
        assertEquals(ReportActivity.class.getName(), i.getComponent().getClassName());
        // Report opens with type pub and the post id as a String.
        assertEquals("pub", i.getStringExtra("type"));
        assertEquals(String.valueOf(actid), i.getStringExtra("actid"));

        // more -> block -> confirm: the server blocks them and the feed no longer shows the post
        tap(row(0).findViewById(R.id.iv_more_circle));
        tap(popup(R.id.tv_pb_pullblack));
        tap(popup(R.id.btn_submit_pullblack_pop));
        assertEquals("已加入黑名单", toast());
        assertTrue(state().user(me.userid).blacks.contains(other.userid));
        // Blocking makes the server drop the other user's post from my feed, so row 0 no longer
        // shows it.
        assertFalse("今天去爬山了".equals(remark(0)));
    }

    @Test
    public void ownPostClosesAndSameSexIsRefused() throws Exception {
        // Both users are male, which puts the second user's profile off-limits.
        State.User me = user("m", "小雪");
        State.User same = user("m", "小雨");
        post(same, "同性的动态", "");
        int mine = post(me, "我的动态", "");
        openCircle(me);

        // My post was saved last and shows first, so the feed lists the newest post first.
        assertEquals("我的动态", remark(0));
        tap(row(0).findViewById(R.id.sdv_headimg_circle));
        assertEquals("请到我的里面查看自己的资料", toast());
        assertEquals("同性的动态", remark(1));
        tap(row(1).findViewById(R.id.sdv_headimg_circle));
        assertEquals("同性别用户无法进行访问", toast());

        tap(row(0).findViewById(R.id.iv_more_circle));
        tap(popup(R.id.tv_delact_pop));
        assertEquals("确定关闭", ((TextView) popup(R.id.btn_submit_pullblack_pop)).getText().toString());
        tap(popup(R.id.btn_submit_pullblack_pop));
        assertEquals("关闭活动成功", toast());
        // Closing deletes the post on the server, not only in the list.
        for (State.Post p : state().posts) assertFalse(p.actid == mine);
        assertEquals("同性的动态", remark(0));
    }

    @Test
    public void pagingFollowsNextPageAndRowsStayJoined() throws Exception {
        State.User me = user("f", "阿峰");
        int oldest = post(me, "第0条", "");
        for (int k = 1; k <= 10; k++) post(me, "第" + k + "条", "");
        openCircle(me);
        // The total comes from the server rather than from the 11 posts made here, because the
        // shared server may hold posts from earlier tests.
        int total = call("appc/actMgr/searchActivityInfoByCondition", new JSONObject().put("token", token(me))
                .put("page", 1)).getJSONObject("data").getInt("total");

        RecyclerView.Adapter list = feed().getAdapter();
        // One page of 10 posts plus the header and footer rows.
        assertEquals(10 + 2, list.getItemCount());
        LoadingMoreFooter footer = feed().getDefaultFootView();
        // Each pass scrolls to the footer to load the next page, and the bound stops the loop even
        // if NOMORE never comes; for example, a total of 11 allows n from 0 to 2, so three passes.
        for (int n = 0; n <= total / 10 + 1 && footer.getState() != LoadingMoreFooter.STATE_NOMORE; n++) {
            feed().smoothScrollToPosition(list.getItemCount() - 1);
            await();
        }
        assertEquals(LoadingMoreFooter.STATE_NOMORE, footer.getState());
        // All posts are loaded: total rows plus header and footer.
        assertEquals(total + 2, list.getItemCount());

        // a row of page 2 acts on its own post
        assertEquals("第0条", remark(10));
        tap(row(10).findViewById(R.id.iv_more_circle));
        tap(popup(R.id.tv_delact_pop));
        tap(popup(R.id.btn_submit_pullblack_pop));
        for (State.Post p : state().posts) assertFalse(p.actid == oldest);
        // After the close, the list holds one page again, led by its newest post.
        assertEquals(10 + 2, list.getItemCount());
        assertEquals("第10条", remark(0));
    }

    @Test
    public void locationWithoutNetworkProviderAndReleasedAtDestroy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        State.User me = user("f", "小芳");
        post(me, "没有网络定位", "");
        // only GPS on: the feed still shows
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        openCircle(me);
        assertEquals("没有网络定位", remark(0));

        // with network location: the updates asked for end when Home is closed
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A controller is kept so the test can drive Home through pause, stop and destroy itself.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        home = c.get();
        await();
        tap(home, R.id.rb_circle_homepage);
        // Opening the tab registers at least one location listener.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        c.pause().stop().destroy();
        // Destroying Home removes every location listener the tab registered.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
