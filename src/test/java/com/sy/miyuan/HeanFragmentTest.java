/*
 * Checks the people list on HomeActivity's first tab against users created in the server state. It
 * covers the filter buttons, the city picker, the sex switch and vip tab, the follow box, opening
 * a profile from a row, 25-person pages until the footer reports no more, listing without network
 * location, and a badge that hides when highgrade is absent. Rows are read through row(i), which
 * scrolls position i + 1 into view because position 0 is the refresh header and the last position
 * is the load-more footer. home must be set by launch before any helper runs.
 */
package com.sy.miyuan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.homepageactivity.PersonalDataActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the people list on Home's first tab: filters, follow box, row -> profile, paging. */
public class HeanFragmentTest extends AppTest {

    /**
     * Set by each test before list, row or names are used, since they all find their views in it.
     */
    private HomeActivity home;

    private XRecyclerView list() {
        return home.findViewById(R.id.xrv_userdata_homepage);
    }

    /** The nicknames of the rows the list holds, in order. */
    private List<String> names() {
        List<String> l = new ArrayList<>();
        // Subtracting 2 drops the header and footer, so with itemCount 27 the loop reads people
        // rows 0 to 24.
        for (int i = 0; i < list().getAdapter().getItemCount() - 2; i++) {
            l.add(((TextView) row(i).findViewById(R.id.tv_item_recy)).getText().toString());
        }
        return l;
    }

    private View row(int i) {
        // A RecyclerView binds view holders only for laid-out positions, so the row is scrolled to
        // and await lets layout run before the lookup.
        list().scrollToPosition(i + 1);
        await();
        return list().findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private View row(String name) {
        // indexOf takes the first row with that nickname, so names meant to be told apart must be
        // distinct.
        int i = names().indexOf(name);
        assertTrue(name + " listed", i >= 0);
        return row(i);
    }

    @Test
    public void filtersFollowAndProfile() {
        State.User me = signIn(user("f", "小雅"));
        // Appending my userid keeps these nicknames apart from other users of the same base name,
        // which row(String) needs because it picks the first match.
        State.User auth = user("m", "认证男" + me.userid), plain = user("m", "普通男" + me.userid);
        State.User vip = user("f", "会员女" + me.userid), other = user("f", "普通女" + me.userid);
        // near me in 北京 (the list sorts by distance), the plain one offline in 上海
        me.location = auth.location = vip.location = other.location = "116.41_39.90";
        plain.location = "121.47_31.23";
        auth.videostate = "pass";
        plain.lastop = 0;
        // A vip expiry one day (86400000 ms) ahead puts her on the vip tab checked below.
        vip.vipexpire = System.currentTimeMillis() + 86400000L;
        home = launch(HomeActivity.class);
        // With no filter, even the distant offline user is listed.
        assertTrue(names().contains(plain.nickname));

        tap(home, R.id.tv_prove_homepage);      // 认证
        assertTrue(names().contains(auth.nickname));
        assertFalse(names().contains(plain.nickname));
        // tv_nearby returns to the unfiltered list before 在线 is switched on, and the second tap on
        // bt_loginlines switches it off again.
        tap(home, R.id.tv_nearby_homepage);
        tap(home, R.id.bt_loginlines_homepage); // 在线
        assertTrue(names().contains(auth.nickname));
        assertFalse(names().contains(plain.nickname));
        tap(home, R.id.bt_loginlines_homepage);

        // city picker: confirming no city shows the list again; 北京 -> 北京 -> confirm
        tap(home, R.id.tv_popup_homepage);
        tap(home, R.id.tv_popupsubmit_popupwindow);
        assertEquals(View.VISIBLE, list().getVisibility());
        tap(home, R.id.tv_popup_homepage);
        RecyclerView cities = home.findViewById(R.id.rv_cityitem_homepage);
        // Position 1 of the first city list is tapped; only the first child's name, 北京, is
        // asserted.
        tap(cities.findViewHolderForAdapterPosition(1).itemView);
        RecyclerView children = home.findViewById(R.id.rv_childcityitem_homepage);
        assertEquals("北京", ((TextView) children.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_childcity_cityitem)).getText().toString());
        tap(children.findViewHolderForAdapterPosition(0).itemView);
        tap(home, R.id.tv_popupsubmit_popupwindow);
        assertEquals("北京", text(home, R.id.tv_popup_homepage));
        // The city filter keeps auth, located with me, and drops plain in 上海.
        assertTrue(names().contains(auth.nickname));
        assertFalse(names().contains(plain.nickname));

        // follow box, then the row opens the profile
        tap(row(auth.nickname).findViewById(R.id.cb_collection_homepageitem));
        // The follow box writes to the server: my follows list gains auth's userid.
        assertTrue(me.follows.contains(auth.userid));
        tap(row(auth.nickname));
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalDataActivity.class.getName(), i.getComponent().getClassName());
        // The profile screen receives the row's userid as the readuserid extra.
        assertEquals(String.valueOf(auth.userid), i.getStringExtra("readuserid"));

        // women: the vip tab; a woman's row is refused to a woman
        tap(home, R.id.cb_sex_homepage);
        assertTrue(names().contains(other.nickname));
        tap(home, R.id.tv_boyvipnearby_homepage);
        assertTrue(names().contains(vip.nickname));
        assertFalse(names().contains(other.nickname));
        tap(row(vip.nickname));
        assertEquals("同性别用户无法进行访问", toast());
        // Drains every intent still queued; none may be for PersonalDataActivity.
        for (Intent n; (n = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue(n.getComponent() == null || !n.getComponent().getClassName().equals(PersonalDataActivity.class.getName()));
        }
    }

    @Test
    public void pagesUntilServerSaysNoMoreAndHidesBlocked() {
        State.User me = signIn(user("f", "小雪"));
        State.User blocked = user("m", "拉黑男");
        me.blacks.add(blocked.userid);
        while (men(blocked).size() <= 25) user("m", "翻页男");
        // men is the expected set: listed men other than the blocked one, more than 25 so that a
        // second page exists.
        List<String> men = men(blocked);
        int total = men.size();
        home = launch(HomeActivity.class);

        XRecyclerView rv = list();
        LoadingMoreFooter footer = rv.getDefaultFootView();
        // The first page holds exactly 25, and (total + 24) / 25 is the page count rounded up, so
        // with total 30 the loop runs once, for page 2.
        assertEquals(25, rv.getAdapter().getItemCount() - 2);
        // every page the server announces is fetched; after the last one the list stops asking
        for (int page = 2; page <= (total + 24) / 25; page++) {
            rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
            await();
            // Each page adds up to 25: with total 30, page 2 gives min(50, 30) = 30 rows.
            assertEquals(Math.min(page * 25, total), rv.getAdapter().getItemCount() - 2);
            assertEquals(LoadingMoreFooter.STATE_COMPLETE, footer.getState());
        }
        // A scroll past the last page gets no new people, and the footer switches to no more with
        // the text 加载完成.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        await();
        assertEquals(LoadingMoreFooter.STATE_NOMORE, footer.getState());
        assertEquals("加载完成", footer.getText().toString());

        // row 0's follow box follows the person row 0 opens
        tap(row(0));
        // Reads which user row 0 opens, then checks that row 0's follow box follows that same
        // user, so the box and the row are bound to one person.
        String first = shadowOf(home).getNextStartedActivity().getStringExtra("readuserid");
        tap(row(0).findViewById(R.id.cb_collection_homepageitem));
        assertTrue(me.follows.contains(Integer.valueOf(first)));

        List<String> names = names();
        // Sorting both lists compares them regardless of distance order, which proves the blocked
        // man and every user men() excludes never appear.
        Collections.sort(names);
        Collections.sort(men);
        assertEquals(men, names);
    }

    @Test
    public void listsWithoutNetworkLocation() {
        signIn(user("f", "小慧"));
        // Location permission is granted but the network provider is off; more than 2 items means
        // at least one person is listed beyond header and footer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        home = launch(HomeActivity.class);
        assertTrue(list().getAdapter().getItemCount() > 2);
    }

    @Test
    public void femaleNearbyTabPagesAfterTheVipTabEnded() {
        signIn(user("m", "小刚"));
        // Gives this woman a vip expiry one day ahead so the vip tab has someone to list.
        user("f", "会员女").vipexpire = System.currentTimeMillis() + 86400000L;
        while (women().size() <= 25) user("f", "翻页女");
        home = launch(HomeActivity.class);
        tap(home, R.id.cb_sex_homepage);
        tap(home, R.id.tv_boyvipnearby_homepage);
        XRecyclerView rv = list();
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        await();
        assertEquals(LoadingMoreFooter.STATE_NOMORE, rv.getDefaultFootView().getState());
        // Switching to the nearby tab must restart at page 1 with 25 rows, and the vip tab's
        // no-more state must not stop the second page from loading.
        tap(home, R.id.tv_boynearby_homepage);
        assertEquals(25, rv.getAdapter().getItemCount() - 2);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        await();
        // min(50, women) allows for fewer than two full pages of women.
        assertEquals(Math.min(50, women().size()), rv.getAdapter().getItemCount() - 2);
    }

    @Test
    public void rowWithoutHighgradeShowsNoBadge() {
        signIn(user("m", "小强"));
        Map<State.User, String> grades = new HashMap<>();
        for (State.User u : state().users.values()) {
            grades.put(u, u.highgrade);
            // Every user gets highgrade 1 so that the first row shows the badge; the old values
            // are kept in grades and restored in finally so later tests see them unchanged.
            u.highgrade = "1";
        }
        try {
            home = launch(HomeActivity.class);
            assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_highquality_homepageitem).getVisibility());
            // highgrade then becomes null for everyone, and reloading page 1 rebinds the same view
            // holders, which must hide the badge instead of keeping it from the earlier bind.
            for (State.User u : grades.keySet()) u.highgrade = null;
            tap(home, R.id.tv_nearby_homepage);     // page 1 again, bound to the same rows
            for (int i = 0; i < 3; i++) {
                assertEquals(View.GONE, row(i).findViewById(R.id.iv_highquality_homepageitem).getVisibility());
            }
        } finally {
            for (Map.Entry<State.User, String> e : grades.entrySet()) e.getKey().highgrade = e.getValue();
        }
    }

    private List<State.User> women() {
        List<State.User> l = new ArrayList<>();
        for (State.User u : state().users.values()) {
            // Matches the users the women's list may show: sex f, a nickname set and hphide other
            // than 1.
            if ("f".equals(u.sex) && u.nickname != null && !"1".equals(u.hphide)) l.add(u);
        }
        return l;
    }

    /** The men the list should show: listed, not blocked. */
    private List<String> men(State.User blocked) {
        List<String> l = new ArrayList<>();
        for (State.User u : state().users.values()) {
            if ("m".equals(u.sex) && u.nickname != null && !"1".equals(u.hphide) && u != blocked) l.add(u.nickname);
        }
        return l;
    }
}
