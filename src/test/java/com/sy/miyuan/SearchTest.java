/*
 * Opens SearchActivity from Home's search icon to search by name, then again from Mine's
 * collection row to list the people followed. Both lists are read row by row from an
 * XRecyclerView. Same-sex rows refuse a tap with a toast, and other rows open PersonalDataActivity
 * with the user's id. A user who is both followed and blocked appears in neither list.
 */
package com.sy.miyuan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.homepageactivity.PersonalDataActivity;
import com.sy.miyuan.homepageactivity.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J14: the search from the people list and my follow list from Mine; blocked people never show. */
public class SearchTest extends AppTest {

    /**
     * Reassigned each time the screen is opened, so row() and names() read the current one.
     */
    private SearchActivity search;

    private View row(int i) {
        XRecyclerView rv = search.findViewById(R.id.xrv_userlist);
        // The list puts a header at position 0, so item i sits at i + 1; scrolling first makes
        // sure its holder is bound.
        rv.scrollToPosition(i + 1);
        await();
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private List<String> names() {
        List<String> l = new ArrayList<>();
        XRecyclerView rv = search.findViewById(R.id.xrv_userlist);
        // The 2 excluded positions are the header and the footer the list adds around the items.
        for (int i = 0; i < rv.getAdapter().getItemCount() - 2; i++) {
            l.add(((TextView) row(i).findViewById(R.id.tv_item_recy)).getText().toString());
        }
        return l;
    }

    @Test
    public void searchByNameAndFollowList() {
        State.User me = signIn(user("f", "小雨"));
        // Prefixing names with the user id means only the users made in this test match the query.
        String tag = "搜" + me.userid;
        State.User a = user("m", tag + "甲"), b = user("m", tag + "乙"), c = user("f", tag + "丙");
        me.follows.add(a.userid);
        me.follows.add(b.userid);
        // b is both followed and blocked, so b must be absent from the search and from the follow
        // list.
        me.blacks.add(b.userid);

        HomeActivity home = launch(HomeActivity.class);
        tap(home, R.id.iv_search_homepage);
        search = next(home, SearchActivity.class);
        ((SearchView) search.findViewById(R.id.sv_search_searchactivity)).setQuery(tag, true);
        await();
        List<String> found = names();
        // The order is not fixed, so the names are compared as sets, with a size check that
        // catches duplicates.
        assertEquals(new HashSet<>(Arrays.asList(a.nickname, c.nickname)), new HashSet<>(found));
        assertEquals(2, found.size());
        // c has the same sex as me, so the tap is refused with a toast.
        tap(row(found.indexOf(c.nickname)));
        assertEquals("同性别用户无法进行访问", toast());
        tap(row(found.indexOf(a.nickname)));
        Intent i = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalDataActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(String.valueOf(a.userid), i.getStringExtra("readuserid"));
        ((SearchView) search.findViewById(R.id.sv_search_searchactivity)).setQuery(tag + "无此人", true);
        await();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_no_person).getVisibility());

        // Mine -> collection: the people I follow, minus the one I blocked
        tap(home, R.id.rb_mine_homepage);
        tap(home, R.id.rl_collection_my);
        search = next(home, SearchActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_follow_list).getVisibility());
        // Of the two followed users, only a remains once the block on b applies.
        assertEquals(Arrays.asList(a.nickname), names());
    }
}
